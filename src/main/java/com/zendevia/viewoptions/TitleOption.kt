/*
 * Holds optional settings for the feed title's text and background, all nullable and created only
 * through the nested Builder because the constructor is private. Each builder setter stores one
 * value and returns the builder for chaining, and build passes every stored value, null included,
 * into a new TitleOption. The companion's defaults sit alongside the fields and are not applied by
 * build.
 */
package com.zendevia.viewoptions

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 *  Options builder to configure TitleOption
 *
 *  @param showFeedTitle Show feed title on the video feed.
 */
class TitleOption private constructor(
    val showFeedTitle: Boolean? = null,
    @ColorInt
    val feedTitleTextColor: Int? = null,
    @ColorInt
    val feedTitleBackgroundColor: Int? = null,
    val feedTitleBackgroundDrawable: GradientDrawable? = null,
    val feedTitleTextSize: Int? = null,
    val feedTitleTextNumberOfLines: Int? = null,
    val feedTitleTextPadding: Int? = null,
    val feedTitleTextTypeface: Typeface? = null,
) {
    /**
     * Defaults cover only some fields; background color, text size and text padding have no
     * DEFAULT_ entry here.
     */
    companion object {
        /**
         * Default values for the option
         */
        const val DEFAULT_SHOW_FEED_TITLE = true
        /**
         * Color.WHITE is itself a compile-time Int constant, which is what allows this to be a
         * const val.
         */
        const val DEFAULT_FEED_TEXT_COLOR = Color.WHITE
        const val DEFAULT_FEED_TEXT_NUMBER_OF_LINES = 2

        /**
         * One GradientDrawable is made when the companion loads and is shared by all users of this
         * default; because the drawable is mutable, a change made through one reference is seen
         * through every other.
         */
        val DEFAULT_FEED_TEXT_BACKGROUND_DRAWABLE = GradientDrawable().apply {
            // The hex literal is beyond Int's range, so Kotlin types it as Long; toInt() keeps the
            // low 32 bits, giving the negative Int that setColor takes.
            setColor(0x80000000.toInt())
        }

        val DEFAULT_FEED_TITLE_TYPEFACE: Typeface = Typeface.DEFAULT
    }

    class Builder {

        private var showFeedTitle: Boolean? = null
        @ColorInt
        private var feedTitleTextColor: Int? = null
        @ColorInt
        private var feedTitleBackgroundColor: Int? = null
        private var feedTitleBackgroundDrawable: GradientDrawable? = null
        private var feedTitleTextSize: Int? = null
        private var feedTitleTextNumberOfLines: Int? = null
        private var feedTitleTextPadding: Int? = null
        private var feedTitleTextTypeface: Typeface? = null

        fun showFeedTitle(showFeedTitle: Boolean?) = apply { this.showFeedTitle = showFeedTitle }
        fun feedTitleTextColor(@ColorInt feedTitleTextColor: Int?) = apply { this.feedTitleTextColor = feedTitleTextColor }
        fun feedTitleBackgroundColor(@ColorInt feedTitleBackgroundColor: Int?) = apply { this.feedTitleBackgroundColor = feedTitleBackgroundColor }
        fun feedTitleBackgroundDrawable(feedTitleBackgroundDrawable: GradientDrawable?) = apply { this.feedTitleBackgroundDrawable = feedTitleBackgroundDrawable }
        fun feedTitleTextSize(feedTitleTextSize: Int?) = apply { this.feedTitleTextSize = feedTitleTextSize }
        fun feedTitleTextNumberOfLines(feedTitleTextNumberOfLines: Int?) = apply { this.feedTitleTextNumberOfLines = feedTitleTextNumberOfLines }
        fun feedTitleTextPadding(feedTitleTextPadding: Int?) = apply { this.feedTitleTextPadding = feedTitleTextPadding }
        fun feedTitleTextTypeface(feedTitleTextTypeface: Typeface?) = apply { this.feedTitleTextTypeface = feedTitleTextTypeface }

        /**
         * @return built [TitleOption]
         */
        fun build(): TitleOption = TitleOption(
            showFeedTitle = showFeedTitle,
            feedTitleTextColor = feedTitleTextColor,
            feedTitleBackgroundColor = feedTitleBackgroundColor,
            feedTitleBackgroundDrawable = feedTitleBackgroundDrawable,
            feedTitleTextSize = feedTitleTextSize,
            feedTitleTextNumberOfLines = feedTitleTextNumberOfLines,
            feedTitleTextPadding = feedTitleTextPadding,
            feedTitleTextTypeface = feedTitleTextTypeface,
        )
    }
}
