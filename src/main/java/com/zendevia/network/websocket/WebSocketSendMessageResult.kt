package com.zendevia.network.websocket

/**
 * Result of a [WebSocketClient.sendMessage] call.
 */
sealed interface WebSocketSendMessageResult {

    /**
     * The message was sent successfully.
     *
     * @property response The response received from the WebSocket.
     */
    data class Success(val response: WebSocketMessage) : WebSocketSendMessageResult

    /**
     * Represents a failure while attempting to send a message over the
     * WebSocket.
     */
    sealed interface Failure : WebSocketSendMessageResult {

        /**
         * Returned when there was no active connection to send the message to.
         */
        object NoConnection : Failure

        /**
         * Returned when a WebSocket error occurred while sending the message
         * or waiting for the response.
         *
         * @property error Details about the WebSocket failure.
         */
        data class WebSocketFailure(val error: WebSocketError) : Failure
    }
}
