/*
 * Holds the list of items that the product details screen renders.
 */
package com.zendevia.shopping.internal.productdetails

internal data class ProductDetailsState(val items: List<ProductDetailsItem>)
