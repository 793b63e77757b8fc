/*
 * Collects a Boolean flow and, on every emission whatever its value, sends a resume event to the
 * shared player view model when one is set.
 */
package com.zendevia.player.pager

import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerActivityOnCreateClosure1x1(
    private val activity: PlayerActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        activity.playerSharedViewModel?.onEvent(PlayerSharedViewModel.UiEvent.OnResumePlayer)
    }
}
