/*
 * Moves the sheet's pager to each emitted screen. The screen type's index selects the page, and
 * its flag chooses animated scrolling.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.internal.shared.ScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenPageCollector(
    private val sheet: ShoppingBottomSheet
) : FlowCollector<ScreenState> {

    override suspend fun emit(value: ScreenState) {
        onScreenChanged(value)
    }

    private fun onScreenChanged(screen: ScreenState) {
        // Posting makes emit return at once, and the page switch runs later on the handler's
        // thread.
        sheet.uiHandler.post {
            setPagerScreen(sheet, screen)
        }
    }

    companion object {
        private fun setPagerScreen(sheet: ShoppingBottomSheet, screen: ScreenState) {
            sheet.binding.bottomSheetPager
                .setCurrentItem(screen.type.index, screen.openWithAnimation)
        }
    }
}
