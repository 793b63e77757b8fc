/*
 * Turns the screen's creation event into UI actions: a loader is requested, the feed is fetched
 * through the repository, then the player is asked to show the requested item and the loader is
 * hidden. Actions reach collectors through actionsFlow.
 */
package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.feed.FeedRepository
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class PlayerActivityViewModel(
    private val feedRepository: FeedRepository,
) : ViewModel() {

    interface UiEvent {
        data class OnCreated(val feedItemIndex: Int) : UiEvent
    }

    interface UiAction {
        data class ShowPlayer(val index: Int) : UiAction
        object Close : UiAction
        object ShowLoader : UiAction
        object HideLoader : UiAction
    }

    private val _actionsFlow: MutableSharedFlow<UiAction> = SingleEventFlow()
    val actionsFlow: SharedFlow<UiAction> = _actionsFlow

    private var currentFeedElementIndex: Int? = null

    /**
     * Emits from a new coroutine so callers never suspend; it is cancelled when the ViewModel is
     * cleared.
     */
    private fun sendUiAction(action: UiAction) {
        viewModelScope.launch {
            _actionsFlow.emit(action)
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnCreated -> {
                sendUiAction(UiAction.ShowLoader)
                viewModelScope.launch {
                    // Load the feed before showing the player at the requested item
                    feedRepository.getFeedElements()
                    currentFeedElementIndex = event.feedItemIndex
                    // Reached only after getFeedElements returns, and its result is not used here.
                    // The index passes through unchanged, so OnCreated(3) gives ShowPlayer(3).
                    sendUiAction(UiAction.ShowPlayer(event.feedItemIndex))
                    sendUiAction(UiAction.HideLoader)
                }
            }
        }
    }
}
