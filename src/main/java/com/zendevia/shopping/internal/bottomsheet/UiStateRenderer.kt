/*
 * Applies each emitted bottom sheet state to the sheet's views. One icon color resource tints the
 * back arrow, title and cart icon. Separate resources set the layout background and the footer and
 * divider colors. Each emission also refreshes cart and CTA visibility, the cart's empty look, the
 * title text and the CTA button state.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zendevia.shopping.R
import com.zendevia.shopping.internal.setTintColor
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateRenderer(
    private val sheet: ShoppingBottomSheet
) : FlowCollector<BottomSheetState> {

    override suspend fun emit(value: BottomSheetState) = with(sheet.binding) {
        val color = value.iconsColorRes

        ivNavigateBack.setTintColor(color)
        tvTitle.setTextColor(ContextCompat.getColor(sheet.context, color))
        ivShoppingCart.setColor(color)
        sheet.binding.bottomSheetLayout.background =
            ContextCompat.getDrawable(sheet.context, value.backgroundDrawableRes)
        flFooter.setBackgroundColor(ContextCompat.getColor(sheet.context, value.footerColorRes))
        footerDivider.setBackgroundColor(ContextCompat.getColor(sheet.context, value.footerDividerColorRes))
        ivShoppingCart.isVisible = value.showShoppingCart
        ivShoppingCart.setIsEmpty(value.isShoppingCartEmpty)
        btnCta.isVisible = value.isCtaVisible
        // A null title falls back to the default shop string resource.
        tvTitle.text = value.title ?: sheet.resources.getText(R.string.fw_shopping__shop)
        btnCta.bind(value.shoppingCtaButtonState)
    }
}
