/*
 * Sealed hierarchy of in-video-pager ad setups: a pre-roll variant that may carry an interstitial,
 * and an interstitial variant whose only concrete kind is Fwai. Each variant exposes interval and
 * offset, and both pass showOnlyOnce as false.
 */
package com.zendevia.common.ad

import java.io.Serializable

sealed class InVideoPagerAdSettings(
    val adTag: String,
    val showOnlyOnce: Boolean,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    data class PreRollIma(val adTagUrl: String, val interstitialAdSettings: Interstitial?) :
        InVideoPagerAdSettings(adTagUrl, showOnlyOnce = false) {
        /**
         * Delegates to the attached interstitial, or gives 0 when there is none. The when is
         * exhaustive only because Fwai is Interstitial's sole subclass, so adding another subclass
         * needs a new branch here.
         */
        override val interval: Int
            get() = when (interstitialAdSettings) {
                is Interstitial.Fwai -> interstitialAdSettings.interval
                null -> 0
            }
        override val offset: Int
            get() = when (interstitialAdSettings) {
                is Interstitial.Fwai -> interstitialAdSettings.offset
                null -> 0
            }
    }

    sealed class Interstitial(adTag: String) :
        InVideoPagerAdSettings(adTag, showOnlyOnce = false) {
        /**
         * Supplies offset and interval straight from its constructor arguments.
         */
        class Fwai(adTag: String, override val offset: Int, override val interval: Int) :
            Interstitial(adTag)
    }

    abstract val interval: Int
    abstract val offset: Int
}
