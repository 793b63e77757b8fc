/*
 * Exposes livestream status events decoded from channel messages. The chat context is cast to a
 * message observable, and its flow, together with this instance, builds the StatusFlow returned as
 * statusEventFlow. The companion holds the event names that StatusEventCollector accepts and the
 * provider-payload parser that collector calls.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import kotlinx.coroutines.flow.Flow

internal class StatusDataSourceImpl(messageObservable: ChatContext) : LivestreamStatusDataSource {

    /**
     * The constructor argument must be a ChannelMessageObservable, or this cast throws
     * ClassCastException when the instance is created.
     */
    private val statusFlow =
        StatusFlow(
            (messageObservable as ChannelMessageObservable).flow,
            this@StatusDataSourceImpl,
        )

    override val statusEventFlow: Flow<LivestreamStatusEvent>
        get() = statusFlow

    companion object {
        /**
         * StatusEventCollector.emit checks these names first and skips messages with any other
         * event before decoding.
         */
        val SUPPORTED_EVENTS =
            listOf(
                "complete_live_stream",
                "pause_live_stream",
                "resume_live_stream",
                "start_live_stream",
                "update_live_stream",
                "phx_reply",
            )

        /**
         * Returns a payload only when provider_info holds both a String token and a Double uid. A
         * token with no uid yields null.
         */
        fun parseProviderPayload(message: ChannelMessage): MultihostLivestreamProviderPayload? {
            val providerInfo = message.payload["provider_info"] as? Map<*, *>
            val providerInfoToken = providerInfo?.get("token") as? String
            val providerInfoUid = providerInfo?.get("uid") as? Double

            return if (providerInfoUid != null && providerInfoToken != null) {
                // The uid is truncated by toInt, so 42.0 becomes 42.
                MultihostLivestreamProviderPayload(
                    providerInfoToken,
                    providerInfoUid.toInt(),
                )
            } else {
                null
            }
        }
    }
}
