package com.zendevia.player.errors

/**
 * PlayerError is a data class representing a player error.
 *
 * @property code The error code.
 * @property message A detailed error message.
 * @property throwable The [Throwable] that caused the error, if any.
 */
data class PlayerError(
    val code: Int,
    val message: String,
    val throwable: Throwable?
)
