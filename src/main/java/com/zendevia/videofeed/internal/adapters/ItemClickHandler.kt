package com.zendevia.videofeed.internal.adapters

import android.view.View

internal class ItemClickHandler(
    private val holder: FeedViewHolder,
    private val feedItem: FeedItem,
    private val position: Int
) : (View) -> Unit {
    /**
     * Passes the position captured when this handler was built, not the holder's current adapter
     * position.
     */
    override fun invoke(view: View): Unit = holder.onClicked(feedItem, position)
}
