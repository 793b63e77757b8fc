package com.zendevia.videofeed.internal.adapters

import com.zendevia.common.feed.FeedElement

// A feed element together with its autoplay and picture-in-picture state
internal data class FeedItem(
    val feedElement: FeedElement,
    val isAutoPlay: Boolean,
    val isInPip: Boolean
)
