package com.zendevia.channelconn.internal

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import java.io.IOException

/**
 * One livestream channel over the websocket: the messages it receives ([flow]), the messages
 * sent on it ([send]) and its connection ([connect], [disconnect]).
 *
 * The channel is joined with the embed instance id and, once the viewer has chosen one, the chat
 * username.
 */
internal class ChannelMessageObservable(
    private val embedInstanceId: String,
    private val usernameStorage: UsernameStorage,
    private val webSocketClient: WebSocketClient,
) : ChatContext, EntityContext, LivestreamWebSocketController {

    override val flow: ChannelConnFlow = ChannelConnFlow(webSocketClient.messagesFlow, this)

    fun toChannelMessage(message: WebSocketMessage): ChannelMessage =
        ChannelMessage(event = message.eventType, payload = message.payload, status = message.status)

    private fun joinPayload(): Map<String, Any> {
        val payload = mutableMapOf<String, Any>(PARAM_EMBED_INSTANCE_ID to embedInstanceId)
        val username = usernameStorage.storage.getString(KEY_USERNAME)
        if (username.isNotEmpty()) {
            payload[PARAM_USERNAME] = username
        }
        return payload
    }

    override suspend fun connect(): LivestreamWebSocketConnectResult =
        when (val result = webSocketClient.connect(joinPayload())) {
            WebSocketConnectResult.Success,
            WebSocketConnectResult.AlreadyConnected -> LivestreamWebSocketConnectResult.Success
            WebSocketConnectResult.Failure.ConnectionTimeout ->
                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout
            is WebSocketConnectResult.Failure.ConnectionError -> result.error.toConnectFailure()
        }

    private fun WebSocketError.toConnectFailure(): LivestreamWebSocketConnectResult.Failure = when {
        // The socket opened but the server refused the join: its reply says why.
        status == STATUS_ERROR -> LivestreamWebSocketConnectResult.Failure.ConnectionRejected(
            cause = (payload[PARAM_REASON] as? String) ?: errorBody ?: eventType,
        )
        throwable is IOException -> LivestreamWebSocketConnectResult.Failure.NoConnectionError
        else -> LivestreamWebSocketConnectResult.Failure.UnknownConnectionError
    }

    override fun disconnect(): LivestreamWebSocketDisconnectResult =
        when (webSocketClient.disconnect()) {
            WebSocketDisconnectResult.Success -> LivestreamWebSocketDisconnectResult.Success
            WebSocketDisconnectResult.Failure.NoConnection -> LivestreamWebSocketDisconnectResult.Failure.NoConnection
        }

    override suspend fun send(message: ChannelMessage): ChannelContract =
        when (
            val result = webSocketClient.sendMessage(
                WebSocketMessage(eventType = message.event, payload = message.payload, status = message.status)
            )
        ) {
            is WebSocketSendMessageResult.Success -> SendSuccess(toChannelMessage(result.response))
            WebSocketSendMessageResult.Failure.NoConnection -> DefaultChannelContext
            is WebSocketSendMessageResult.Failure.WebSocketFailure -> ErrorResult(
                cause = (result.error.payload[PARAM_REASON] as? String) ?: result.error.errorBody ?: result.error.eventType,
            )
        }

    /**
     * Puts the stored username into the join payload, so a rejoin carries the new name.
     */
    override fun updateUsername() {
        webSocketClient.updatePayload(joinPayload())
    }

    private companion object {
        const val PARAM_EMBED_INSTANCE_ID = "embed_instance_id"
        const val PARAM_USERNAME = "username"
        const val PARAM_REASON = "reason"
        const val KEY_USERNAME = "chat_username"
        const val STATUS_ERROR = "error"
    }
}
