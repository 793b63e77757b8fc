package com.zendevia.channelconn.viewercount

import kotlinx.coroutines.flow.Flow

internal interface LivestreamViewerCountDataSource {

    /**
     * Observe the number of viewers for the current livestream.
     */
    val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>
    /**
     * Emits whether viewer counts are enabled, separately from the count events.
     */
    val viewerCountEnabledFlow: Flow<Boolean>

}
