/*
 * Relays a product-page link tap from the fragment to its view model.
 */
package com.zendevia.shopping.internal.productdetails

internal fun ProductDetailsFragment.onPdpLinkClick() {
    viewModel.onPdpLinkClick()
}
