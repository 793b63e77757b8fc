/*
 * Builds a ProductDetailsAdapter wired to one ProductDetailsFragment. The fragment acts as the
 * attribute-click listener and supplies its lifecycle scope, the values of its htmlParser and
 * imageLoader, and its color and link handlers. Each call creates a new adapter.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.lifecycle.lifecycleScope

internal class ProductDetailsAdapterFactory(
    private val fragment: ProductDetailsFragment
) {

    operator fun invoke(): ProductDetailsAdapter {
        return ProductDetailsAdapter(
            onAttributeClickListener = fragment,
            lifecycleCoroutineScope = fragment.lifecycleScope,
            htmlParser = fragment.htmlParser.value,
            imageLoader = fragment.imageLoader.value,
            onColorClickListener = fragment::onColorClick,
            onPdpLinkClick = fragment::onPdpLinkClick
        )
    }
}
