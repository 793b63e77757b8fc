/*
 * Events that change a livestream's state, and mapToStatus turns each one into a LivestreamStatus.
 * Activated and Paused carry an optional multihost payload. UpdateLivestream and
 * CompleteLivestream carry an optional replay URL and skip position.
 */
package com.zendevia.channelconn.status

import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload

sealed interface LivestreamStatusEvent {

    data class Activated(
        val payload: MultihostLivestreamProviderPayload?,
    ) : LivestreamStatusEvent

    object Idle : LivestreamStatusEvent

    data class UpdateLivestream(
        val replayUrl: String?,
        val skipsTo: Int?,
    ) : LivestreamStatusEvent

    data class CompleteLivestream(
        val replayUrl: String?,
        val skipsTo: Int?,
    ) : LivestreamStatusEvent

    data class Paused(
        val payload: MultihostLivestreamProviderPayload?,
    ) : LivestreamStatusEvent

    object Resume : LivestreamStatusEvent

    /**
     * The when covers every sealed subtype, so a new event will not compile until it is mapped
     * here. UpdateLivestream yields null because it has no matching status.
     */
    fun mapToStatus(hasReplay: Boolean): LivestreamStatus? {
        return when (this) {
            is Activated,
            is Resume
            -> LivestreamStatus.ACTIVE

            is CompleteLivestream -> {
                // Only completion reads hasReplay. For example, true gives REPLAY and false gives
                // COMPLETED.
                if (hasReplay) LivestreamStatus.REPLAY
                else LivestreamStatus.COMPLETED
            }
            is Paused -> LivestreamStatus.PAUSED
            Idle -> LivestreamStatus.IDLE

            is UpdateLivestream -> null
        }
    }
}
