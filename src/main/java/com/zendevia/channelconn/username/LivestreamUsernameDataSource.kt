/*
 * Emits usernames as a flow; updateUsername suspends, accepts null and returns a typed result.
 */
package com.zendevia.channelconn.username

import kotlinx.coroutines.flow.Flow

internal interface LivestreamUsernameDataSource {
    val usernameEventFlow: Flow<LivestreamUsername>

    suspend fun updateUsername(username: String?): LivestreamUsernameUpdateResult
}
