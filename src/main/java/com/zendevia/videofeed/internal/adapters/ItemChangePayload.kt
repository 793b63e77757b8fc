package com.zendevia.videofeed.internal.adapters

/**
 * What changed between two versions of one feed item, handed to a partial rebind.
 * headerChanged: the caption; contentChanged: the feed element itself; footerChanged: the
 * picture-in-picture state; stateChanged: the autoplay state.
 */
internal data class ItemChangePayload(
    val headerChanged: Boolean,
    val contentChanged: Boolean,
    val footerChanged: Boolean,
    val stateChanged: Boolean
)
