/*
 * Collects the activity view model's UI actions and passes each one, in the order emitted, to the
 * activity's action handler.
 */
package com.zendevia.player.pager

import com.zendevia.player.pager.internal.PlayerActivityViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerActivityInitPlayerPagerClosure2x1(
    private val activity: PlayerActivity
) : FlowCollector<PlayerActivityViewModel.UiAction> {

    override suspend fun emit(value: PlayerActivityViewModel.UiAction) {
        activity.handleViewModelAction(value)
    }
}
