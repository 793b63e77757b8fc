/*
 * Builds a ViewOptions from the XML attributes of an FwVideoFeedView. One styled-attribute array
 * is obtained, then each option group is read from it, either by its own attributes mapper or by a
 * private TypedArray extension here for the ad and ad-badge groups. The array is recycled only
 * after the builder chain has read every value.
 */
package com.zendevia.videofeed.options

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.common.ad.AdOption
import com.zendevia.videofeed.R
import com.zendevia.viewoptions.ViewOptions

internal object ViewOptionsAttributesMapper {

    fun from(context: Context, attrs: AttributeSet?): ViewOptions {
        // Every getter below reads from this one array, so it has to stay alive until the whole
        // builder chain has been evaluated.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FwVideoFeedView)

        val viewOptions = ViewOptions.Builder()
            .baseOption(BaseOptionAttributesMapper.from(typedArray))
            .layoutOption(LayoutOptionAttributesMapper.from(typedArray))
            .titleOption(TitleOptionAttributesMapper.from(context, typedArray))
            .adOption(typedArray.getAdOption())
            .adBadgeOption(typedArray.getAdBadgeOption(context))
            .playerOption(PlayerOptionAttributesMapper.from(typedArray))
            .ctaOption(CtaOptionAttributesMapper.from(typedArray))
            .build()

        // Runs after build(), when all values have already been read out; a TypedArray must not be
        // read after it is recycled.
        typedArray.recycle()

        return viewOptions
    }

    private fun TypedArray.getAdOption(): AdOption {
        return AdOption.Builder()
            .adsFetchTimeoutInSeconds(getAdsFetchTimeoutInSeconds())
            .build()
    }

    /**
     * Falls back to 10 seconds when the attribute is absent, the same fallback the merger uses.
     */
    private fun TypedArray.getAdsFetchTimeoutInSeconds() =
        getInt(R.styleable.FwVideoFeedView_fw_adsFetchTimeoutInSeconds, 10)

    private fun TypedArray.getAdBadgeOption(context: Context): AdBadgeOption {
        return AdBadgeOption.Builder()
            .adBadgeBackColor(getAdBadgeBackgroundColor())
            .adBadgeTextColor(getAdBadgeTextColor())
            .adBadgeLabel(getAdBadgeLabel())
            .adBadgeIsHidden(getAdBadgeIsHidden())
            .adBadgeShowOnThumbnails(getAdBadgeShowOnThumbnails())
            .adBadgeTypeface(getAdBadgeTextTypeface(context))
            .build()
    }

    /**
     * The hard-coded ARGB literal is used only when the attribute is unset; toInt() keeps its bit
     * pattern, so a literal above Int.MAX_VALUE becomes a negative color int.
     */
    private fun TypedArray.getAdBadgeBackgroundColor() =
        getColor(R.styleable.FwVideoFeedView_fw_adBadgeBackgroundColor, 0xf65178ee.toInt())

    private fun TypedArray.getAdBadgeTextColor() =
        getColor(R.styleable.FwVideoFeedView_fw_adBadgeTextColor, 0xFFFFFFFF.toInt())

    /**
     * The enum attribute is read as an int: 0 (also the default) gives SPONSORED, 1 gives AD, and
     * any other value makes error() throw IllegalStateException.
     */
    private fun TypedArray.getAdBadgeLabel() =
        when (getInt(R.styleable.FwVideoFeedView_fw_adBadgeLabel, 0)) {
            0 -> AdBadgeTextType.SPONSORED
            1 -> AdBadgeTextType.AD
            else -> error("Illegal Ad Badge Label")
        }

    private fun TypedArray.getAdBadgeIsHidden() =
        getBoolean(R.styleable.FwVideoFeedView_fw_adBadgeIsHidden, false)

    private fun TypedArray.getAdBadgeShowOnThumbnails() =
        getBoolean(R.styleable.FwVideoFeedView_fw_adBadgeShowOnThumbnails, false)

    private fun TypedArray.getAdBadgeTextTypeface(context: Context): Typeface? {
        // -1 marks an unset attribute, so a missing font attribute yields a null typeface instead
        // of a font lookup.
        val adBadgeTextTypefaceRes = getResourceId(R.styleable.FwVideoFeedView_fw_adBadgeTextTypeface, -1)
        return if (adBadgeTextTypefaceRes == -1) {
            null
        } else {
            ResourcesCompat.getFont(context, adBadgeTextTypefaceRes)
        }
    }
}
