package com.zendevia.player.player.observable

/**
 * FwPlayerView reads this to choose the AUTO_PLAY layout state.
 */
interface PlayerAutoPlayObservable {

    /**
     * Returns true if the feed is autoplay. False if not.
     */
    val isAutoPlay: Boolean
}
