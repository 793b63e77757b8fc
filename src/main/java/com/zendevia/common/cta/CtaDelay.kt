package com.zendevia.common.cta

import java.io.Serializable

/**
 * How long after a video starts its call-to-action shows: [value] seconds, or the fraction
 * [value] of the video's duration.
 */
data class CtaDelay(
    val value: Float,
    val unit: CtaDelayUnit,
) : Serializable {

    /**
     * True when the delay does not depend on the video's duration.
     */
    fun isConstant(): Boolean = unit == CtaDelayUnit.SECONDS

    fun getDelayInMillis(durationInSeconds: Long): Long = when (unit) {
        CtaDelayUnit.SECONDS -> (value * 1000).toLong()
        CtaDelayUnit.PERCENTAGE -> (durationInSeconds * value * 1000).toLong()
    }
}
