/*
 * Collects the fragment view model's product list flow and hands each emission to a new
 * ProductListCollector, suspending for as long as collection runs.
 */
package com.zendevia.shopping.internal.products

import kotlinx.coroutines.CoroutineScope

internal class ProductDataCollectingJob(
    private val fragment: ProductsFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        fragment.viewModel.productListFlow.collect(
            ProductListCollector(fragment)
        )
    }
}
