/*
 * Suspends while feeding drawer screen states into the pager page collector.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectScreenFlow() {
    viewModel.stateManager.drawerStateValues.collect(ScreenPageCollector(this))
}
