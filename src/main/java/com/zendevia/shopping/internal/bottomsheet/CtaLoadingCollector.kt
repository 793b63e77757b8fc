/*
 * Watches CTA button status and, once the status is anything other than Loading, cancels the view
 * model's pending CTA job and clears the reference.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.Shopping
import kotlinx.coroutines.flow.FlowCollector

internal class CtaLoadingCollector(private val viewModel: BottomSheetViewModel) : FlowCollector<Shopping.CtaButtonStatus> {

    override suspend fun emit(value: Shopping.CtaButtonStatus) {
        if (value != Shopping.CtaButtonStatus.Loading) {
            viewModel.ctaJob?.cancel()
            viewModel.ctaJob = null
        }
    }
}
