package com.zendevia.videofeed

import com.zendevia.error.FwErrorListener

/**
 * Public controls for the feed. Passing null to a setter clears that listener.
 */
interface VideoFeedController {

    fun refresh()

    /**
     * Sets custom click listener on feed item (element).
     *
     * @see com.zendevia.common.feed.FeedElement
     */
    fun setOnFeedItemClickListener(listener: FeedItemClickListener)

    /**
     * Sets SDK errors listener.
     */
    fun setOnErrorListener(listener: FwErrorListener)

    /**
     * Sets custom listener to observe feed view state updates.
     */
    fun setOnFeedViewStateListener(listener: FeedViewStateListener)
}
