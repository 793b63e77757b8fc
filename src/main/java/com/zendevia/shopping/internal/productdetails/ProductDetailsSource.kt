package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.shared.ShoppingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The details rows built from each shopping state, through [ProductDetailsStateMapper].
 */
internal class ProductDetailsSource(
    private val upstream: Flow<ShoppingState?>,
    private val viewModel: ProductDetailsViewModel,
) : Flow<ProductDetailsState> {
    override suspend fun collect(collector: FlowCollector<ProductDetailsState>) {
        upstream.collect(ProductDetailsStateMapper(collector, viewModel))
    }
}

/** Hands each details state to the fragment's adapter. */
internal class DetailsCollector(private val fragment: ProductDetailsFragment) : FlowCollector<ProductDetailsState> {
    override suspend fun emit(value: ProductDetailsState) {
        fragment.adapter.submitList(value.items)
    }
}

/** Collects the shared shopping state for the details view model. */
internal class SharedStateCollector(private val viewModel: ProductDetailsViewModel) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        ProductDetailsViewModel.scrollToSelectedItem(viewModel)
    }
}

/** A smooth scroller that snaps the target row to the given edge (-1: start). */
internal class PositionSmoothScroller(
    private val snapPreference: Int,
    context: android.content.Context,
) : androidx.recyclerview.widget.LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = snapPreference
}
