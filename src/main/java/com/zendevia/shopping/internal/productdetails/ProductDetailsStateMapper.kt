package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.shared.ShoppingState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps ShoppingState to ProductDetailsState by building RecyclerView items and emitting them to the downstream UI.
 */
internal class ProductDetailsStateMapper(
    private val downstream: FlowCollector<ProductDetailsState>,
    private val viewModel: ProductDetailsViewModel
) : FlowCollector<ShoppingState?> {
    /**
     * Collects the latest shopping state, rebuilds the adapter's items, and forwards them downstream.
     *
     * @param value Latest [ShoppingState] published by the shared view model, or null.
     */
    override suspend fun emit(value: ShoppingState?) {
        // A null shopping state yields an empty list rather than skipping the emission, so the
        // screen is cleared.
        val newItems = if (value == null) {
            emptyList()
        } else {
            // Locale is read on every emission, so a locale change takes effect on the next state
            // update.
            val currentLocale = viewModel.localeProvider.getLocale()
            ProductDetailsViewModel.buildItems(viewModel, value, viewModel.viewOptions, currentLocale)
        }
        // Every incoming state produces exactly one downstream emission, even when the items are
        // unchanged.
        downstream.emit(ProductDetailsState(items = newItems))
    }
}
