package com.zendevia.network.websocket

/**
 * Result of a [WebSocketClient.disconnect] call.
 */
sealed interface WebSocketDisconnectResult {

    /**
     * The WebSocket connection was disconnected successfully.
     */
    object Success : WebSocketDisconnectResult

    /**
     * Represents a failure while attempting to disconnect from the WebSocket.
     */
    sealed interface Failure : WebSocketDisconnectResult {

        /**
         * Returned when there was no active connection to disconnect from.
         */
        object NoConnection : Failure
    }
}
