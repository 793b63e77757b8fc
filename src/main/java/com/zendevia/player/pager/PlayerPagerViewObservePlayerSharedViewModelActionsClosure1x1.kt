/*
 * Routes each action emitted by the shared player view model to the pager view. Close goes to the
 * optional close listener, navigation and video-end or video-failure actions go to the pager view
 * model, and the swipe and shopping actions toggle whether the pager takes input. The binding,
 * viewModel and listener are read from pagerView at each emission, not captured when the collector
 * is created.
 */
package com.zendevia.player.pager

import android.view.View

import com.zendevia.player.common.PlayerSharedViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects actions from [PlayerSharedViewModel] and handles them.
 */
internal class PlayerPagerViewObservePlayerSharedViewModelActionsClosure1x1(
    private val pagerView: PlayerPagerView
) : FlowCollector<PlayerSharedViewModel.Action> {
    override suspend fun emit(action: PlayerSharedViewModel.Action) {
        when (action) {
            PlayerSharedViewModel.Action.Close -> {
                // When no close listener is set, the null-safe call makes Close do nothing.
                pagerView.onCloseClickListener?.invoke()
            }

            PlayerSharedViewModel.Action.GotoNext -> {
                pagerView.viewModel.onNextClicked()
            }

            PlayerSharedViewModel.Action.GotoPrevious -> {
                pagerView.viewModel.onPrevClicked()
            }

            PlayerSharedViewModel.Action.LockSwipe -> {
                // This turns off only user input on the pager; UnlockSwipe turns it back on.
                pagerView.binding.pager.isUserInputEnabled = false
            }

            PlayerSharedViewModel.Action.ShoppingClose -> {
                // ShoppingClose passes false and ShoppingOpen passes true to the same delayed
                // freeze helper.
                pagerView.shoppingDelayedPagerFreeze(false)
            }

            PlayerSharedViewModel.Action.ShoppingOpen -> {
                pagerView.shoppingDelayedPagerFreeze(true)
            }

            PlayerSharedViewModel.Action.UnlockSwipe -> {
                pagerView.binding.pager.isUserInputEnabled = true
            }

            PlayerSharedViewModel.Action.VideoEnded -> {
                pagerView.viewModel.onVideoEnded()
            }

            is PlayerSharedViewModel.Action.VideoFailedToLoad -> {
                // The failing element's id is forwarded so the view model can tell which item
                // failed.
                pagerView.viewModel.onVideoFailedToLoad(action.feedElementId)
            }

            is PlayerSharedViewModel.Action.NotifyStoryBlockFullscreenChanged -> {
                if (action.isFullscreen) {
                    // Only entering fullscreen re-aligns the pager, and leaving fullscreen has no
                    // effect here.
                    pagerView.fixPagerPosition()
                }
            }

            // Feed loading failed, hide the progress
            PlayerSharedViewModel.Action.VideoFeedLoadingFailed -> {
                pagerView.binding.progress.visibility = View.GONE
            }

            // This action, and any action not listed, passes through without changing the pager.
            PlayerSharedViewModel.Action.NewVideoStartedPlaying -> {
                // ignore this here
            }

            else -> Unit
        }
    }
}
