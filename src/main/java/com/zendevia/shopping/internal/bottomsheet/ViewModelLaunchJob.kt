/*
 * Starts collecting Shopping CTA status in viewModelScope, so collection stops when the view model
 * is cleared.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun BottomSheetViewModel.launchCtaStatusCollection() {
    viewModelScope.launch {
        shopping.ctaStatusFlow.collect(CtaLoadingCollector(this@launchCtaStatusCollection))
    }
}
