/*
 * Holds the layout resource and view ids that native ad rendering binds ad fields into. Instances
 * come only from Builder, because the constructor is private. Callers chain the setters for the
 * ids they need, in any order, and build copies the current values into a new binder.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.annotation.LayoutRes

@Keep
class CrackleNativeAdViewBinder private constructor(
    @param:LayoutRes @field:LayoutRes val layoutResourceId: Int,
    @param:IdRes @field:IdRes val headlineTextViewId: Int,
    @param:IdRes @field:IdRes val advertiserTextViewId: Int,
    @param:IdRes @field:IdRes val bodyTextViewId: Int,

    @param:IdRes @field:IdRes val iconImageViewId: Int,
    @param:IdRes @field:IdRes val optionsContentViewGroupId: Int,
    @param:IdRes @field:IdRes val starRatingContentViewGroupId: Int,
    @param:IdRes @field:IdRes val mediaContentViewGroupId: Int,
    @param:IdRes @field:IdRes val callToActionButtonId: Int
) {

    @Keep
    class Builder(@field:LayoutRes @param:LayoutRes private val layoutResourceId: Int) {
        /**
         * Every id defaults to -1 until its setter is called, so a binder built without that
         * setter carries -1 in that slot.
         */
        @IdRes
        private var headlineTextViewId: Int = -1

        @IdRes
        private var advertiserTextViewId: Int = -1

        @IdRes
        private var bodyTextViewId: Int = -1

        @IdRes
        private var iconImageViewId: Int = -1

        @IdRes
        private var optionsContentViewGroupId: Int = -1

        @IdRes
        private var starRatingContentViewGroupId: Int = -1

        @IdRes
        private var mediaContentViewGroupId: Int = -1

        @IdRes
        private var callToActionButtonId: Int = -1

        constructor() : this(-1)

        /**
         * Each setter overwrites its slot, so the last call wins, and returns this builder for
         * chaining.
         */
        fun setHeadlineTextViewId(@IdRes headlineTextViewId: Int): Builder {
            this.headlineTextViewId = headlineTextViewId
            return this
        }

        fun setAdvertiserTextViewId(@IdRes advertiserTextViewId: Int): Builder {
            this.advertiserTextViewId = advertiserTextViewId
            return this
        }

        fun setBodyTextViewId(@IdRes bodyTextViewId: Int): Builder {
            this.bodyTextViewId = bodyTextViewId
            return this
        }

        fun setIconImageViewId(@IdRes iconImageViewId: Int): Builder {
            this.iconImageViewId = iconImageViewId
            return this
        }

        fun setOptionsContentViewGroupId(@IdRes optionsContentViewGroupId: Int): Builder {
            this.optionsContentViewGroupId = optionsContentViewGroupId
            return this
        }

        fun setStarRatingContentViewGroupId(@IdRes starRatingContentViewGroupId: Int): Builder {
            this.starRatingContentViewGroupId = starRatingContentViewGroupId
            return this
        }

        fun setMediaContentViewGroupId(@IdRes mediaContentViewGroupId: Int): Builder {
            this.mediaContentViewGroupId = mediaContentViewGroupId
            return this
        }

        fun setCallToActionButtonId(@IdRes callToActionButtonId: Int): Builder {
            this.callToActionButtonId = callToActionButtonId
            return this
        }

        /**
         * No ids are checked here, and -1 values pass through unchanged. The builder keeps its
         * state, so it can be changed and built again without affecting earlier binders, whose ids
         * were copied as plain Int values.
         */
        fun build(): CrackleNativeAdViewBinder {
            return CrackleNativeAdViewBinder(
                layoutResourceId,
                headlineTextViewId,
                advertiserTextViewId,
                bodyTextViewId,
                iconImageViewId,
                optionsContentViewGroupId,
                starRatingContentViewGroupId,
                mediaContentViewGroupId,
                callToActionButtonId
            )
        }

    }

}
