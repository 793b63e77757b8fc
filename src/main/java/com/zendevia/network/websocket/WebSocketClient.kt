package com.zendevia.network.websocket

import kotlinx.coroutines.flow.Flow

/**
 * Manages a WebSocket connection to a collaborative realtime channel.
 *
 * Exposes [messagesFlow] — stream of [WebSocketMessage] received over the connection.
 *
 * Connections are shared per [WebSocketConfig] — attempting to [connect]
 * to an already open endpoint returns [WebSocketConnectResult.AlreadyConnected].
 */
interface WebSocketClient {

    /**
     * Connects to the WebSocket endpoint defined in [WebSocketConfig].
     *
     * If a connection is already open for the same [WebSocketConfig], returns
     * [WebSocketConnectResult.AlreadyConnected] without creating a new one.
     */
    suspend fun connect(payload: Map<String, Any>): WebSocketConnectResult

    /**
     * Disconnects the active WebSocket connection for this endpoint,
     * if one exists.
     */
    fun disconnect(): WebSocketDisconnectResult

    /**
     * Stream of [WebSocketMessage]s received over this client's connection.
     */
    val messagesFlow: Flow<WebSocketMessage>

    /**
     * Sends an outbound [WebSocketMessage] over the active connection.
     *
     * @param webSocketMessage Message payload to send.
     */
    suspend fun sendMessage(webSocketMessage: WebSocketMessage): WebSocketSendMessageResult

    /**
     * Updates the connection payload.
     *
     * @param payload Payload to use for the connection.
     */
    fun updatePayload(payload: Map<String, Any>): WebSocketUpdatePayloadResult
}
