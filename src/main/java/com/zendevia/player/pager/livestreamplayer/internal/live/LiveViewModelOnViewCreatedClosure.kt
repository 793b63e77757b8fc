/*
 * Passes each emitted state to the view model's updateSwipeState, so swipe handling follows the
 * latest state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

internal class LiveViewModelOnViewCreatedClosure constructor(private val viewModel: LiveViewModel) :
    suspend (LiveViewModel.State) -> Unit {

    override suspend fun invoke(state: LiveViewModel.State) {
        viewModel.updateSwipeState(state)
    }
}
