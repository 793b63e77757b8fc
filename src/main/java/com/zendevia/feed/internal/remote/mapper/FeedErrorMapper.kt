package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.ProductUnitOption
import com.zendevia.feed.internal.remote.model.UnitOptionCategoryRemoteModel

/** Maps a product unit option's remote category to the domain's category (bound as the unit-option category mapper). */
internal class FeedErrorMapper {
    fun map(category: UnitOptionCategoryRemoteModel): ProductUnitOption.CATEGORY =
        when (category) {
            UnitOptionCategoryRemoteModel.COLOR -> ProductUnitOption.CATEGORY.COLOR
            UnitOptionCategoryRemoteModel.OTHER -> ProductUnitOption.CATEGORY.OTHER
        }
}
