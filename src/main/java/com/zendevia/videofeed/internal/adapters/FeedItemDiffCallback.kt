package com.zendevia.videofeed.internal.adapters

import androidx.recyclerview.widget.DiffUtil

internal class FeedItemDiffCallback : DiffUtil.ItemCallback<FeedItem>() {
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean =
        oldItem.feedElement.id == newItem.feedElement.id

    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: FeedItem, newItem: FeedItem): Any = ItemChangePayload(
        headerChanged = oldItem.feedElement.caption != newItem.feedElement.caption,
        contentChanged = oldItem.feedElement != newItem.feedElement,
        footerChanged = oldItem.isInPip != newItem.isInPip,
        stateChanged = oldItem.isAutoPlay != newItem.isAutoPlay
    )
}
