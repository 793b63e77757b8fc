package com.zendevia.player.pager.internal

import com.zendevia.player.common.PlayerSharedViewModel

internal class PlayerPagerViewModelOnCreateClosure2x1(
    private val model: PlayerPagerViewModel
) : suspend (Int) -> Unit {

    // Receives the newly playing index and keeps track of the last one, so that
    // PlayerSharedViewModel gets an OnFeedPageChanged event for the element that was left

    override suspend fun invoke(index: Int) {
        // Reads the current snapshot once, so the size check and the lookup below see the same
        // list.
        val feedElements = model.playerFeedElementRepository.feedElementsFlow.value
        val lastPlayingIndex = model.lastPlayingIndex
        // Skips repeat calls for the same index, the first call (null) and indexes left out of
        // range after the feed shrank.
        if (lastPlayingIndex != null && lastPlayingIndex != index && lastPlayingIndex < feedElements.size) {
            val lastPlayedFeedElement = feedElements[lastPlayingIndex]
            // notify PlayerSharedViewModel that the page moved away from the last played element
            model.playerSharedViewModel.onEvent(
                PlayerSharedViewModel.UiEvent.OnFeedPageChanged(lastPlayedFeedElement)
            )
        }
        // Updated even when no event was sent, so the next change reports this page.
        model.lastPlayingIndex = index
    }
}
