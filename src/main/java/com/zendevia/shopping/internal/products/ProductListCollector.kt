package com.zendevia.shopping.internal.products

import kotlinx.coroutines.flow.FlowCollector

internal class ProductListCollector(
    private val viewModel: ProductsViewModel
) : FlowCollector<ProductListData> {
    /**
     * Replaces the whole list and redraws every row; an empty emission clears the list.
     */
    override suspend fun emit(value: ProductListData) {
        val items = value.items

        with(viewModel.productAdapter) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }
}
