/*
 * Suspends while rendering each view model UI state onto the sheet.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectUiState() {
    viewModel.uiState.collect(UiStateRenderer(this))
}
