/*
 * Declares a contract for filling in product data by id and collecting the finished list, plus two
 * fluent builders that edit a Product and its ProductUnit variants. Each builder setter replaces
 * the held value with a data-class copy that changes one field, then returns the builder so calls
 * can chain. ProductBuilder.variant nests a ProductVariantBuilder for one unit and splices the
 * edited unit back into the product's unit list.
 */
package com.zendevia.shopping

import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit

interface ProductHydrator {

    fun completeHydration(): List<Product>

    fun hydrate(id: String, builderBlock: (ProductBuilder) -> ProductBuilder)

    class ProductBuilder internal constructor(internal var product: Product) {

        fun isAvailable(isAvailable: Boolean): ProductBuilder {
            product = product.copy(isInStock = isAvailable)
            return this
        }

        fun description(description: String): ProductBuilder {
            product = product.copy(description = description)
            return this
        }

        fun name(name: String): ProductBuilder {
            product = product.copy(name = name)
            return this
        }

        // Example: for units [a, b, c], variant("b") { it.name("x") } yields [a, b with name x,
        // c].
        fun variant(id: String, builderBlock: (ProductVariantBuilder) -> ProductVariantBuilder): ProductBuilder {
            val mutableProductUnitList = product.units.toMutableList()
            // An id that matches no unit returns the builder with the product unchanged. If
            // several units share the id, only the first match is edited.
            val productUnit = mutableProductUnitList.firstOrNull { it.id == id }
                ?: return this
            val builder = ProductVariantBuilder(productUnit)
            // The edited unit is read from the builder the block returns, so the block must return
            // a builder that carries its edits.
            val editedUnit = builderBlock(builder).productUnit
            // The edited unit keeps the position of the unit it replaces.
            mutableProductUnitList[mutableProductUnitList.indexOf(productUnit)] = editedUnit
            // The units become a new list built by toMutableList, so the list inside the previous
            // product value is left as it was.
            product = product.copy(
                units = mutableProductUnitList
            )
            return this
        }
    }

    class ProductVariantBuilder internal constructor(internal var productUnit: ProductUnit) {
        fun name(name: String): ProductVariantBuilder {
            productUnit = productUnit.copy(name = name)
            return this
        }

        fun imageUrl(url: String): ProductVariantBuilder {
            val productImage = productUnit.image
            // When the unit has no image, the safe call keeps image null, so the URL is dropped
            // rather than creating a new image.
            productUnit = productUnit.copy(image = productImage?.copy(url = url))
            return this
        }

        fun price(price: Double): ProductVariantBuilder {
            val unitPrice = productUnit.price
            // Only the amount changes and the existing currencyCode is kept. In the same way,
            // currency() below keeps the amount.
            productUnit = productUnit.copy(price = unitPrice.copy(amount = price))
            return this
        }

        fun currency(currencyCode: CurrencyCode): ProductVariantBuilder {
            val price = productUnit.price
            productUnit = productUnit.copy(price = price.copy(currencyCode = currencyCode))
            return this
        }

        fun isAvailable(isAvailable: Boolean): ProductVariantBuilder {
            productUnit = productUnit.copy(isAvailable = isAvailable)
            return this
        }

        fun url(url: String): ProductVariantBuilder {
            productUnit = productUnit.copy(url = url)
            return this
        }
    }
}
