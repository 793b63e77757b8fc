package com.zendevia.shopping.internal.productdetails

/** DiffUtil payload used to update only the original price text in the product title item. */
internal class OriginalPricePayload(
    val originalPrice: String
)
