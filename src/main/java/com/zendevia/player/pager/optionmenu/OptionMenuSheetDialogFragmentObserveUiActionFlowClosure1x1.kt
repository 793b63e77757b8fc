/*
 * Handles each UI action the option menu view model emits by acting on the owning dialog fragment.
 * An open-URL action opens the share URL from the hosting activity, a close action dismisses the
 * sheet, and a menu selection loads the new items and next screen into the adapter and then
 * redecorates the list.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.common.openUrl
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class OptionMenuSheetDialogFragmentObserveUiActionFlowClosure1x1(private val fragment: OptionMenuSheetDialogFragment) :
    FlowCollector<OptionMenuSheetViewModel.UiAction> {
    override suspend fun emit(value: OptionMenuSheetViewModel.UiAction) {
        when (value) {
            is OptionMenuSheetViewModel.UiAction.OpenUrl -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this action arrives.
                fragment.requireActivity().openUrl(value.shareUrl)
            }

            is OptionMenuSheetViewModel.UiAction.Close -> {
                fragment.dismiss()
            }

            is OptionMenuSheetViewModel.UiAction.MenuSelection -> {
                fragment.adapter.setData(value.items, value.nextScreen)
                fragment.recyclerViewDecorator(value.items.size)
            }
        }
    }
}
