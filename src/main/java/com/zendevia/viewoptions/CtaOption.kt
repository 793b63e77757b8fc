package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit

/**
 * The private constructor means instances come only from Builder; any property left unset in the
 * Builder arrives here as null.
 */
class CtaOption private constructor(
    val ctaDelay: CtaDelay? = null,
    val ctaMode: CtaMode? = null,
    val ctaHighlightDelay: CtaDelay? = null,
) {

    /**
     * Cta Mode options
     */
    enum class CtaMode {
        /**
         * Buttons are displayed as tiles placed on the container with full or custom width.
         */
        FULL_WIDTH,

        /**
         * Buttons are displayed inline with the width that depends on the element.
         */
        COMPACT,

        /**
         * Buttons are placed on the container with the width that depends on the element.
         */
        SIZE_TO_FIT,
    }

    /**
     * Builder class to set the parameters of the CTA. You can leave the
     * property unset or set its new value.
     *
     * Example:
     * ```
     *  CtaOption.Builder()
     *   .ctaMode(CtaOption.CtaMode.FULL_WIDTH)
     *   .ctaDelay(ctaDelay)
     *   .ctaHighlightDelay(ctaHighlightDelay)
     *   .build()
     * ```
     *
     *
     * **Note** : Use [CtaOption.Builder] to create a CtaOption.
     */
    class Builder {
        /**
         * A later call to a setter overwrites the earlier value; there is no way to clear a value
         * back to null once set.
         */
        private var ctaDelay: CtaDelay? = null
        private var ctaMode: CtaMode? = null
        private var ctaHighlightDelay: CtaDelay? = null

        /**
         * Sets the delay of CTA display.
         */
        fun ctaDelay(ctaDelay: CtaDelay?): Builder {
            this.ctaDelay = ctaDelay
            return this
        }

        /**
         * Sets the CTA mode.
         */
        fun ctaMode(ctaMode: CtaMode?): Builder {
            this.ctaMode = ctaMode
            return this
        }

        /**
         * Sets the delay of CTA highlight.
         */
        fun ctaHighlightDelay(ctaHighlightDelay: CtaDelay?): Builder {
            this.ctaHighlightDelay = ctaHighlightDelay
            return this
        }

        /**
         * Builds the CtaOption with the data options you define.
         */
        fun build(): CtaOption {
            // Unset values stay null rather than taking the companion defaults, so callers must
            // fall back to DEFAULT_CTA_MODE or DEFAULT_CTA_DELAY_UNIT_TYPE themselves.
            return CtaOption(
                ctaDelay = ctaDelay,
                ctaMode = ctaMode,
                ctaHighlightDelay = ctaHighlightDelay
            )
        }
    }

    /**
     * Fallback values for options left null; FULL_WIDTH is the mode used when ctaMode is not
     * given.
     */
    companion object {
        val DEFAULT_CTA_DELAY_UNIT_TYPE = CtaDelayUnit.SECONDS
        val DEFAULT_CTA_MODE = CtaMode.FULL_WIDTH
    }
}
