/*
 * Collects the hydrator's product-list updates and hands each list to a ProductsUpdateCollector.
 * It suspends until the flow completes or the coroutine is cancelled.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.internal.ShoppingProductHydrator

internal class ProductListObserver(
    private val hydrator: ShoppingProductHydrator,
    private val viewModel: ShoppingStateManager,
) {
    suspend fun observe() {
        hydrator.updates.collect(
            ProductsUpdateCollector(viewModel)
        )
    }
}
