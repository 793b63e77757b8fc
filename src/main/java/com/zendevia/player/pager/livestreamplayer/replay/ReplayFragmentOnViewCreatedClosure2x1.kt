/*
 * Hands each PlayerSharedViewModel.FeedElementState it receives to the fragment's previous/next
 * layout manager, which checks arrow and player behavior for that state.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.common.PlayerSharedViewModel

internal class ReplayFragmentOnViewCreatedClosure2x1(private val fragment: ReplayFragment) :
    suspend (PlayerSharedViewModel.FeedElementState) -> Unit {

    override suspend fun invoke(state: PlayerSharedViewModel.FeedElementState) {
        fragment.previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(state)
    }
}
