package app.rewarded

import ads.vast.parse.pingUrl

/** Sends a bid response's tracker (impression, click); null or blank trackers are skipped. */
internal object TrackingUrlSender {
    suspend fun send(url: String?) = pingUrl(url)
}
