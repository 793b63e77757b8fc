/*
 * Holds one snapshot of how the shopping sheet looks: its title, whether the CTA footer and cart
 * icon show, the background, icon and footer colour resources, and the CTA button's state.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zendevia.shopping.view.ShoppingCtaButton

internal data class BottomSheetState(
    val title: String?,
    val isCtaVisible: Boolean = true,
    val showShoppingCart: Boolean = true,
    val isShoppingCartEmpty: Boolean,
    @DrawableRes val backgroundDrawableRes: Int,
    @ColorRes val iconsColorRes: Int,
    @ColorRes val footerColorRes: Int,
    @ColorRes val footerDividerColorRes: Int,
    val shoppingCtaButtonState: ShoppingCtaButton.UiState,
)
