/*
 * Replay events either replace the whole list or add a single item.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain

sealed interface ReplayEvent<T> {
    data class ResetEvent<T>(val previousData: List<T>) : ReplayEvent<T>
    data class NewEvent<T>(val data: T) : ReplayEvent<T>
}
