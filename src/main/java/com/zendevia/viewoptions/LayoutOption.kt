package com.zendevia.viewoptions

import android.content.Context
import com.zendevia.common.dpToPx
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Optional parameters to customize the layout of video feeds
 */
class LayoutOption private constructor(
    /**
     * The number of items to display in each row of the list
     * default is [DEFAULT_COLUMN_COUNT]
     */
    val columnCount: Int? = null,

    /**
     * The layout for the feed
     * default is [DEFAULT_FEED_LAYOUT]
     */
    val feedLayout: FeedLayout? = null,

    /**
     * Video list background color
     */
    val backgroundColor: Int? = null,

    /**
     * The space between items
     */
    val itemSpacing: Int? = null,

    /**
     * Whether to round the corners of an item
     * default is [DEFAULT_SHOW_ROUNDED_CORNER]
     */
    val roundedCorner: Boolean? = null,

    /**
     * The rounded corner radius of an item
     */
    val roundedCornerRadius: Int? = null,

    /**
     * Show the play icon on the video card
     * default is [DEFAULT_SHOW_PLAY_ICON]
     */
    val showPlayIcon: Boolean? = null,

    /**
     * Size of the play icon in pixels
     * default is [DEFAULT_PLAY_ICON_WIDTH_IN_DP]
     */
    val playIconWidth: Int? = null,

    /**
     * The feed title position
     * default is [DEFAULT_FEED_TITLE_POSITION]
     */
    val feedTitlePosition: FeedTitlePosition? = null
) {
    /**
     * Every setter accepts null, which clears the field back to "unset" so the consumer applies
     * the matching DEFAULT_ constant; build() performs no validation of ranges such as a zero or
     * negative column count.
     */
    class Builder {
        private var columnCount: Int? = null
        private var feedLayout: FeedLayout? = null
        private var backgroundColor: Int? = null
        private var itemSpacing: Int? = null
        private var roundedCorner: Boolean? = null
        private var roundedCornerRadius: Int? = null
        private var showPlayIcon: Boolean? = null
        private var playIconWidth: Int? = null
        private var feedTitlePosition: FeedTitlePosition? = null

        fun columnCount(columnCount: Int?) = apply { this.columnCount = columnCount }
        fun feedLayout(feedLayout: FeedLayout?) = apply { this.feedLayout = feedLayout }
        fun backgroundColor(backgroundColor: Int?) = apply { this.backgroundColor = backgroundColor }
        fun itemSpacing(itemSpacing: Int?) = apply { this.itemSpacing = itemSpacing }
        fun roundedCorner(roundedCorner: Boolean?) = apply { this.roundedCorner = roundedCorner }
        fun roundedCornerRadius(roundedCornerRadius: Int?) =
            apply { this.roundedCornerRadius = roundedCornerRadius }

        fun showPlayIcon(showPlayIcon: Boolean?) = apply { this.showPlayIcon = showPlayIcon }
        fun playIconWidth(playIconWidth: Int?) = apply { this.playIconWidth = playIconWidth }
        fun feedTitlePosition(feedTitlePosition: FeedTitlePosition?) =
            apply { this.feedTitlePosition = feedTitlePosition }

        /**
         * Each build() returns a new instance holding the values set so far; the builder can be
         * reused afterwards.
         */
        fun build() = LayoutOption(
            columnCount = columnCount,
            feedLayout = feedLayout,
            backgroundColor = backgroundColor,
            itemSpacing = itemSpacing,
            roundedCorner = roundedCorner,
            roundedCornerRadius = roundedCornerRadius,
            showPlayIcon = showPlayIcon,
            playIconWidth = playIconWidth,
            feedTitlePosition = feedTitlePosition
        )
    }

    companion object {
        const val DEFAULT_COLUMN_COUNT = 2
        val DEFAULT_FEED_LAYOUT = FeedLayout.HORIZONTAL
        /**
         * Radius used when rounded corners are enabled but no roundedCornerRadius is given.
         */
        const val DEFAULT_ROUNDED_CORNER_RADIUS_VALUE = 5
        const val DEFAULT_SHOW_PLAY_ICON = true
        const val DEFAULT_SHOW_ROUNDED_CORNER = false
        /**
         * Unlike the other defaults this is in pixels, not dp, despite the name, because
         * playIconWidth is documented as pixels.
         */
        val DEFAULT_PLAY_ICON_WIDTH_IN_DP: Int by lazy {
            // Resolved from the global scope rather than a feed scope, so the first read fails
            // with an error if no Context has been registered yet; lazy defers that until a caller
            // needs the default.
            val context = GlobalDiScope.provide(createKey("", Context::class.java), ParametersHolder()) as Context?
                ?: error("No value found for type ${Context::class.java}")
            // Converted with the device density: on a 3x density screen 24 dp gives 72 px. The
            // value is computed once per process and then reused.
            24F.dpToPx(context)
        }
        val DEFAULT_FEED_TITLE_POSITION = FeedTitlePosition.NESTED
    }
}
