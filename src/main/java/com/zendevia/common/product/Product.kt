/*
 * Describes a sellable product with its units, images, owning store and display flags, and is
 * serializable together with the nested BusinessStore and ProductImage values.
 */
package com.zendevia.common.product

import java.io.Serializable

data class Product(
    val id: String?,
    val internalId: String,
    val name: String,
    val currency: String,
    val description: String?,
    val attributeNames: List<String>,
    val units: List<ProductUnit>,
    val unitsImages: List<ProductImage?>,
    val images: List<ProductImage>,
    val mainProductImage: ProductImage?,
    val isInStock: Boolean = true,
    val isDisabled: Boolean = false,
    val hidePrice: Boolean,
    val businessStore: BusinessStore
): Serializable {

    /**
     * Returns false when the product is out of stock or disabled, and hidePrice plays no part.
     */
    fun isAvailable() = isInStock && !isDisabled

    companion object {
        private const val serialVersionUID = 1L
    }
}
