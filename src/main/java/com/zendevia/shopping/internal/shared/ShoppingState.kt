/*
 * Immutable snapshot of one product's shopping view; findSelectedUnit matches the chosen
 * attributes against the product's units, and withAttribute returns a copy with one attribute's
 * choice replaced.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.shopping.internal.ProductAttribute

internal data class ShoppingState(
    val productsList: List<Product>,
    val currentUserSelection:List<ProductAttribute>,
    val currentProduct: Product,
    val userIntentionAttribute: ProductAttribute?,
    val currentProductHasKeyMoment: Boolean,
    val onKeyMomentClicked: (() -> Unit)?,
) {
    fun findSelectedUnit(): ProductUnit? {
        // Returns the first unit whose every option has a non-empty chosen value equal to the
        // option's value; a unit with no options matches at once.
        return currentProduct.units.firstOrNull { unit ->
            unit.options.all { option ->
                currentUserSelection.find { it.name == option.name }?.selectedOption.run {
                    !this.isNullOrEmpty() && this == option.value
                }
            }
        }
    }

    fun withAttribute(
        attribute: ProductAttribute,
        attributeValue: String,
    ): ShoppingState {
        val updateAttributeValue = ProductAttribute.copyWithSelectedOption(
            attribute,
            selectedOption = attributeValue,
        )

        val updateAttributes = currentUserSelection.map {
            // Matching is by exact name; an unknown name leaves the list unchanged.
            if(it.name == updateAttributeValue.name )  updateAttributeValue else it
        }

        return copy(
            currentUserSelection = updateAttributes
        )
    }
}
