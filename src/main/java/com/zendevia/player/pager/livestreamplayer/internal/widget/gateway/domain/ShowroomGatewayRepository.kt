/*
 * Contract for the showroom gateway: which ids are unlocked, as a state flow and as a one-off
 * check, and a suspending password unlock.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain

import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.model.ShowroomGatewayUnlockResult
import kotlinx.coroutines.flow.StateFlow

internal interface ShowroomGatewayRepository {
    val unlockedIdsStateFlow: StateFlow<List<String>>
    fun isUnlocked(id: String): Boolean
    suspend fun unlockGateway(id: String, password: String): ShowroomGatewayUnlockResult
}
