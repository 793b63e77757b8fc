/*
 * Click callback; each click asks the sheet's state manager to navigate back.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View

internal class BackClickHandler(
    private val sheet: ShoppingBottomSheet
) : (View) -> Unit {
    override fun invoke(it: View) {
        sheet.viewModel.stateManager.navigateBack()
    }
}
