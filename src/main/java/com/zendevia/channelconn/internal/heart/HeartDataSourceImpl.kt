/*
 * Exposes heart events received on the channel and sends hearts out through it. Incoming messages
 * come from the ChatContext flow, which is wrapped in a HeartFlow together with this instance.
 * Outgoing hearts go through the EntityContext, and each send outcome is mapped to a
 * LivestreamHeartSendResult.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.DefaultChannelContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import kotlinx.coroutines.flow.Flow

internal class HeartDataSourceImpl(
    messageObservable: ChatContext,
    private val messageSender: EntityContext
) : LivestreamHeartDataSource {

    override val heartEventFlow: Flow<LivestreamHeartEvent> = HeartFlow(messageObservable.flow, this)

    /**
     * Each heart is an empty-payload "heart" message, and no retry happens here. A result equal to
     * DefaultChannelContext is reported as NoConnection, while an ErrorResult passes its cause
     * into UnknownError.
     */
    override suspend fun sendHeart(): LivestreamHeartSendResult =
        when (val result = messageSender.send(ChannelMessage(event = "heart", payload = emptyMap()))) {
            is SendSuccess -> LivestreamHeartSendResult.Success
            DefaultChannelContext -> {
                LivestreamHeartSendResult.Failure.NoConnection
            }
            is ErrorResult -> {
                LivestreamHeartSendResult.Failure.UnknownError(result.cause)
            }
        }

    companion object {
        /**
         * These are the event names HeartBatchCollector lets through, and every other event is
         * dropped before any payload is read.
         */
        val supportedTypes = listOf(
            "heart_batch",
        )
    }
}
