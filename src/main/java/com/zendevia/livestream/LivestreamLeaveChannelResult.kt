package com.zendevia.livestream

/**
 * Result of [LivestreamPlayer.leaveChannel].
 */
sealed interface LivestreamLeaveChannelResult {
    object Success : LivestreamLeaveChannelResult

    sealed interface Error : LivestreamLeaveChannelResult {
        object NotJoined : Error
    }
}
