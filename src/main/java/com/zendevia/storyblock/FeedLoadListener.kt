package com.zendevia.storyblock

/**
 * A listener for feed load state changes.
 */
interface FeedLoadListener {
    /**
     * Called once for each state change; the states are the singleton objects in FeedLoadState.
     */
    fun onFeedLoadStateChanged(feedLoadState: FeedLoadState)
}
