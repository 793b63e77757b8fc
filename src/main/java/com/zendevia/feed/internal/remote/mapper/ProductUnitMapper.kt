/*
 * Builds a ProductUnit from its remote form, converting prices through moneyMapper, options
 * through productUnitOptionMapper and the image through productImageMapper.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.ProductUnit
import com.zendevia.feed.internal.remote.model.ProductUnitRemoteModel

internal class ProductUnitMapper(
    private val moneyMapper: MoneyRemoteMapper,
    private val productUnitOptionMapper: ProductUnitOptionMapper,
    private val productImageMapper: FeedRequestMapper
) {

    fun map(unit: ProductUnitRemoteModel): ProductUnit {
        // As with products, externalId becomes id. price is always converted, while originalPrice
        // and image stay null when they are absent.
        return ProductUnit(
            id = unit.externalId,
            internalId = unit.id,
            name = unit.name,
            price = moneyMapper.toMoney(unit.price),
            originalPrice = unit.originalPrice?.run { moneyMapper.toMoney(this) },
            url = unit.url,
            options = unit.options.map(productUnitOptionMapper::map),
            image = unit.image?.run(productImageMapper::map)
        )
    }
}
