package com.zendevia.videofeed.internal.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.imageloading.ImageLoader
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

// Adapter of a feed layout whose items are list item holders of the layout's own item view
// (the grid, horizontal and vertical layouts differ only in that view)
internal abstract class ListItemFeedAdapter(
    private val context: Context,
    private val parentScopeId: String,
    private val imageLoader: ImageLoader,
    private val viewOptions: ViewOptions,
    private val autoplayPlayerManager: AutoplayPlayerManager,
    private val itemLayout: Int
) : FeedLoadingAdapter() {

    override fun createFeedHolder(parent: ViewGroup): FeedViewHolder = ListItemViewHolder(
        LayoutInflater.from(context).inflate(itemLayout, parent, false),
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
