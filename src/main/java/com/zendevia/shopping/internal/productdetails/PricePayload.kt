package com.zendevia.shopping.internal.productdetails

/** DiffUtil payload used to update only the current price text in the product title item. */
internal class PricePayload(
    val price: String
)
