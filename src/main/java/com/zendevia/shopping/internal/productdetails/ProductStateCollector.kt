package com.zendevia.shopping.internal.productdetails

/**
 * Collects the shared shopping state for the product details view model.
 */
internal class ProductStateCollector(private val viewModel: ProductDetailsViewModel) {

    /**
     * Starts collecting the shared state; never returns normally.
     */
    suspend operator fun invoke() {
        // Collection suspends for as long as the shared state flow stays active, so this call
        // normally runs until its coroutine is cancelled.
        viewModel.sharedViewModel.shoppingStateValues.collect(
            SharedStateCollector(viewModel),
        )
    }
}
