/*
 * Converts a remote product into the common Product. It maps the units first and collects one
 * image slot per unit, then maps the product's own images and picks a main image. The remote
 * externalId becomes id, and the remote id becomes internalId.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.BusinessStore
import com.zendevia.common.product.Product
import com.zendevia.feed.internal.remote.model.ProductRemoteModel

internal class ProductMapper(
    private val productUnitMapper: ProductUnitMapper,
    private val productImageMapper: FeedRequestMapper
) {

    fun map(product: ProductRemoteModel): Product {
        val units = product.units.map(productUnitMapper::map)
        // Holds one entry per unit, in unit order, including null entries for units without an
        // image.
        val productUnitImages = units.map { it.image }
        // mainProductImage below is the first of these after sorting with
        // ProductImagePositionComparator, or null when the product has no images.
        val productImages = product.images.map(productImageMapper::map)

        return Product(
            id = product.externalId,
            internalId = product.id,
            name = product.name,
            currency = product.currency,
            description = product.description,
            attributeNames = product.options,
            units = units,
            unitsImages = productUnitImages,
            images = productImages,
            mainProductImage = productImages.sortedWith(ProductImagePositionComparator()).firstOrNull(),
            hidePrice = product.hidePrice,
            businessStore = BusinessStore(
                id = product.businessStore.id,
                name = product.businessStore.name
            )
        )
    }
}
