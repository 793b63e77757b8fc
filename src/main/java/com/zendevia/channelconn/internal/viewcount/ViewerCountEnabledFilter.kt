/*
 * Turns phx_reply messages without an error status into the viewers_count_enabled flag and emits
 * it downstream. Other events, error replies and a missing or non-Boolean flag emit nothing.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ViewerCountEnabledFilter(
    private val downstream: FlowCollector<Boolean>,
    private val connection: LivestreamViewerCountDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val result = if (value.event == "phx_reply" &&
            value.event == "phx_reply" && value.status != "error"
        ) {
            value.payload["viewers_count_enabled"] as? Boolean
        } else {
            null
        }

        if (result != null) {
            downstream.emit(result)
        }
    }
}
