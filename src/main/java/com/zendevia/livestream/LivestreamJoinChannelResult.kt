package com.zendevia.livestream

/**
 * Result of [LivestreamPlayer.joinChannel].
 */
sealed interface LivestreamJoinChannelResult {
    object Success : LivestreamJoinChannelResult

    sealed interface Error : LivestreamJoinChannelResult {
        object WrongState : Error
        object ErrorJoining : Error
        object AlreadyJoined : Error
    }
}
