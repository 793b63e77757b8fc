package com.zendevia.videofeed

internal interface FeedViewStateListener {
    fun onLoadStateChanged(state: FeedViewState)
}
