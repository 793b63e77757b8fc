package com.zendevia.common.product

import java.io.Serializable

/**
 * Detailed information about the product unit which includes options and the unit image.
 *
 * @property id is a custom identifier of the unit
 * @property internalId is a unique identifier used to track a specific unit for
 * a specific product.
 * @property price is the current price of the unit
 * @property originalPrice is the original price of the unit.
 * @property url is the web link for the unit.
 * @property options represents the various unit option.
 * @property image is the image of the unit.
 */
data class ProductUnit(
    val id: String?,
    val internalId: String,
    val name: String?,
    val price: Money,
    val originalPrice: Money?,
    val url: String,
    val options: List<ProductUnitOption>,
    val image: ProductImage?,
    val isAvailable: Boolean? = true,
) : Serializable {

    /**
     * The serialVersionUID is checked when a stored or passed instance is read back, so changing
     * it or the field list makes earlier serialized units fail to load.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
