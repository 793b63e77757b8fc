/*
 * Holds optional styling for an ad badge (back and text colors, label, hidden flag, typeface,
 * thumbnail visibility), with each field left null when it is not set. Instances come from
 * Builder, whose build copies its six values into a new object, or from prioritizedMerge, which
 * combines two options field by field. The companion also holds default constants, but merging
 * does not apply them, so a field that is null in both inputs stays null in the result.
 */
package com.zendevia.common.ad

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * The private constructor and private setters mean values are fixed once build or prioritizedMerge
 * returns.
 */
class AdBadgeOption private constructor() {
    /**
     * Null means unset, which lets prioritizedMerge fall through to the other option for this
     * field.
     */
    var adBadgeBackColor: Int? = null
        private set
    var adBadgeTextColor: Int? = null
        private set
    var adBadgeLabel: AdBadgeTextType? = null
        private set
    var adBadgeIsHidden: Boolean? = null
        private set
    var adBadgeTypeface: Typeface? = null
        private set
    var adBadgeShowOnThumbnails: Boolean? = null
        private set

    /**
     * Each setter stores its argument as given, null included, and returns the same Builder so
     * calls chain; a later call for a field replaces the earlier value.
     */
    class Builder {
        private var adBadgeBackColor: Int? = null
        private var adBadgeTextColor: Int? = null
        private var adBadgeLabel: AdBadgeTextType? = null
        private var adBadgeIsHidden: Boolean? = null
        private var adBadgeTypeface: Typeface? = null
        private var adBadgeShowOnThumbnails: Boolean? = null
        fun adBadgeBackColor(adBadgeBackColor: Int?) = apply { this.adBadgeBackColor = adBadgeBackColor }
        fun adBadgeTextColor(adBadgeTextColor: Int?) = apply { this.adBadgeTextColor = adBadgeTextColor }
        fun adBadgeLabel(adBadgeLabel: AdBadgeTextType?) = apply { this.adBadgeLabel = adBadgeLabel }
        fun adBadgeIsHidden(adBadgeIsHidden: Boolean?) = apply { this.adBadgeIsHidden = adBadgeIsHidden }
        fun adBadgeTypeface(adBadgeTypeface: Typeface?) = apply { this.adBadgeTypeface = adBadgeTypeface }
        fun adBadgeShowOnThumbnails(adBadgeShowOnThumbnails: Boolean?) = apply { this.adBadgeShowOnThumbnails = adBadgeShowOnThumbnails }
        /**
         * Creates a new AdBadgeOption on each call, so one Builder can produce several separate
         * options.
         */
        fun build(): AdBadgeOption =
            AdBadgeOption().apply {
                // this@Builder is required because inside apply the plain names resolve to the new
                // option's own fields.
                this.adBadgeBackColor = this@Builder.adBadgeBackColor
                this.adBadgeTextColor = this@Builder.adBadgeTextColor
                this.adBadgeLabel = this@Builder.adBadgeLabel
                this.adBadgeIsHidden = this@Builder.adBadgeIsHidden
                this.adBadgeTypeface = this@Builder.adBadgeTypeface
                this.adBadgeShowOnThumbnails = this@Builder.adBadgeShowOnThumbnails
            }
    }

    companion object {
        /**
         * For each field, takes the priority value unless it is null, else the other option's
         * value; a priority hidden flag of false still wins over true, because only null falls
         * through.
         */
        fun prioritizedMerge(
            priorityAdBadgeOption: AdBadgeOption,
            adBadgeOption: AdBadgeOption,
        ) = Builder()
            .adBadgeBackColor(priorityAdBadgeOption.adBadgeBackColor ?: adBadgeOption.adBadgeBackColor)
            .adBadgeTextColor(priorityAdBadgeOption.adBadgeTextColor ?: adBadgeOption.adBadgeTextColor)
            .adBadgeLabel(priorityAdBadgeOption.adBadgeLabel ?: adBadgeOption.adBadgeLabel)
            .adBadgeIsHidden(priorityAdBadgeOption.adBadgeIsHidden ?: adBadgeOption.adBadgeIsHidden)
            .adBadgeShowOnThumbnails(priorityAdBadgeOption.adBadgeShowOnThumbnails ?: adBadgeOption.adBadgeShowOnThumbnails)
            .adBadgeTypeface(priorityAdBadgeOption.adBadgeTypeface ?: adBadgeOption.adBadgeTypeface)
            .build()
        @ColorInt
        const val DEFAULT_AD_BADGE_BACK_COLOR: Int = -162432786
        @ColorInt
        const val DEFAULT_AD_BADGE_TEXT_COLOR: Int = -1
        const val DEFAULT_AD_BADGE_IS_HIDDEN = false
        const val DEFAULT_TYPEFACE_RESOURCE_ID = -1
        /**
         * Index 0 is the position of SPONSORED in AdBadgeTextType, the same entry as
         * DEFAULT_AD_BADGE_LABEL.
         */
        const val DEFAULT_AD_BADGE_LABEL_INDEX = 0
        val DEFAULT_AD_BADGE_FONT: Typeface = Typeface.DEFAULT
        val DEFAULT_AD_BADGE_LABEL: AdBadgeTextType = AdBadgeTextType.SPONSORED
        const val DEFAULT_AD_BADGE_SHOW_ON_THUMBNAILS = false
    }
}
