package com.zendevia.network.websocket

/**
 * Represents an error that occurred during a WebSocket operation.
 *
 * @property eventType The event type of the error.
 * @property status The status of the error, if any.
 * @property joinRef The join reference, if any.
 * @property payload The payload associated with the error.
 * @property throwable The underlying throwable, if any.
 * @property errorBody The raw error body, if any.
 */
data class WebSocketError(
    val eventType: String,
    val status: String?,
    val joinRef: String?,
    val payload: Map<String, Any?>,
    val throwable: Throwable? = null,
    val errorBody: String? = null,
)
