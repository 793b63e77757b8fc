/*
 * Immutable countdown settings built through a Builder. The Builder keeps unset fields as null so
 * that build() can substitute defaults: hidden unless told otherwise, and a dark theme.
 */
package com.zendevia.common.player

import com.zendevia.common.Theme

class LivestreamCountDownOption private constructor(
    val isHidden: Boolean,
    val theme: Theme
) {

    class Builder {

        companion object {
            private const val DEFAULT_IS_HIDDEN = true
            private val DEFAULT_THEME = Theme.DARK
        }

        /**
         * These are nullable so build() can tell a field that was never set from an explicit
         * value; for example, with no isHidden call the result is hidden.
         */
        private var isHidden: Boolean? = null
        private var theme: Theme? = null

        fun isHidden(isHidden: Boolean) = apply { this.isHidden = isHidden }

        /**
         * Sets countdown timer theme.
         *
         * [theme] Theme.DARK is the default value.
         */
        fun theme(theme: Theme) = apply { this.theme = theme }

        fun build(): LivestreamCountDownOption {
            return LivestreamCountDownOption(
                isHidden = isHidden ?: DEFAULT_IS_HIDDEN,
                theme = theme ?: DEFAULT_THEME
            )
        }
    }
}
