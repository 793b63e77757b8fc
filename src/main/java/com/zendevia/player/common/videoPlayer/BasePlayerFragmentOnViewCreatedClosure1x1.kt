/*
 * Suspending callback that passes each feed element state it receives to the fragment's
 * previousNextVideoLayoutManager, whose checkArrowsAndPlayerBehavior produces the result.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.player.common.PlayerSharedViewModel

internal class BasePlayerFragmentOnViewCreatedClosure1x1(
    private val fragment: BasePlayerFragment,
) : suspend (PlayerSharedViewModel.FeedElementState) -> Unit {

    override suspend fun invoke(state: PlayerSharedViewModel.FeedElementState) =
        fragment.previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(state)

}
