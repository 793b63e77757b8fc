package com.zendevia.channelconn.streamer

import kotlinx.coroutines.flow.Flow

/**
 * Source of streamer presence changes, delivered as a reset snapshot or per-streamer events.
 */
internal interface LivestreamStreamerDataSource {

    /**
     * Observe the streamers that are present.
     */
    val streamerEventFlow: Flow<LivestreamStreamerEvent>
}
