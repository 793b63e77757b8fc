/*
 * Unlocks a stream gateway by first checking the shared in-memory cache and calling the remote
 * password check only on a miss. A successful remote check records the id in the cache. That entry
 * short-circuits later unlock calls and is emitted to observers through unlockedIdsStateFlow.
 * Remote results are translated into the domain ShowroomGatewayUnlockResult.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data

import com.zendevia.logger.LogTarget
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.ShowroomGatewayRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.model.ShowroomGatewayUnlockResult
import kotlinx.coroutines.flow.StateFlow

internal class ShowroomGatewayRepositoryImpl(
    private val cache: ShowroomGatewayCache,
    private val remoteService: ShowroomGatewayRemoteService,
    private val logger: LivestreamLogger
) : ShowroomGatewayRepository {

    override val unlockedIdsStateFlow: StateFlow<List<String>>
        get() = cache.cacheStateFlow

    override suspend fun unlockGateway(
        id: String,
        password: String
    ): ShowroomGatewayUnlockResult {
        // An id that is already cached returns Unlocked without any network call, so the password
        // is not checked again.
        if (isUnlocked(id)) {
            return ShowroomGatewayUnlockResult.Unlocked
        }

        return when (val response = remoteService.validatePassword(id, password)) {
            // Both 400 and 401 responses reach callers as WrongPassword, so callers cannot tell
            // them apart.
            ShowroomGatewayRemoteService.ShowroomGatewayUnlockResult.Error.InvalidPassword,
            ShowroomGatewayRemoteService.ShowroomGatewayUnlockResult.Error.Unauthorized -> {
                ShowroomGatewayUnlockResult.Error.WrongPassword;
            }

            is ShowroomGatewayRemoteService.ShowroomGatewayUnlockResult.Error.UnknownError -> {
                logger.w(
                    target = LogTarget.INTERNAL, throwable = response.e
                ) { "Showroom Gateway unlocking failed" }
                return ShowroomGatewayUnlockResult.Error.UnknownError(response.e)
            }

            // Only this branch writes to the cache, so failed attempts leave the id locked.
            ShowroomGatewayRemoteService.ShowroomGatewayUnlockResult.Success -> {
                cache.storeUnlocked(id)
                return ShowroomGatewayUnlockResult.Unlocked
            }
        }
    }

    override fun isUnlocked(id: String): Boolean {
        return cache.isUnlocked(id)
    }
}
