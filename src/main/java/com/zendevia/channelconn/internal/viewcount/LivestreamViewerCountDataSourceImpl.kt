/*
 * Builds both viewer-count flows, the enabled flag and the count events, from one chat message
 * flow. The init block reads messageObservable.flow once and hands it, along with this instance,
 * to ViewCountFlow and ViewCountRefreshFlow.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.Flow

internal class LivestreamViewerCountDataSourceImpl(
    messageObservable: ChatContext,
) : LivestreamViewerCountDataSource {
    override val viewerCountEnabledFlow: Flow<Boolean>

    override val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>

    init {
        val connFlow = messageObservable.flow
        viewerCountEnabledFlow = ViewCountFlow(connFlow, this)
        viewerCountEventFlow = ViewCountRefreshFlow(connFlow, this)
    }

    internal companion object {
        /**
         * These are the events ViewerCountEventMapper handles: join_batch gives updates and
         * phx_reply gives resets.
         */
        val eventNames = listOf("join_batch", "phx_reply")
    }
}
