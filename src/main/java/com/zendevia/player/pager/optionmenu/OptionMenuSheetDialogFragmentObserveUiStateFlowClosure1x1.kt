/*
 * Applies each UI state emitted by the option menu view model to the fragment's views: caption
 * text and visibility, the more-options container, the powered-by image and the logo. It also has
 * the fragment rebuild its menu from that state and the feed element fixed at construction.
 */
package com.zendevia.player.pager.optionmenu

import android.view.View
import com.zendevia.common.feed.FeedElement
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class OptionMenuSheetDialogFragmentObserveUiStateFlowClosure1x1(private val fragment: OptionMenuSheetDialogFragment, private val feedElement: FeedElement) :
    FlowCollector<OptionMenuSheetViewModel.UiState> {
    override suspend fun emit(value: OptionMenuSheetViewModel.UiState) {
        fragment.binding.tvCaption.text = value.caption
        fragment.binding.tvCaption.visibility =
            if (value.isCaptionVisible) View.VISIBLE else View.GONE
        fragment.binding.moreOptionsContainer.root.visibility =
            if (value.isShareButtonVisible || value.isSubtitleButtonVisible) View.VISIBLE else View.GONE
        fragment.binding.ivPoweredBy.visibility =
            if (value.isPoweredByVisible) View.VISIBLE else View.GONE
        fragment.buildOptionMenu(value, feedElement)
        if (value.isLogoVisible) {
            fragment.binding.imgLogo.visibility = View.VISIBLE
            // The logo URL is used only when the logo flag is true; otherwise the view is hidden
            // and no load is requested.
            fragment.showLogo(value.logoUrl)
        } else {
            fragment.binding.imgLogo.visibility = View.GONE
        }
    }
}
