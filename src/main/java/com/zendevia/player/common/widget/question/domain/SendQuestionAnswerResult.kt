/*
 * Repository-level outcomes of submitting an answer; Failed carries its cause as a string.
 */
package com.zendevia.player.common.widget.question.domain

internal sealed interface SendQuestionAnswerResult {
    object Success : SendQuestionAnswerResult
    class Failed(val cause: String) : SendQuestionAnswerResult
    object AlreadyAnswered : SendQuestionAnswerResult
}
