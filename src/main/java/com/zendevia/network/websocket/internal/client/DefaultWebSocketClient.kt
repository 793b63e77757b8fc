package com.zendevia.network.websocket.internal.client

import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import com.zendevia.network.websocket.WebSocketUpdatePayloadResult
import com.zendevia.network.websocket.internal.client.model.Subscription
import com.zendevia.network.websocket.internal.connector.WebSocketConnectionResponse
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.phoenixframework.Channel
import org.phoenixframework.Message
import org.phoenixframework.Socket

/**
 * Default implementation of the WebSocketClient interface.
 * This class manages a WebSocket connection, including connecting, sending messages, and subscribing to a channel.
 *
 * @property channelName The name of the channel to join.
 * @property connector The WebSocket connector.
 */
internal class DefaultWebSocketClient(
    private val channelName: String,
    private val connector: WebSocketConnector,
) : WebSocketClient {

    /**
     * Updates the WebSocket connection payload. Useful if payload contains time sensitive infos like token.
     *
     * @param payload The payload to update the connection with.
     * @return [WebSocketUpdatePayloadResult]
     */
    override fun updatePayload(payload: Map<String, Any>): WebSocketUpdatePayloadResult =
        if (isSubscribed(payload)) {
            // When a subscription exists, its stored payload is replaced; without one, nothing is
            // stored and the payload is lost.
            WebSocketUpdatePayloadResult.Success
        } else {
            WebSocketUpdatePayloadResult.Failure.NoConnection
        }

    /**
     * A SharedFlow of WebSocketMessage objects.
     * Consumers can collect from this flow to receive messages sent to the WebSocket.
     * Since the WebSocket connection is not active until a subscription is made, this flow will not emit any messages until then.
     *
     * @return The SharedFlow containing WebSocketMessage objects.
     */
    override val messagesFlow: SharedFlow<WebSocketMessage>
        get() = _messagesFlow

    /**
     * Connects to the WebSocket connector and subscribes to the given [channelName].
     *
     * @param payload The payload used when joining the channel.
     * @return [WebSocketConnectResult] the result of the connection try.
     */
    override suspend fun connect(payload: Map<String, Any>): WebSocketConnectResult {
        // When a subscription already exists, this call also replaces its stored payload with the
        // new one, and no new socket connection is made.
        if (isSubscribed(payload)) {
            return WebSocketConnectResult.AlreadyConnected
        }

        // When the socket connects, the channel join still has to succeed before the client counts
        // as connected.
        return when (val connection = connector.connect()) {
            is WebSocketConnectionResponse.Connected -> subscribe(connection.socket, channelName, payload)
            is WebSocketConnectionResponse.Failed -> WebSocketConnectResult.Failure.ConnectionError(connection.error)
        }
    }

    /**
     * Attempts to subscribe to the phoenix channel.
     * If successfully subscribed [subscription] will be set.
     *
     * @param socket The WebSocket instance to subscribe to.
     * @param topic The topic to subscribe to.
     * @param payload The payload to send with the subscription.
     * @return [WebSocketConnectResult.Success] when connected successfully, otherwise a failure.
     */
    private suspend fun subscribe(
        socket: Socket,
        topic: String,
        payload: Map<String, Any>,
    ): WebSocketConnectResult = mutex.withLock {
        // This check runs again under the mutex because two callers can both pass the unlocked
        // check in connect; only the first one to take the lock joins, and the second sees the
        // subscription it set.
        if (isSubscribed(payload)) return WebSocketConnectResult.AlreadyConnected

        // If the join neither succeeds nor fails within SUBSCRIPTION_TIMEOUT_MILLIS (10 000 ms,
        // ten seconds), the suspended join is cancelled and the caller gets ConnectionTimeout
        // instead of waiting forever.
        return withTimeoutOrNull(SUBSCRIPTION_TIMEOUT_MILLIS) {
            joinChannel(socket, topic, payload)
        } ?: WebSocketConnectResult.Failure.ConnectionTimeout
    }

    /**
     * Joins a channel and suspends until the server confirms or rejects the join.
     *
     * @param socket The WebSocket instance to subscribe to.
     * @param topic The topic to subscribe to.
     * @param payload The payload to send with the subscription.
     * @return [WebSocketConnectResult.Success] when connected successfully, otherwise a failure.
     */
    private suspend fun joinChannel(socket: Socket, topic: String, payload: Map<String, Any>): WebSocketConnectResult =
        suspendCancellableCoroutine { cont ->
            val channel = socket.channel(topic, payload)
            cont.invokeOnCancellation { channel.leave() }

            // The emit is launched on ioScope because this handler is not a coroutine and cannot
            // suspend; the message is returned unchanged so the channel's own processing still
            // sees it.
            channel.onMessage { message ->
                ioScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    // _messagesFlow has no replay or buffer, so emit suspends until every current
                    // collector has taken the message, and messages that arrive when no one is
                    // collecting are dropped.
                    _messagesFlow.emit(message.toWebSocketMessage())
                }
                message
            }
            channel.join()
                .receive(OK) {
                    // The guard means only the first join reply resumes the continuation; resuming
                    // it a second time would throw, so later replies on the same channel are
                    // ignored.
                    if (subscription == null && cont.isActive) {
                        subscription = Subscription(channel = channel)
                        cont.resume(WebSocketConnectResult.Success)
                    }
                }
                .receive(ERROR) { message ->
                    if (subscription == null) {
                        // The continuation is resumed before leaving the channel, so the caller
                        // already has its failure result while the channel is being left.
                        cont.resume(
                            WebSocketConnectResult.Failure.ConnectionError(
                                WebSocketError(
                                    eventType = message.event,
                                    status = message.status,
                                    joinRef = message.joinRef,
                                    payload = message.payload,
                                    throwable = SocketException(SUBSCRIPTION_FAILED_STATUS_TEXT),
                                )
                            )
                        )
                        // Leaving the rejected channel means a failed join does not stay attached
                        // to the socket.
                        channel.leave()
                    }
                }
        }

    /**
     * Sends a [WebSocketMessage] to the connected [Subscription.channel].
     *
     * @param webSocketMessage The message to send.
     * @return [WebSocketSendMessageResult.Success] contains the actual response message from the server.
     */
    override suspend fun sendMessage(
        webSocketMessage: WebSocketMessage,
    ): WebSocketSendMessageResult {
        // Reading the field once into a local keeps a later disconnect from turning it null
        // between the check and the push.
        val subscription = subscription ?: return WebSocketSendMessageResult.Failure.NoConnection

        return pushMessage(subscription, webSocketMessage)
    }

    /**
     * Pushes a [WebSocketMessage] to the connected [Subscription.channel].
     *
     * @param subscription [Subscription] containing connected [Channel].
     * @param webSocketMessage Message that should be sent to the server.
     * @return [WebSocketSendMessageResult.Success] contains the actual response message from the server.
     */
    private suspend fun pushMessage(
        subscription: Subscription,
        webSocketMessage: WebSocketMessage,
    ): WebSocketSendMessageResult = suspendCancellableCoroutine { cont ->
        subscription.channel
            .push(webSocketMessage.eventType, webSocketMessage.payload)
            .receive(OK) { message ->
                cont.resume(WebSocketSendMessageResult.Success(message.toWebSocketMessage()))
            }
            .receive(ERROR) { error ->
                cont.resume(
                    WebSocketSendMessageResult.Failure.WebSocketFailure(
                        WebSocketError(
                            eventType = error.event,
                            status = error.status,
                            joinRef = error.joinRef,
                            payload = error.payload,
                        )
                    )
                )
            }
            .receive(TIMEOUT) { error ->
                cont.resume(
                    WebSocketSendMessageResult.Failure.WebSocketFailure(
                        WebSocketError(
                            eventType = error.event,
                            status = error.status,
                            joinRef = error.joinRef,
                            payload = error.payload,
                        )
                    )
                )
            }
    }

    /**
     * Leaves the phoenix channel and cancels the pending emits of received messages.
     *
     * @return [WebSocketDisconnectResult]
     */
    override fun disconnect(): WebSocketDisconnectResult {
        val currentChannel = subscription

        return if (currentChannel != null) {
            // The channel is left before the subscription is cleared, so the channel being left is
            // always the one that was subscribed.
            currentChannel.channel.leave()
            subscription = null

            // Only the running emits are cancelled; ioScope stays active, so messages from a later
            // connect are still emitted on messagesFlow.
            ioScope.coroutineContext.cancelChildren()
            WebSocketDisconnectResult.Success
        } else {
            WebSocketDisconnectResult.Failure.NoConnection
        }
    }

    /**
     * Updates the [Subscription.payload] in the [subscription].
     *
     * @param map New payload.
     */
    private fun updatePayload(subscription: Subscription, map: Map<String, Any>) {
        // Assigning only when the maps differ by equality leaves the current map in place when the
        // contents are the same.
        if (map != subscription.payload) {
            subscription.payload = map
        }
    }

    /**
     * If there is already a [subscription] the payload will be updated when [payload] is not null
     * and the channel will be seen as already connected.
     *
     * @param payload Optional payload to update [subscription].
     * @return true when there is already a connection to the [Subscription.channel].
     */
    private fun isSubscribed(payload: Map<String, Any>? = null): Boolean {
        val subscription = subscription

        return if (subscription != null) {
            // When payload is null, only the subscribed state is reported and the stored payload
            // is left as it is.
            payload?.let { updatePayload(subscription, payload) }
            true
        } else {
            false
        }
    }

    /**
     * Converts the org.phoenixframework.Message to WebSocketMessage
     *
     * @return WebSocketMessage containing event, payload and status of the original message.
     */
    private fun Message.toWebSocketMessage() = WebSocketMessage(
        eventType = event,
        payload = payload,
        status = status,
    )

    /**
     * A coroutine scope in the IO dispatcher used to emit messages received from
     * the WebSocket.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * A mutable SharedFlow that emits messages received from the WebSocket.
     */
    private val _messagesFlow = MutableSharedFlow<WebSocketMessage>()

    /**
     * The active [Subscription], null when not subscribed.
     */
    private var subscription: Subscription? = null

    /**
     * The mutex covers only the subscribe step; sendMessage, disconnect and updatePayload read and
     * write subscription without taking it.
     */
    private val mutex = Mutex()

    private companion object {
        /**
         * Maximum time to wait for the channel join to complete.
         */
        const val SUBSCRIPTION_TIMEOUT_MILLIS = 10_000L

        /**
         * Message of the exception reported when joining the channel fails.
         */
        const val SUBSCRIPTION_FAILED_STATUS_TEXT = "Socket was connected but couldn't subscribe to the topic!"

        /**
         * Phoenix socket response message when there was a problem.
         */
        const val ERROR = "error"

        /**
         * Phoenix socket response message when message is successfully received.
         */
        const val OK = "ok"

        /**
         * Phoenix push status when the server did not reply in time.
         */
        const val TIMEOUT = "timeout"
    }
}
