/*
 * Collects the fragment view model's event flow into a UnitCollector tied to the fragment,
 * suspending while the flow runs.
 */
package com.zendevia.shopping.internal.products

import kotlinx.coroutines.CoroutineScope

internal class ProductEventCollectingJob(
    private val fragment: ProductsFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        fragment.viewModel.eventFlow.collect(
            UnitCollector(fragment)
        )
    }
}
