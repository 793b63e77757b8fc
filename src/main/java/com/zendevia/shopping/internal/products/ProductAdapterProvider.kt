package com.zendevia.shopping.internal.products

internal class ProductAdapterProvider(
    private val viewModel: ProductsViewModel
) : () -> ProductListAdapter {
    /**
     * Each call builds a new adapter sharing the view model's image loader.
     */
    override fun invoke(): ProductListAdapter {
        return ProductListAdapter(viewModel.imageLoader, viewModel)
    }
}
