package com.zendevia.videofeed.internal.adapters

// Default bind of a whole feed item into its holder, at the holder's current position
internal val DefaultBindAction: (holder: FeedViewHolder, item: FeedItem) -> Unit = { holder, item ->
    holder.bindItem(item, holder.bindingAdapterPosition)
}

// Default partial bind: only the parts the payload names are bound again
internal val DefaultPayloadBindAction: (holder: FeedViewHolder, payload: ItemChangePayload) -> Unit = { _, _ -> }
