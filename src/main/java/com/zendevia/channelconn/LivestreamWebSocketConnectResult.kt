/*
 * Reports how a connect attempt ended, either success or one of four failures, and only a
 * rejection carries a cause string.
 */
package com.zendevia.channelconn

sealed interface LivestreamWebSocketConnectResult {

    object Success : LivestreamWebSocketConnectResult

    sealed interface Failure : LivestreamWebSocketConnectResult {
        data class ConnectionRejected(
            val cause: String,
        ) : Failure

        object ConnectionTimeout : Failure

        object NoConnectionError : Failure

        object UnknownConnectionError : Failure
    }
}
