/*
 * Builds a log tag from a fixed prefix plus optional feature tags, joined by colons.
 */
package com.zendevia.player.pager.livestreamplayer.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class LivestreamLogger(
    vararg featureTag: String
) : DefaultLogWriter {
    /**
     * With no feature tags the tag is the bare prefix, and ("chat", "ui") gives
     * "Livestream:chat:ui".
     */
    override val tag = if (featureTag.isEmpty()) TAG else "$TAG:${featureTag.joinToString(":")}"

    companion object {
        private const val TAG = "Livestream"
    }
}
