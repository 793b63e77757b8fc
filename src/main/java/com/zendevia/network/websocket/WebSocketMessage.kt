package com.zendevia.network.websocket

/**
 * A message sent or received over a WebSocket connection.
 *
 * Every message has an [eventType] and a [payload]; the [status] is optional.
 */
data class WebSocketMessage(
    val eventType: String,
    val payload: Map<String, Any?>,
    val status: String? = null,
)
