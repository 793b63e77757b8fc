/*
 * Forwards each feed element state it receives to the fragment's previous/next video layout
 * manager for checkArrowsAndPlayerBehavior; nothing is kept between calls.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.player.common.PlayerSharedViewModel

internal class CompletedFragmentOnViewCreatedClosure2x1(
    private val fragment: CompletedFragment
) : suspend (PlayerSharedViewModel.FeedElementState) -> Unit {
    override suspend fun invoke(state: PlayerSharedViewModel.FeedElementState) {
        fragment.previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(state)
    }
}
