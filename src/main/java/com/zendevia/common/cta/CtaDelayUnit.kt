package com.zendevia.common.cta

/**
 * The unit of a [CtaDelay]'s value.
 */
enum class CtaDelayUnit {
    SECONDS,
    PERCENTAGE,
}
