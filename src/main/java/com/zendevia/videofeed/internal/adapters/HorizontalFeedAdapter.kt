package com.zendevia.videofeed.internal.adapters

import android.content.Context
import com.zendevia.imageloading.ImageLoader
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

// Adapter of the horizontal feed layout
internal class HorizontalFeedAdapter(
    context: Context, parentScopeId: String, imageLoader: ImageLoader, viewOptions: ViewOptions,
    autoplayPlayerManager: AutoplayPlayerManager
) : ListItemFeedAdapter(context, parentScopeId, imageLoader, viewOptions, autoplayPlayerManager, R.layout.fw_video_feed__list_item_horizontal)
