package com.zendevia.videofeed

/**
 * Callback through which load-state changes are passed to a listener.
 */
interface FeedViewStateListener {
    fun onLoadStateChanged(state: FeedViewState)
}
