/*
 * Holds the username for one livestream. It combines names from channel events with names
 * confirmed by a successful update, and a confirmed update wins over every later event. Update
 * results are mapped to domain results and logged with the livestream id. destroy stops both
 * flows.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.username.data

import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

internal class UsernameRepositoryImpl(
    private val livestreamId: String,
    private val livestreamUsernameDataSource: LivestreamUsernameDataSource,
    private val logger: LivestreamLogger
) : UsernameRepository {

    /**
     * Immediate, so the username events are collected while the page is built, before it joins the
     * channel: the join reply carries the stored name, and the channel replays nothing.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Keeps the latest event and is null until one arrives. Its lazy start happens at once,
     * because the eager combine below subscribes to it.
     */
    private val usernameEventStateFlow = livestreamUsernameDataSource.usernameEventFlow
        .stateIn(uiScope, SharingStarted.Lazily, null)

    /**
     * Set only after a successful update. Once it is non-null, it overrides all event names.
     */
    private val _usernameStateFlow = MutableStateFlow<String?>(null)

    /**
     * The output stays null until the first event arrives. For example, updating to "a" before any
     * event gives null, and the first event then yields "a".
     */
    override val usernameStateFlow = combine(
        _usernameStateFlow,
        usernameEventStateFlow.filterNotNull()
    ) { localUsername, eventUsername ->
        localUsername ?: eventUsername.username
    }.stateIn(uiScope, SharingStarted.Eagerly, null)

    override suspend fun updateUsername(username: String): UpdateUsernameResult {
        return when (val result = livestreamUsernameDataSource.updateUsername(username)) {
            is LivestreamUsernameUpdateResult.Success -> {
                logger.v("$livestreamId - Username updated - ${result.newUsername}")
                // From now on, usernameStateFlow shows this name instead of event names.
                _usernameStateFlow.value = result.newUsername
                UpdateUsernameResult.Success
            }

            LivestreamUsernameUpdateResult.Failure.NoConnection -> {
                logger.e("$livestreamId - Error updating username - No connection")
                UpdateUsernameResult.Failed(cause = "No connection")
            }

            is LivestreamUsernameUpdateResult.Failure.UnknownError -> {
                logger.e("$livestreamId - Error updating username - Unknown error ${result.cause}")
                UpdateUsernameResult.Failed(cause = result.cause)
            }
        }
    }

    override fun destroy() {
        // After cancelling, both state flows keep their last value and stop updating.
        uiScope.cancel()
    }
}
