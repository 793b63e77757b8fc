/*
 * Passes each FeedElementState it is invoked with straight to the fragment's previous/next video
 * layout manager, which decides arrow and player behavior from it.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.player.common.PlayerSharedViewModel

internal class LiveFragmentOnViewCreatedClosure3x1(
    private val fragment: LiveFragment,
) : suspend (PlayerSharedViewModel.FeedElementState) -> Unit {

    override suspend fun invoke(state: PlayerSharedViewModel.FeedElementState) {
        fragment.previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(state)
    }
}
