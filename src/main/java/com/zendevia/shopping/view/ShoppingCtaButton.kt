/*
 * Renders a call-to-action button whose label, loader, dim overlay and enabled flag all come from
 * one UiState passed to bind. The companion factories build the three usual states: loading hides
 * the label and shows the loader, enabled allows clicks, and disabled dims the button and blocks
 * clicks. Taps on the inner button are forwarded to whatever listener was last given through
 * setOnClickListener.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.databinding.FwShoppingBtnCtaButtonBinding
import com.zendevia.utility.setOnSingleClick

internal class ShoppingCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Every field but loaderColor has a default, so a bare UiState shows the add-to-cart label
     * with clicks blocked.
     */
    data class UiState(
        val text: ShoppingCtaButtonOptions.Text = ShoppingCtaButtonOptions.Text.ADD_TO_CART,
        val isLoaderVisible: Boolean = false,
        val isDimOverlayVisible: Boolean = false,
        val isClickAllowed: Boolean = false,
        @ColorInt val loaderColor: Int,
    ) {

        companion object {

            /**
             * Leaves isClickAllowed at its false default, so the button cannot be tapped while
             * loading.
             */
            fun loading(@ColorInt loaderColor: Int) = UiState(
                text = ShoppingCtaButtonOptions.Text.NONE,
                isLoaderVisible = true,
                loaderColor = loaderColor,
            )

            fun enabled(
                text: ShoppingCtaButtonOptions.Text,
                @ColorInt loaderColor: Int,
            ) = UiState(
                text = text,
                isLoaderVisible = false,
                isDimOverlayVisible = false,
                isClickAllowed = true,
                loaderColor = loaderColor,
            )

            fun disabled(
                text: ShoppingCtaButtonOptions.Text,
                @ColorInt loaderColor: Int,
            ) = UiState(
                text = text,
                isLoaderVisible = false,
                isDimOverlayVisible = true,
                isClickAllowed = false,
                loaderColor = loaderColor,
            )
        }
    }

    private val binding = FwShoppingBtnCtaButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Kept here as well as in the superclass so the inner button's single-click handler can call
     * it; while it is null, taps do nothing.
     */
    private var clickListener: OnClickListener? = null

    init {
        binding.button.setOnSingleClick {
            clickListener?.onClick(this)
        }
    }

    /**
     * NONE maps to an empty label, which is what the loading state uses so that only the loader
     * shows. Clicks reach the listener only through the inner button, so setting isEnabled from
     * isClickAllowed is what blocks them.
     */
    fun bind(state: UiState) = with(binding) {
        loader.isVisible = state.isLoaderVisible
        dimOverlay.isVisible = state.isDimOverlayVisible
        button.text = when (state.text) {
            ShoppingCtaButtonOptions.Text.ADD_TO_CART -> context.getString(R.string.fw_shopping__add_to_cart)
            ShoppingCtaButtonOptions.Text.SHOP_NOW -> context.getString(R.string.fw_shopping__shop_now)
            ShoppingCtaButtonOptions.Text.NONE -> ""
        }
        binding.button.isEnabled = state.isClickAllowed
        loader.setIndeterminateProgressColor(state.loaderColor)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }
}
