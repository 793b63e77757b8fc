/*
 * Forwards a color swatch tap as an attribute selection, but ignores swatches whose item has no
 * image.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem

internal fun ProductDetailsFragment.onColorClick(item: ProductColorItem) {
    if (item.image != null) {
        viewModel.sharedViewModel.onAttributeSelected(item.colorOption.name, item.colorOption.value)
    }
}
