package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.ProductImage

/** Orders product images by position, the ones without a position last. */
internal class ProductImagePositionComparator : Comparator<ProductImage> {
    override fun compare(first: ProductImage, second: ProductImage): Int =
        compareValues(first.position ?: Int.MAX_VALUE, second.position ?: Int.MAX_VALUE)
}
