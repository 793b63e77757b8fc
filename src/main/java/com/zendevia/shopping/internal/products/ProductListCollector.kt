/*
 * Replaces the adapter's items with each emitted list and then redraws every row, so nothing from
 * the previous emission is kept.
 */
package com.zendevia.shopping.internal.products

import kotlinx.coroutines.flow.FlowCollector

internal class ProductListCollector(
    private val fragment: ProductsFragment
) : FlowCollector<ProductListData> {
    override suspend fun emit(value: ProductListData) {
        val items = value.items

        with(fragment.productAdapter) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }
}
