/*
 * Builds a CtaOption whose delay pairs a duration with its unit; the unit is read first because
 * the default duration depends on it.
 */
package com.zendevia.videofeed.options

import android.content.res.TypedArray
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.videofeed.R
import com.zendevia.viewoptions.CtaOption

/**
 * Parses the CTA option attributes of the video feed view.
 */
internal object CtaOptionAttributesMapper {
    internal val DEFAULT_CTA_DELAY_UNIT_TYPE = CtaDelayUnit.SECONDS
    private const val DEFAULT_CTA_DELAY_UNIT_TYPE_INDEX = 0

    fun from(a: TypedArray): CtaOption =
        CtaOption.Builder()
            .ctaDelay(a.getCtaDelay())
            .build()

    private fun TypedArray.getCtaDelay(): CtaDelay {
        val unit = getCtaDelayUnit()
        return CtaDelay(
            getFloat(
                R.styleable.FwVideoFeedView_fw_ctaButtonDelayDuration,
                when (unit) {
                    // With no duration set, a percentage unit defaults to 30/150, that is 0.2, and
                    // a seconds unit defaults to 3.
                    CtaDelayUnit.PERCENTAGE -> (30f / 150f)
                    CtaDelayUnit.SECONDS -> 3f
                },
            ),
            unit,
        )
    }

    /**
     * A missing unit attribute gives index 0, that is seconds, which matches
     * DEFAULT_CTA_DELAY_UNIT_TYPE; any index other than 0 or 1 throws.
     */
    private fun TypedArray.getCtaDelayUnit(): CtaDelayUnit =
        when (getInt(R.styleable.FwVideoFeedView_fw_ctaButtonDelayUnitType, DEFAULT_CTA_DELAY_UNIT_TYPE_INDEX)) {
            0 -> CtaDelayUnit.SECONDS
            1 -> CtaDelayUnit.PERCENTAGE
            else -> throw IllegalStateException("Illegal CTA delay unit")
        }
}
