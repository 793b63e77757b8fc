/*
 * Exposes streamer join, leave and rename events. The chat context is cast to a message
 * observable, and a StreamerFlow is built over its flow and this instance. SUPPORTED_EVENTS lists
 * the event names that StreamerEventCollector lets through.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import kotlinx.coroutines.flow.Flow

internal class StreamerDataSourceImpl(messageObservable: ChatContext) : LivestreamStreamerDataSource {

    /**
     * Throws ClassCastException at construction if the given ChatContext is not a
     * ChannelMessageObservable.
     */
    private val streamerFlow =
        StreamerFlow(
            (messageObservable as ChannelMessageObservable).flow,
            this@StreamerDataSourceImpl,
        )

    override val streamerEventFlow: Flow<LivestreamStreamerEvent>
        get() = streamerFlow

    companion object {
        val SUPPORTED_EVENTS =
            listOf(
                "streamer_join",
                "streamer_leave",
                "update_username",
                "phx_reply",
            )
    }
}
