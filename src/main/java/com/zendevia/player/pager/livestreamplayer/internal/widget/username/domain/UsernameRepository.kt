/*
 * Contract that exposes the current username as a StateFlow, updates it and releases its
 * resources.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import kotlinx.coroutines.flow.StateFlow

interface UsernameRepository {

    val usernameStateFlow: StateFlow<String?>

    suspend fun updateUsername(username: String): UpdateUsernameResult

    fun destroy()
}
