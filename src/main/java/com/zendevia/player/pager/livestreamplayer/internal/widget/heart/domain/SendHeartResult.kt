package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

/**
 * Model of result for sending heart action.
 */
internal sealed interface SendHeartResult {
    object Success : SendHeartResult
    /**
     * cause may be null, and that null is passed through unchanged to
     * SendHeartUseCase.Result.Failed.
     */
    data class Failed(val cause: String?) : SendHeartResult
}
