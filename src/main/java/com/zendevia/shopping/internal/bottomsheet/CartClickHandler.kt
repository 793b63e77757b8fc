/*
 * Click callback that forwards each click to the state manager's cart action.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View

internal class CartClickHandler(
    private val sheet: ShoppingBottomSheet
) : (View) -> Unit {
    override fun invoke(it: View) {
        sheet.viewModel.stateManager.onCartClicked()
    }
}
