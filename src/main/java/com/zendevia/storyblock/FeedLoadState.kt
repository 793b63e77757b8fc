package com.zendevia.storyblock

/**
 * The possible states of feed loading.
 */
interface FeedLoadState {
    /**
     * Each state is an object, so compare with `is` or `==`, not by content.
     */
    object EndOfFeed : FeedLoadState
    object EmptyFeed : FeedLoadState
    object Loading : FeedLoadState
    object FeedLoaded : FeedLoadState
}
