/*
 * Gives the replay player a username repository that holds no name and accepts every update
 * without storing it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.widget.username.data

import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class UsernameRepositoryImpl : UsernameRepository {

    /**
     * Nothing in this class writes to this flow, so it stays null.
     */
    override val usernameStateFlow: StateFlow<String?> = MutableStateFlow(null)

    /**
     * Returns Success for any input, even an empty name, and leaves usernameStateFlow untouched.
     */
    override suspend fun updateUsername(
        username: String,
    ) = UpdateUsernameResult.Success

    override fun destroy() {
        // no-op
    }
}
