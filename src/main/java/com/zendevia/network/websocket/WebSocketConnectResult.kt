package com.zendevia.network.websocket

/**
 * Result of a [WebSocketClient.connect] call.
 */
sealed interface WebSocketConnectResult {

    /**
     * The WebSocket connection was established successfully.
     */
    object Success : WebSocketConnectResult

    /**
     * Returned when [WebSocketClient.connect] is called for a channel that
     * has already been connected.
     */
    object AlreadyConnected : WebSocketConnectResult

    /**
     * Represents a failure while attempting to connect to the WebSocket.
     */
    sealed interface Failure : WebSocketConnectResult {
        /**
         * Returned when the WebSocket did not connect before the connection
         * timeout period was met.
         */
        object ConnectionTimeout : Failure

        /**
         * Returned when an error occurred during connection.
         *
         * @property error Details about the connection error.
         */
        data class ConnectionError(val error: WebSocketError) : Failure
    }
}
