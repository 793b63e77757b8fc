package com.zendevia.shopping.internal.products

import kotlinx.coroutines.CoroutineScope

internal class ProductDataCollectingJob(
    private val viewModel: ProductsViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Suspends until the product flow completes or the calling coroutine is cancelled; the
        // scope argument is unused.
        viewModel.viewModel.productListFlow.collect(
            ProductListCollector(viewModel)
        )
    }
}
