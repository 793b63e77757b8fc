/*
 * The result of player creation: either Success holding the built player, or one of the fixed
 * Error objects.
 */
package com.zendevia.livestream

sealed interface LivestreamPlayerFactoryResult {
    data class Success(
        val livestreamPlayer: LivestreamPlayer
    ) : LivestreamPlayerFactoryResult

    sealed interface Error: LivestreamPlayerFactoryResult {
        object UnknownPayload: Error
        object MissingModule: Error
        object InvalidPlaybackUrl: Error
        object InvalidPayload: Error
        object FetchSettingsError: Error
    }
}
