/*
 * Copies an option's name and value unchanged and converts its category through
 * unitOptionCategoryMapper to produce the common ProductUnitOption.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.ProductUnitOption
import com.zendevia.feed.internal.remote.model.ProductUnitOptionRemoteModel

internal class ProductUnitOptionMapper(private val unitOptionCategoryMapper: FeedErrorMapper) {

    fun map(option: ProductUnitOptionRemoteModel): ProductUnitOption {
        return ProductUnitOption(
            name = option.name,
            value = option.value,
            category = unitOptionCategoryMapper.map(option.category)
        )
    }
}
