package ads.vast.parse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.vast.VastImpression

/**
 * Fires a VAST ad's tracking pixels (impressions, clicks, events, errors) off the main thread;
 * blank URLs are skipped and a failed ping is dropped (pingUrl).
 */
internal object TrackingPixelFirer {

    fun fireTrackers(urls: List<String>?) {
        urls?.forEach { url -> CoroutineScope(Dispatchers.IO).launch { pingUrl(url) } }
    }

    fun fireImpressionTrackers(impressions: List<VastImpression>?) {
        fireTrackers(impressions?.mapNotNull { it.value })
    }

    fun fireClickTrackers(urls: List<String>?) {
        fireTrackers(urls)
    }

    /** VAST error URLs carry the error code in their [ERRORCODE] macro. */
    fun fireErrors(urls: List<String>?, errorCode: Int) {
        fireTrackers(urls?.map { it.replace("[ERRORCODE]", errorCode.toString()) })
    }
}
