/*
 * Base view holder for a feed cell, whose concrete subclasses supply the views. bindItem is the
 * full bind: it wires clicks, rounds the player, calls bindFeedItem to choose between a static
 * thumbnail and a muted autoplay player, sizes the play icon, then sets badges, the content
 * description, the accessibility delegate and the PiP overlay. updateHeader and updateContent redo
 * only part of that work. Order matters: bindBadges runs after bindFeedItem, so its
 * picture-in-picture based badge visibility replaces the autoplay-based values set earlier. Every
 * step reads the shared viewOptions again and falls back to defaults when an option is null.
 */
package com.zendevia.videofeed.internal.adapters

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.uikit.FireworkImageView
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.setOnSingleClick
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions

import kotlin.math.min


internal abstract class FeedViewHolder(
    view: View,
    val imageLoader: ImageLoader,
    val autoplayPlayerManager: AutoplayPlayerManager,
    val viewOptions: ViewOptions,
    val parentScopeId: String,
    val onClicked: (feedItem: FeedItem, position: Int) -> Unit,
    val onAccessibilityFocused: (View, Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    abstract val container: ConstraintLayout
    abstract val stackedTitle: TextView
    abstract val nestedTitle: TextView
    abstract val thumbnail: FireworkImageView
    abstract val playerView: LightVideoPlayerView
    abstract val playIcon: ImageView
    abstract val liveBadge: LiveBadgeView
    abstract val adBadge: AdBadgeView
    abstract val overlay: View

    fun bindFeedItem(feedItem: FeedItem) {
        // An autoplaying cell shows the player and hides the thumbnail with INVISIBLE, so the
        // thumbnail keeps its layout space.
        playerView.isVisible = feedItem.isAutoPlay
        thumbnail.isInvisible = feedItem.isAutoPlay
        liveBadge.isVisible = !feedItem.isAutoPlay
        adBadge.isVisible = !feedItem.isAutoPlay

        if (!feedItem.isAutoPlay) {
            when (viewOptions.layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION) {
                // The when expression binds the title view for the configured position and returns
                // the other one, which is then hidden; for example, NESTED binds nestedTitle and
                // hides stackedTitle.
                FeedTitlePosition.NESTED -> stackedTitle.also { bindTitle(nestedTitle, feedItem) }
                FeedTitlePosition.STACKED -> nestedTitle.also { bindTitle(stackedTitle, feedItem) }
            }.isVisible = false
            thumbnail.setImageLoader(imageLoader)
            val useRoundedCorner = viewOptions.layoutOption.roundedCorner ?: false
            val cornerRadius = viewOptions.layoutOption.roundedCornerRadius ?: 5
            val feedTitlePosition =
                viewOptions.layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION
            // This reads the text bound just above, so the binding step must come before it.
            val isStackedTitleEmpty =
                stackedTitle.text.isBlank() && feedTitlePosition == FeedTitlePosition.STACKED
            val hasNestedTitle = feedTitlePosition == FeedTitlePosition.NESTED
            // The flag is true only with rounded corners and either a nested title or an empty
            // stacked title; for example, STACKED with the caption "Hi" gives false.
            val shouldApplyOutline = useRoundedCorner && (hasNestedTitle || isStackedTitleEmpty)

            if (useRoundedCorner) {
                thumbnail.outlineProvider = TitleCornerOutlineProvider(
                    shouldApplyOutline,
                    cornerRadius
                )
                thumbnail.clipToOutline = true
            }
            // The poster loads with the same radius used for the outline, defaulting to 5.
            thumbnail.load(feedItem.feedElement.posterUrl, null, cornerRadius)
        } else {
            // The playback source depends on the element type: a Livestream that is not a replay
            // plays its trailer, and a ShowroomLivestream throws IllegalStateException unless it
            // is a replay with replay enabled. The copy then marks the result as autoplay with the
            // AUTO_PLAY trigger.
            val playbackData = when (val feedElement = feedItem.feedElement) {
                is BetweenVideoAd, is Video -> feedElement.toPlayable()
                is Livestream -> {
                    if (feedElement.status == LivestreamStatus.REPLAY) {
                        feedElement.toPlayable()
                    } else {
                        feedElement.trailer.toPlayable()
                    }
                }

                is ShowroomLivestream -> {
                    check(feedElement.status == LivestreamStatus.REPLAY) {
                        "Showroom has no trailer and should not be in the feed to be auto played"
                    }
                    check(feedElement.replayEnabled) { "Showroom has no replay and should not be auto played" }
                    feedElement.toPlayable()
                }
            }.copy(autoplay = true, playTriggerType = PlayTriggerType.AUTO_PLAY)
            // The player is looked up by playback id, attached to the view under the parent scope,
            // and muted before it is prepared.
            autoplayPlayerManager.getAutoPlayPlayer(playbackData.id)
                .also { player ->
                    playerView.init(parentScopeId, player)
                    player.mute()
                    playerView.prepare(playbackData, true)
                    val titlePosition =
                        viewOptions.layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION
                    // While autoplaying, the nested title is always GONE; a stacked title is bound
                    // but left INVISIBLE, so it keeps its height and the cell stays the same size.
                    nestedTitle.visibility = View.GONE
                    if (titlePosition == FeedTitlePosition.STACKED) {
                        bindTitle(stackedTitle, feedItem)
                        stackedTitle.visibility = View.INVISIBLE
                    } else {
                        stackedTitle.visibility = View.GONE
                    }
                }
        }
    }

    // Partial rebinds used by FeedLoadingAdapter for ItemChangePayload payloads
    fun updateHeader(feedItem: FeedItem) {
        // Only the text of the title is refreshed, and only for non-autoplay cells; autoplay cells
        // keep the titles set by bindFeedItem.
        if (!feedItem.isAutoPlay) {
            when (viewOptions.layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION) {
                FeedTitlePosition.NESTED -> bindTitle(nestedTitle, feedItem)
                FeedTitlePosition.STACKED -> bindTitle(stackedTitle, feedItem)
            }
        }
    }

    /**
     * This redoes the thumbnail or player part of the bind, but not clicks, badges or the overlay.
     */
    fun updateContent(feedItem: FeedItem) = bindFeedItem(feedItem)

    /**
     * The position comes from the holder's current bindingAdapterPosition at call time.
     */
    fun bind(feedItem: FeedItem) = bindItem(feedItem, bindingAdapterPosition)

    fun bindOverlay(feedItem: FeedItem) {
        // The overlay shows only in picture-in-picture mode. Setting a listener makes it
        // clickable, so taps stop there and do not reach the container underneath.
        overlay.isVisible = feedItem.isInPip
        // Consume clicks on the overlay without doing anything
        overlay.setOnClickListener { }
    }

    fun bindItem(feedItem: FeedItem, adapterPosition: Int) {
        // The handler keeps this feedItem but reads the adapter position only when a click
        // happens.
        container.setOnSingleClick(ItemClickHandler(this, feedItem))

        if (viewOptions.layoutOption.roundedCorner == true) {
            playerView.outlineProvider =
                CornerOutlineProvider(viewOptions.layoutOption.roundedCornerRadius ?: 5)
            playerView.clipToOutline = true
        }
        bindFeedItem(feedItem)
        // The play icon is capped to one column's width. For example, a 1080 px screen with GRID,
        // 3 columns and spacing 8 gives 1080/3 - 8*2 = 344, and the icon size is
        // min(playIconWidth, 344). Non-grid layouts use a single column with no spacing deduction.
        val showPlayIcon = viewOptions.layoutOption.showPlayIcon ?: true
        playIcon.isVisible = showPlayIcon
        val playIconWidth = viewOptions.layoutOption.playIconWidth ?: LayoutOption.DEFAULT_PLAY_ICON_WIDTH_IN_DP
        val columnCount = when (viewOptions.layoutOption.feedLayout) {
            FeedLayout.GRID -> viewOptions.layoutOption.columnCount
            else -> null
        } ?: 1
        val itemSpacing = viewOptions.layoutOption.itemSpacing ?: 0
        val spacingToRemove = itemSpacing * (columnCount - 1)
        val maxPlayIconWidth = (Resources.getSystem().displayMetrics.widthPixels / columnCount) - spacingToRemove
        val calculatedPlayIconSize = min(playIconWidth, maxPlayIconWidth)
        if (showPlayIcon) {
            // The layout is only requested when the size actually changes.
            if (playIcon.layoutParams.width != calculatedPlayIconSize) {
                playIcon.layoutParams.width = calculatedPlayIconSize
                playIcon.layoutParams.height = calculatedPlayIconSize
                playIcon.requestLayout()
            }
        }

        bindBadges(feedItem)

        // The accessible label is the caption followed by a type-specific suffix string.
        itemView.contentDescription = when (val feedElement = feedItem.feedElement) {
            is Livestream ->
                feedElement.caption + itemView.context.getString(R.string.fw_video_feed__talkback_livestream)

            is ShowroomLivestream ->
                feedElement.caption + itemView.context.getString(R.string.fw_video_feed__talkback_showroom)

            is BetweenVideoAd, is Video ->
                feedElement.caption + itemView.context.getString(R.string.fw_video_feed__talkback_video)
        }

        // A new delegate is attached on each bind, so the reported focus position is the one
        // passed to this bind.
        ViewCompat.setAccessibilityDelegate(itemView, AccessibilityFocusDelegate(this, adapterPosition))
        bindOverlay(feedItem)
    }

    /**
     * When showFeedTitle is false, the view is only hidden, and its previous text and styling stay
     * as they were.
     */
    fun bindTitle(textView: TextView, feedItem: FeedItem) {
        val shouldBeVisible = viewOptions.titleOption.showFeedTitle ?: true
        textView.isVisible = shouldBeVisible
        if (shouldBeVisible) {
            textView.text = feedItem.feedElement.caption
            textView.typeface =
                viewOptions.titleOption.feedTitleTextTypeface ?: TitleOption.DEFAULT_FEED_TITLE_TYPEFACE
            // The configured size is applied as raw pixels; when no size is set, the current size
            // is kept.
            viewOptions.titleOption.feedTitleTextSize?.let {
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
            textView.setTextColor(viewOptions.titleOption.feedTitleTextColor ?: Color.WHITE)
            textView.setLines(viewOptions.titleOption.feedTitleTextNumberOfLines ?: 2)
            textView.gravity = Gravity.CENTER_VERTICAL
            viewOptions.titleOption.feedTitleTextPadding?.let {
                textView.setPadding(it)
            }

            // A blank caption gets no background at all.
            val backgroundDrawable = if (!textView.text.isBlank()) {
                val customDrawable = viewOptions.titleOption.feedTitleBackgroundDrawable
                val backgroundColor = viewOptions.titleOption.feedTitleBackgroundColor
                    ?.let { GradientDrawable().apply { setColor(it) } }

                // The order of precedence is the custom drawable, then a solid-colour
                // GradientDrawable, then the default drawable.
                customDrawable ?: backgroundColor ?: TitleOption.DEFAULT_FEED_TEXT_BACKGROUND_DRAWABLE
            } else null
            // The cornerRadii array holds x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. Zeroing the first four values flattens the top corners; for
            // example, radius 5 gives [0,0,0,0,5,5,5,5].
            if (viewOptions.layoutOption.roundedCorner == true) {
                // Only the bottom corners are rounded
                backgroundDrawable?.cornerRadii =
                    FloatArray(8) { (viewOptions.layoutOption.roundedCornerRadius ?: 5).toFloat() }
                        .apply {
                            this[0] = 0f
                            this[1] = 0f
                            this[2] = 0f
                            this[3] = 0f
                        }
            }
            textView.background = backgroundDrawable
        }
    }

    fun bindBadges(feedItem: FeedItem) {
        // Both badges are hidden in picture-in-picture mode before the type-specific logic runs.
        liveBadge.isVisible = !feedItem.isInPip
        adBadge.isVisible = !feedItem.isInPip
        val feedElementStatus = when (val feedElement = feedItem.feedElement) {
            is Livestream ->
                feedElement.status

            is ShowroomLivestream ->
                feedElement.status

            else ->
                null
        }
        // ACTIVE maps to Live and REPLAY to Replay; any other status, or a null status for a
        // non-livestream element, maps to None.
        liveBadge.setBadgeType(when (feedElementStatus) {
            LivestreamStatus.ACTIVE -> LiveBadgeView.BadgeType.Live
            LivestreamStatus.REPLAY -> LiveBadgeView.BadgeType.Replay
            else -> LiveBadgeView.BadgeType.None
        })
        feedItem.feedElement.let {
            // The ad badge appears only for a BetweenVideoAd when the option is explicitly true,
            // and this line sets its final visibility.
            val showAdBadge = it is BetweenVideoAd && viewOptions.adBadgeOption.adBadgeShowOnThumbnails == true
            if (showAdBadge)
                // The ad badge is initialised only when it will be shown.
                adBadge.init(parentScopeId)
            adBadge.isVisible = showAdBadge
        }
    }
}
