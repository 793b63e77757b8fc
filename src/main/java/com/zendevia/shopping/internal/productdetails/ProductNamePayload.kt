package com.zendevia.shopping.internal.productdetails

/** DiffUtil payload used to update only the product name in the product title item. */
internal class ProductNamePayload(
    val productName: String
)
