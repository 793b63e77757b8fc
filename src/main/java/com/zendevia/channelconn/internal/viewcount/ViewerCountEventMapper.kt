/*
 * Maps channel messages to viewer-count events for the downstream collector. A join_batch gives an
 * Update from the payload's viewers_count. A phx_reply without an error status gives a Reset from
 * insights.viewers_count. Any other message emits nothing.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ViewerCountEventMapper(
    private val downstream: FlowCollector<LivestreamViewerCountEvent>,
    private val connection: LivestreamViewerCountDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val result = if (value.event in LivestreamViewerCountDataSourceImpl.eventNames) {
            when (value.event) {
                "join_batch" ->
                    (value.payload["viewers_count"] as Double).let {
                        LivestreamViewerCountEvent.Update(it.toInt())
                    }

                "phx_reply" ->
                    if (value.status != "error") {
                        (value.payload["insights"] as? Map<*, *>)?.let {
                            (it["viewers_count"] as Double).let {
                                LivestreamViewerCountEvent.Reset(it.toInt())
                            }
                        }
                    } else {
                        null
                    }

                else ->
                    null
            }
        } else {
            null
        }

        if (result != null) {
            downstream.emit(result)
        }
    }
}
