/*
 * Models the logo choice as a closed set: NoLogo reports showLogo false and both Logo variants
 * report true, so a when over LogoConfig needs no else branch.
 */
package com.zendevia.viewoptions

sealed interface LogoConfig {
    val showLogo: Boolean

    object NoLogo : LogoConfig {
        override val showLogo: Boolean = false
    }

    sealed interface Logo : LogoConfig {
        val channelId: String
        val isClickable: Boolean

        /**
         * isClickable defaults to true when it is omitted.
         */
        data class AggregatorLogo(
            override val channelId: String,
            override val isClickable: Boolean = true
        ) : Logo {
            override val showLogo: Boolean = true
        }

        data class CreatorLogo(
            override val channelId: String,
            override val isClickable: Boolean = true
        ) : Logo {
            override val showLogo: Boolean = true
        }
    }
}
