/*
 * Collects the shopping implementation's events with a ViewEventCollector bound to this manager,
 * suspending while the flow runs.
 */
package com.zendevia.shopping.internal.shared

internal class ProductsCollector (private val viewModel: ShoppingStateManager) {
    suspend fun collect() {
        viewModel.shoppingImpl.events.collect(
            ViewEventCollector(viewModel)
        )
    }
}
