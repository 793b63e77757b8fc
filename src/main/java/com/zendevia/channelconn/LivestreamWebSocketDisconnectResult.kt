/*
 * Reports how a disconnect ended; the only failure case is that no connection existed.
 */
package com.zendevia.channelconn

sealed interface LivestreamWebSocketDisconnectResult {

    object Success : LivestreamWebSocketDisconnectResult

    sealed interface Failure : LivestreamWebSocketDisconnectResult {
        object NoConnection : Failure
    }
}
