/*
 * Translates bottom sheet behavior callbacks into actions on the owning sheet. Collapse and expand
 * are passed to the sheet's optional listener. State changes are written into the state manager's
 * drawer position. Dismissal hides the behavior, reports a dismiss event, re-shows the product
 * list, notifies the listener and sets the view to GONE.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.toTrackingPayload
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetCallbackImpl(
    private val sheet: ShoppingBottomSheet
) : BottomSheetListener {

    override fun onCollapsed() {
        sheet.listener?.onCollapsed()
    }

    override fun onExpanded() {
        sheet.listener?.onExpanded()
    }

    override fun onDismissed() {
        sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        // With no shopping state published yet, the dismiss event and product reset are skipped,
        // but the listener call and the GONE visibility change still run.
        val shoppingState = sheet.sharedViewModel.shoppingStateValues.value
        if (shoppingState != null) {
            with(sheet.sharedViewModel) {
                emitEvent(
                    ShoppingEvent.DismissProductSummary(
                        shoppingState.toTrackingPayload(),
                        drawerTrackingState()
                    )
                )
                showProducts(shoppingStateValues.value?.productsList)
            }
        }

        sheet.listener?.onDismissed()
        sheet.setVisibility(View.GONE)
    }

    override fun onTouchOutside() {
        sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onStateChanged(state: Int) {
        sheet.viewModel.stateManager.drawerPosition.value = state
    }
}
