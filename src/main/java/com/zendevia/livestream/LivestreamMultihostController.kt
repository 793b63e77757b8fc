package com.zendevia.livestream

import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.StateFlow

/**
 * Implemented by livestream players that show several hosts: they take the channel's active
 * streamers and may offer a live transcription of the stream.
 */
interface LivestreamMultihostController {

    val transcriptionStringState: StateFlow<String>?

    fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>)
}
