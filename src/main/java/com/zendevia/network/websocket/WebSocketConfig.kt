package com.zendevia.network.websocket

/**
 * Configuration for a websocket connection.
 *
 * @property connectionId Identifier of the websocket connection.
 * @property webSocketBaseUrl The base WebSocket URL of the websocket.
 * @property isDebug Whether debug mode is enabled for the websocket connection.
 */
data class WebSocketConfig(
    val connectionId: String,
    val webSocketBaseUrl: String,
    val isDebug: Boolean,
)
