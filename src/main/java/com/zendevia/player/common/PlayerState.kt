/*
 * Player states. PlayerOrchestrator saves positions from Paused and Ended and seeks on Playing or
 * Prepared.
 */
package com.zendevia.player.common

sealed interface PlayerState {

    data class Ended(
        val repeatMode: RepeatMode,
    ) : PlayerState

    object Buffering : PlayerState
    object Ready : PlayerState
    data class Playing(
        val currentPosition: Long,
    ) : PlayerState

    data class Paused(
        val currentPosition: Long,
    ) : PlayerState

    object Idle : PlayerState
    object Prepared : PlayerState
}
