/*
 * Outcome of a poll interaction: success, no connection, or an unknown error that carries a cause
 * string.
 */
package com.zendevia.channelconn.poll

sealed interface LivestreamPollInteractResult {
    object Success : LivestreamPollInteractResult

    sealed interface Failure : LivestreamPollInteractResult {
        object NoConnection : Failure
        data class UnknownError(val cause: String) : Failure
    }
}
