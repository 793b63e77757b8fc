package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.ProductImage
import com.zendevia.feed.internal.remote.model.ProductImageRemoteModel

/** Maps a remote product image to the domain's [ProductImage] (bound as the product-image mapper). */
internal class FeedRequestMapper {
    fun map(image: ProductImageRemoteModel): ProductImage =
        ProductImage(id = image.id, url = image.url, position = image.position)
}
