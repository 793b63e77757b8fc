package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem

/**
 * Forwards a color selection from the color selector to the adapter's color click listener.
 */
internal class ColorSelectedListener(
    private val viewModel: ProductDetailsAdapter
) : (ProductColorItem) -> Unit {

    /**
     * Passes the selected color to the adapter's color click listener.
     *
     * @param productColorItem The product color item.
     */
    override fun invoke(productColorItem: ProductColorItem) {
        // Holds only the adapter, so the current listener is read at click time rather than at
        // bind time.
        viewModel.onColorClickListener(productColorItem)
    }
}
