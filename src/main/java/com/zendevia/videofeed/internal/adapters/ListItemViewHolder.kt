package com.zendevia.videofeed.internal.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.uikit.FireworkImageView
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

/**
 * Holder of one grid, vertical or horizontal list item; the three list item layouts hold the same
 * views under the same ids.
 */
internal class ListItemViewHolder(
    view: View,
    imageLoader: ImageLoader,
    autoplayPlayerManager: AutoplayPlayerManager,
    viewOptions: ViewOptions,
    parentScopeId: String,
    onClicked: (feedItem: FeedItem, position: Int) -> Unit,
    onAccessibilityFocused: (View, Int) -> Unit
) : FeedViewHolder(view, imageLoader, autoplayPlayerManager, viewOptions, parentScopeId, onClicked, onAccessibilityFocused) {
    override val container: ConstraintLayout = view.findViewById(R.id.parent_layout)
    // Each title layout is included under its own id, which replaces its root TextView's id.
    override val stackedTitle: TextView = view.findViewById(R.id.include_stacked_title)
    override val nestedTitle: TextView = view.findViewById(R.id.include_title)
    override val thumbnail: FireworkImageView = view.findViewById(R.id.thumbnail)
    override val playerView: LightVideoPlayerView = view.findViewById(R.id.playerView)
    override val playIcon: ImageView = view.findViewById(R.id.play_button)
    override val liveBadge: LiveBadgeView = view.findViewById(R.id.live_badge)
    override val adBadge: AdBadgeView = view.findViewById(R.id.ad_badge)
    override val overlay: View = view.findViewById(R.id.pip_cover)
}
