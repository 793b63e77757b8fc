/*
 * Applies each pager view model state to the view. An error state that is no longer loading
 * reports VideoPagerLoadingFailed and stops there. Otherwise it sets the progress bar, gives the
 * items to the adapter, moves the pager to the current index, and reports the item count. When
 * loading has finished with at least one item, it also sends VideoPagerLoaded.
 */
package com.zendevia.player.pager

import android.view.View

import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.internal.PlayerPagerViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerPagerViewObserveStateClosure1x1(private val pagerView: PlayerPagerView) :
    FlowCollector<PlayerPagerViewModel.State> {
    override suspend fun emit(state: PlayerPagerViewModel.State) {
        // If an error arrives while still loading, it is not reported yet and falls through to
        // show progress.
        if (!state.isLoading && state.isError) {
            pagerView.playerSharedViewModel.onEvent(
                PlayerSharedViewModel.UiEvent.VideoPagerLoadingFailed
            )
            return
        }

        pagerView.binding.progress.visibility = if (state.isLoading){ View.VISIBLE} else{ View.GONE}

        // If the adapter is null, the items are not set and the pager is not moved, but the size
        // and loaded event below are still sent.
        pagerView.adapter?.setItems(state.pagerItems) {
            // once the items are set, move the pager to the state's current index
            if (pagerView.binding.pager.currentItem != state.currentIndex) {
                // For example, with the pager at 0 and currentIndex 3, it jumps straight to 3
                // without smooth scrolling. Nothing happens if the pager is already there.
                pagerView.binding.pager.setCurrentItem(state.currentIndex, false)
            }
        }

        pagerView.playerSharedViewModel.setFeedElementsSize(state.pagerItems.size)

        // If loading has finished with zero items and no error, neither a loaded event nor a
        // failure event is sent.
        if (!state.isLoading && state.pagerItems.isNotEmpty()) {
            pagerView.playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.VideoPagerLoaded)
        }
    }
}
