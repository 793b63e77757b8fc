package com.zendevia.shopping.internal.products

internal class ProductAdapterProvider(
    private val fragment: ProductsFragment
) : () -> ProductListAdapter {
    /**
     * Each call builds a new adapter sharing the fragment's image loader.
     */
    override fun invoke(): ProductListAdapter {
        return ProductListAdapter(fragment.imageLoader, fragment)
    }
}
