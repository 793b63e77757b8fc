/*
 * Holds one product attribute: its name, the set of values it can take, its category and the value
 * now chosen, which is null when nothing is chosen. Copies swap the choice and leave the original
 * unchanged.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.ProductUnitOption

data class ProductAttribute(
    val name: String,
    val options: Set<String>,
    val category: ProductUnitOption.CATEGORY,
    val selectedOption: String?
) {
    /** This attribute with [selectedOption] as its chosen value. */
    fun copyWithSelectedOption(selectedOption: String?): ProductAttribute = copy(selectedOption = selectedOption)

    companion object {
        // Does the same copy as the member function, but takes the attribute as an argument.
        fun copyWithSelectedOption(attribute: ProductAttribute, selectedOption: String?): ProductAttribute =
            attribute.copyWithSelectedOption(selectedOption)
    }
}
