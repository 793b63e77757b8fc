/*
 * Reads each layout attribute of the video feed view with its own default and gathers them into
 * one LayoutOption. Enum-like attributes arrive as integer indexes and are mapped by when blocks
 * that throw on unknown indexes, while sizes go through getLayoutDimension, so their defaults are
 * raw pixel counts.
 */
package com.zendevia.videofeed.options

import android.content.res.TypedArray
import android.graphics.Color
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.videofeed.R
import com.zendevia.viewoptions.LayoutOption

/**
 * Parses the layout option attributes of the video feed view.
 */
internal object LayoutOptionAttributesMapper {
    private const val DEFAULT_FEED_LAYOUT_INDEX = 0
    /**
     * Color.TRANSPARENT is 0, so an unset background reads as fully transparent.
     */
    private const val DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT
    private const val DEFAULT_FEED_TITLE_POSITION_INDEX = 0
    private const val DEFAULT_SHOW_PLAY_ICON = true
    private const val DEFAULT_COLUMN_COUNT = 2
    private const val DEFAULT_ITEM_SPACING = 4
    private const val DEFAULT_ROUNDED_CORNER_RADIUS_VALUE = 5
    private const val DEFAULT_SHOW_ROUNDED_CORNER = false

    internal fun from(a: TypedArray): LayoutOption =
        LayoutOption.Builder()
            .columnCount(a.getColumnCount())
            .feedLayout(a.getFeedLayout())
            .backgroundColor(a.getBackgroundColor())
            .itemSpacing(a.getItemSpacing())
            .roundedCorner(a.getRoundedCorner())
            .roundedCornerRadius(a.getRoundedCornerRadius())
            .showPlayIcon(a.getShowPlayIcon())
            .playIconWidth(a.getPlayIconWidth())
            .feedTitlePosition(a.getFeedTitlePosition())
            .build()

    private fun TypedArray.getFeedLayout(): FeedLayout {
        // An unset layout attribute gives index 0, a horizontal feed; indexes above 2 throw.
        return when (getInt(R.styleable.FwVideoFeedView_fw_feedLayout, DEFAULT_FEED_LAYOUT_INDEX)) {
            0 -> FeedLayout.HORIZONTAL
            1 -> FeedLayout.VERTICAL
            2 -> FeedLayout.GRID
            else -> throw IllegalStateException("Illegal feed layout")
        }
    }

    private fun TypedArray.getBackgroundColor(): Int {
        return getInt(R.styleable.FwVideoFeedView_fw_backColor, DEFAULT_BACKGROUND_COLOR)
    }

    private fun TypedArray.getItemSpacing(): Int {
        // getLayoutDimension returns the default only when the attribute is absent, so an unset
        // spacing is 4 pixels, not 4 dp, while a set dimension is converted to pixels.
        return getLayoutDimension(R.styleable.FwVideoFeedView_fw_itemSpacing, DEFAULT_ITEM_SPACING)
    }

    private fun TypedArray.getFeedTitlePosition(): FeedTitlePosition {
        // Index 0, the default, maps to NESTED and 1 to STACKED; anything else throws.
        return when (getInt(R.styleable.FwVideoFeedView_fw_feedTitlePosition, DEFAULT_FEED_TITLE_POSITION_INDEX)) {
            0 -> FeedTitlePosition.NESTED
            1 -> FeedTitlePosition.STACKED
            else -> throw IllegalStateException("Illegal feed title position")
        }
    }

    private fun TypedArray.getShowPlayIcon(): Boolean {
        return getBoolean(R.styleable.FwVideoFeedView_fw_showPlayIcon, DEFAULT_SHOW_PLAY_ICON)
    }

    private fun TypedArray.getPlayIconWidth(): Int {
        // The default constant is already in pixels, despite its name, as a set attribute is.
        return getLayoutDimension(
            R.styleable.FwVideoFeedView_fw_playIconWidth,
            LayoutOption.DEFAULT_PLAY_ICON_WIDTH_IN_DP,
        )
    }

    private fun TypedArray.getColumnCount(): Int {
        // getInteger reads a plain integer, so with no columns attribute the grid uses 2 columns.
        return getInteger(R.styleable.FwVideoFeedView_fw_columns, DEFAULT_COLUMN_COUNT)
    }

    private fun TypedArray.getRoundedCorner(): Boolean {
        return getBoolean(R.styleable.FwVideoFeedView_fw_roundedCorner, DEFAULT_SHOW_ROUNDED_CORNER)
    }

    private fun TypedArray.getRoundedCornerRadius(): Int {
        // Like item spacing, the unset radius of 5 is in pixels; it is read even when rounded
        // corners are off, and the builder receives both values.
        return getLayoutDimension(R.styleable.FwVideoFeedView_fw_roundedCornerRadius, DEFAULT_ROUNDED_CORNER_RADIUS_VALUE)
    }
}
