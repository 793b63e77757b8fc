package com.zendevia.network.websocket

/**
 * Result of a [WebSocketClient.updatePayload] call.
 */
sealed interface WebSocketUpdatePayloadResult {

    /**
     * The payload was updated successfully.
     */
    object Success : WebSocketUpdatePayloadResult

    /**
     * Represents a failure while attempting to update the payload.
     */
    sealed interface Failure : WebSocketUpdatePayloadResult {

        /**
         * Returned when there was no active connection to update the payload on.
         */
        object NoConnection : Failure
    }
}
