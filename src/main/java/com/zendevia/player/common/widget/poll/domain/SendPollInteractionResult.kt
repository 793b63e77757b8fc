/*
 * Outcome of sending a poll answer: success, already answered, or failure with a text cause.
 */
package com.zendevia.player.common.widget.poll.domain

internal sealed interface SendPollInteractionResult {
    object Success : SendPollInteractionResult
    object AlreadyAnswered : SendPollInteractionResult
    class Failed(val cause: String) : SendPollInteractionResult
}
