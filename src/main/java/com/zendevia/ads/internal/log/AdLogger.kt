package com.zendevia.ads.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The ads feature's log writer, tagged "Ads". */
internal class AdLogger : DefaultLogWriter {
    override val tag: String = TAG

    private companion object {
        const val TAG = "Ads"
    }
}
