/*
 * Maps shared navigation intents onto the bottom sheet. Retry makes the sheet visible and expands
 * it, a loading state hides it, load-more marks the behavior as loading more, and any other intent
 * is ignored. Behavior updates are skipped while bottomSheetBehavior is null.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.zendevia.shopping.internal.shared.LoadMoreAction
import com.zendevia.shopping.internal.shared.LoadingState
import com.zendevia.shopping.internal.shared.RetryAction
import com.zendevia.shopping.internal.shared.ShoppingIntent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class SharedEventCollector(
    private val sheet: ShoppingBottomSheet
) : FlowCollector<ShoppingIntent> {

    override suspend fun emit(value: ShoppingIntent) {
        when (value) {
            is RetryAction -> {
                sheet.setVisibility(View.VISIBLE)
                sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }

            is LoadingState -> {
                sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }

            // Matched by equality with the single instance, unlike the type checks above.
            LoadMoreAction.INSTANCE -> {
                sheet.bottomSheetBehavior?.isLoadingMore = true
            }

            else -> {}
        }
    }
}
