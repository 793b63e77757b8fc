/*
 * Merges each incoming product list into the shared shopping state. The current product is
 * replaced by the entry with the same internal id, and its attributes are rebuilt. The user's
 * earlier non-empty choices are carried over by attribute name.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.ProductUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProductsUpdateCollector(
    private val viewModel: ShoppingStateManager,
) : FlowCollector<List<Product>> {
    override suspend fun emit(updatedProducts: List<Product>) {
        viewModel.shoppingStateFlow.update { currentState ->
            if (currentState == null) return@update null
            // Say ids A and B arrive while C is shown. C is kept, but productsList still becomes
            // the new list.
            val updatedProduct = updatedProducts.firstOrNull {
                it.internalId == currentState.currentProduct.internalId
            } ?: currentState.currentProduct
            val currentSelections = currentState.currentUserSelection
            // The map runs over the new product's attributes, so a selection whose name no longer
            // appears is lost.
            val newAttributes = ProductUtils.buildAttributes(updatedProduct).map { newAttr ->
                val existingSelection = currentSelections
                    .firstOrNull { it.name == newAttr.name }
                    ?.selectedOption

                // A null or empty selection counts as none, so the rebuilt attribute is kept
                // unchanged.
                if (!existingSelection.isNullOrEmpty()) {
                    val currentSelection = currentSelections.firstOrNull { it.name == newAttr.name }

                    newAttr.copyWithSelectedOption(currentSelection?.selectedOption)
                } else {
                    newAttr
                }
            }
            currentState.copy(
                productsList = updatedProducts,
                currentUserSelection = newAttributes,
                currentProduct = updatedProduct,
            )
        }
    }
}
