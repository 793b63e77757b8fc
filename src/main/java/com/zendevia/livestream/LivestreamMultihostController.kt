package com.zendevia.livestream

import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.Flow

/**
 * Extra controls of a player that shows several streamers at once.
 */
interface LivestreamMultihostController {
    /**
     * Live caption text; null when the player has no transcription.
     */
    val transcriptionStringState: Flow<String>?

    fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>)
}
