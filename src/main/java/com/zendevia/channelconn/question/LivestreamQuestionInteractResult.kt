/*
 * Outcome of answering a question: a single Success object, or a Failure that is either
 * NoConnection or an UnknownError with a text cause.
 */
package com.zendevia.channelconn.question

sealed interface LivestreamQuestionInteractResult {
    object Success : LivestreamQuestionInteractResult

    sealed interface Failure : LivestreamQuestionInteractResult {
        object NoConnection : Failure

        data class UnknownError(val cause: String) : Failure
    }
}
