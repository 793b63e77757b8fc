/*
 * Reads the feed title attributes into a TitleOption, taking size and padding defaults from
 * dimension resources and the typeface from a font resource, which is why from needs a Context
 * alongside the TypedArray. The imported R is the UI kit one holding the default dimensions, so
 * the video feed styleable indexes are written with their full package.
 */
package com.zendevia.videofeed.options

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import com.zendevia.uikit.R
import com.zendevia.viewoptions.TitleOption

/**
 * Parses the title option attributes of the video feed view.
 */
internal object TitleOptionAttributesMapper {
    /**
     * A dimension resource ID, resolved to pixels only when the size attribute is missing.
     */
    @DimenRes
    private val DEFAULT_FEED_TEXT_SIZE = R.dimen.fw__feed_text_size

    @DimenRes
    internal val DEFAULT_FEED_TEXT_PADDING = R.dimen.fw__space_small
    private const val DEFAULT_FEED_TEXT_NUMBER_OF_LINES = 2
    private val DEFAULT_FEED_TITLE_TYPEFACE: Typeface = Typeface.DEFAULT
    private const val DEFAULT_TYPEFACE_RESOURCE_ID = -1
    private const val DEFAULT_SHOW_FEED_TITLE = true
    private const val DEFAULT_FEED_TEXT_COLOR = Color.WHITE
    /**
     * Int.MIN_VALUE is what the builder receives when no title background color attribute is set.
     */
    private const val DEFAULT_FEED_TEXT_BACKGROUND_COLOR = Int.MIN_VALUE

    fun from(context: Context, a: TypedArray): TitleOption =
        TitleOption.Builder()
            .showFeedTitle(a.getShowFeedTitle())
            .feedTitleTextColor(a.getFeedTitleTextColor())
            .feedTitleBackgroundColor(a.getFeedTitleBackgroundColor())
            .feedTitleTextSize(a.getFeedTitleTextSize(context))
            .feedTitleTextNumberOfLines(a.getFeedTitleTextNumberOfLines())
            .feedTitleTextPadding(a.getFeedTitleTextPadding(context))
            .feedTitleTextTypeface(a.getFeedTitleTextTypeface(context))
            .build()

    private fun TypedArray.getFeedTitleTextSize(context: Context): Int {
        // getDimension followed by toInt truncates, so a default of 13.7 px becomes 13, whereas
        // the padding default below is rounded by getDimensionPixelSize; a set size attribute also
        // goes through getDimensionPixelSize.
        val defaultSize = context.resources.getDimension(DEFAULT_FEED_TEXT_SIZE).toInt()
        return getDimensionPixelSize(
            com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleTextSize,
            defaultSize,
        )
    }

    private fun TypedArray.getFeedTitleTextPadding(context: Context): Int {
        val defaultPadding = context.resources.getDimensionPixelSize(DEFAULT_FEED_TEXT_PADDING)
        return getDimensionPixelSize(
            com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleTextPadding,
            defaultPadding,
        )
    }

    private fun TypedArray.getFeedTitleTextColor(): Int {
        return getColor(
            com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleTextColor,
            DEFAULT_FEED_TEXT_COLOR,
        )
    }

    private fun TypedArray.getFeedTitleBackgroundColor(): Int {
        return getColor(
            com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleBackgroundColor,
            DEFAULT_FEED_TEXT_BACKGROUND_COLOR,
        )
    }

    private fun TypedArray.getFeedTitleTextNumberOfLines(): Int {
        // Two lines unless the attribute sets another count; the value is passed on without any
        // range check.
        return getInteger(
            com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleTextNumberOfLines,
            DEFAULT_FEED_TEXT_NUMBER_OF_LINES,
        )
    }

    private fun TypedArray.getShowFeedTitle(): Boolean {
        return getBoolean(com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_showFeedTitle, DEFAULT_SHOW_FEED_TITLE)
    }

    private fun TypedArray.getFeedTitleTextTypeface(context: Context): Typeface {
        val typefaceId =
            getResourceId(
                com.zendevia.videofeed.R.styleable.FwVideoFeedView_fw_feedTitleTextTypeface,
                DEFAULT_TYPEFACE_RESOURCE_ID,
            )
        // getResourceId returns the given default of -1 when the attribute is absent or not a
        // resource reference, and then the platform default typeface is used.
        if (typefaceId == DEFAULT_TYPEFACE_RESOURCE_ID) {
            return DEFAULT_FEED_TITLE_TYPEFACE
        }

        // getFont is declared nullable, so a null font also falls back to the default typeface.
        return ResourcesCompat.getFont(context, typefaceId) ?: DEFAULT_FEED_TITLE_TYPEFACE
    }
}
