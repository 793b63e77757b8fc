/*
 * Load states of the video feed. Only Error carries data, a message.
 */
package com.zendevia.videofeed

sealed interface FeedViewState {
    object EmptyFeed : FeedViewState
    object EndOfFeed : FeedViewState
    data class Error(val message: String) : FeedViewState
    object LoadData : FeedViewState
    object Loading : FeedViewState
}
