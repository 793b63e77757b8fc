/*
 * Log writer whose tag is "Feed", or joined with colons, e.g. ("ws", "x") gives "Feed:ws:x".
 */
package com.zendevia.feed

import com.zendevia.logger.DefaultLogWriter

internal class FeedLogger(
    vararg featureTag: String
) : DefaultLogWriter {

    override val tag =
        if (featureTag.isEmpty()) TAG else "$TAG:${featureTag.joinToString(":")}"

    companion object {
        private const val TAG = "Feed"
    }
}
