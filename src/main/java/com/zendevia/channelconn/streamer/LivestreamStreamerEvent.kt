/*
 * Describes changes to the present streamers, as either a full replacement set or a change to a
 * single streamer.
 */
package com.zendevia.channelconn.streamer

import com.zendevia.common.livestream.LivestreamStreamer

internal sealed interface LivestreamStreamerEvent {
    data class ResetEvent(
        val activeStreamers: Set<LivestreamStreamer>
    ): LivestreamStreamerEvent
    /**
     * Join, Leave and Update each carry one streamer through this shared property.
     */
    sealed interface StreamerEvent: LivestreamStreamerEvent {
        val streamer: LivestreamStreamer
        data class Join(override val streamer: LivestreamStreamer): StreamerEvent
        data class Leave(override val streamer: LivestreamStreamer): StreamerEvent
        data class Update(override val streamer: LivestreamStreamer): StreamerEvent
    }

}
