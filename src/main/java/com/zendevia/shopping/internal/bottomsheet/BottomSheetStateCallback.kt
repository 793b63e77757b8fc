/*
 * Forwards a sheet's state changes to the listener held on a BasicBottomSheetBehavior. The
 * listener is read again at each change, so it can be replaced or cleared later.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateCallback(private val behavior: BasicBottomSheetBehavior) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        /* no-op */
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        behavior.sheetListener?.onStateChanged(newState)
        // Dragging, settling and any other state reach only onStateChanged; these three also get
        // their own call.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> behavior.sheetListener?.onExpanded()
            BottomSheetBehavior.STATE_COLLAPSED -> behavior.sheetListener?.onCollapsed()
            BottomSheetBehavior.STATE_HIDDEN -> behavior.sheetListener?.onDismissed()
        }
    }
}
