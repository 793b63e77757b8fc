/*
 * Reduces channel messages to username updates. A phx_reply with a status other than error, whose
 * payload username is a String, is wrapped in LivestreamUsername and emitted downstream. Every
 * other message is dropped.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.username.LivestreamUsername
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameFilter(
    private val downstream: FlowCollector<LivestreamUsername>,
    private val dataSource: LivestreamUsernameDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val result = if (value.event in LivestreamUsernameDataSourceImpl.replyEvents &&
            value.event == "phx_reply" && value.status != "error"
        ) {
            (value.payload["username"] as? String)?.let(::LivestreamUsername)
        } else {
            null
        }

        if (result != null) {
            downstream.emit(result)
        }
    }
}
