package com.zendevia.videofeed.internal.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.imageloading.ImageLoader
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

// Adapter of the vertical feed layout
internal class VerticalFeedAdapter(
    private val context: Context,
    private val parentScopeId: String,
    private val imageLoader: ImageLoader,
    private val viewOptions: ViewOptions,
    private val autoplayPlayerManager: AutoplayPlayerManager
) : FeedLoadingAdapter() {

    override fun createFeedHolder(parent: ViewGroup): FeedViewHolder = ListItemViewHolder(
        LayoutInflater.from(context).inflate(R.layout.fw_video_feed__list_item_vertical, parent, false),
        imageLoader,
        autoplayPlayerManager,
        viewOptions,
        parentScopeId,
        { feedItem, position -> onItemClicked(feedItem, position) },
        { view, position -> onAccessibilityFocused(view, position) }
    )

    override fun bindFeedHolder(holder: FeedViewHolder, position: Int) {
        onBindItem(holder, getItem(position))
    }
}
