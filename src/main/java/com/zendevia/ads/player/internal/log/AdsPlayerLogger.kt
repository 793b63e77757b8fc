package com.zendevia.ads.player.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The between-video ads player's log writer, tagged "AdsPlayer". */
internal class AdsPlayerLogger : DefaultLogWriter {
    override val tag: String = TAG

    private companion object {
        const val TAG = "AdsPlayer"
    }
}
