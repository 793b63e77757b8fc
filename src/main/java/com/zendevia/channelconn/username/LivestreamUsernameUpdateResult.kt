/*
 * A username update either succeeds with the new name, or fails with a cause text or no
 * connection.
 */
package com.zendevia.channelconn.username

internal sealed interface LivestreamUsernameUpdateResult {
    data class Success(val newUsername: String): LivestreamUsernameUpdateResult
    sealed interface Failure: LivestreamUsernameUpdateResult {
        data class UnknownError(val cause: String): Failure
        object NoConnection: Failure
    }
}
