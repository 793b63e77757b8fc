/*
 * Hands a new list of feed items to the view's list adapter, then has the view report its first
 * visible item.
 */
package com.zendevia.videofeed

import com.zendevia.videofeed.internal.adapters.FeedItem

internal class FwVideoFeedViewInitClosure4x1(
    private val view: FwVideoFeedView,
) : suspend (List<FeedItem>) -> Unit {
    override suspend fun invoke(feedItems: List<FeedItem>) {
        view.listAdapter.submitList(feedItems)
        view.notifyFirstVisibleItemChange()
    }
}
