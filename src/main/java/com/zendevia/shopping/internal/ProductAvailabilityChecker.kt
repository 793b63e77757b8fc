/*
 * Decides whether choosing one attribute value still matches a purchasable unit of the current
 * product. It compares the user's current choices, with one attribute swapped for the candidate
 * value, against the option lists of units flagged available.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.ShoppingState

internal class ProductAvailabilityChecker(private val logger: ShoppingLogger) {
    fun isCombinationAvailable(
        shoppingState: ShoppingState,
        attributeName: String,
        attributeValue: String
    ): Boolean {
        val currentProduct = shoppingState.currentProduct
        val currentUserSelection = shoppingState.currentUserSelection

        // Options are sorted so that combinations compare regardless of their order
        val availableCombinations = currentProduct.units
            .filter { it.isAvailable == true }
            .map { unit -> unit.options.sortedBy { it.name } }
            .toSet()
        logger.v("Available combinations: $availableCombinations")

        // Each attribute in the current selection becomes a ProductUnitOption that keeps its own
        // category, so the unit's option must match on name, value and category.
        val updatedUserSelection = currentUserSelection.map {
            if (it.name == attributeName) {
                ProductUnitOption(
                    name = attributeName,
                    value = attributeValue,
                    category = it.category
                )
            } else {
                // An attribute with no choice is given the value "", so it only matches units
                // whose option value is empty.
                ProductUnitOption(
                    name = it.name,
                    value = it.selectedOption ?: "",
                    category = it.category
                )
            }
        }.sortedBy { it.name }
        logger.v("Current combination: $updatedUserSelection")

        // List equality needs the same length, so a unit with more or fewer options than the
        // selection never matches. For example, with an available unit [Color=Red, Size=M] and a
        // selection of Color=Red and Size=null, checking Size/M builds [Color=Red, Size=M] and
        // returns true.
        val isAvailable = availableCombinations.contains(updatedUserSelection)
        logger.d("isAvailable: $isAvailable")
        return isAvailable
    }
}
