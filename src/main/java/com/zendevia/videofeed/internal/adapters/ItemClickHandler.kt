package com.zendevia.videofeed.internal.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ItemClickHandler(
    private val holder: FeedViewHolder,
    private val feedItem: FeedItem
) : (View) -> Unit {
    /**
     * Passes the holder's current adapter position, read at click time, since an item moved by a
     * list update is not rebound.
     */
    override fun invoke(view: View) {
        val currentPosition = holder.bindingAdapterPosition
        if (currentPosition != RecyclerView.NO_POSITION) {
            holder.onClicked(feedItem, currentPosition)
        }
    }
}
