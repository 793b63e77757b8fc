/*
 * Keeps its own mutable copy of the products. hydrate replaces a product by id, and
 * completeHydration publishes a snapshot through updates. Both lock on this instance, so
 * replacements and snapshots never interleave.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.Product
import com.zendevia.shopping.ProductHydrator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

class ShoppingProductHydrator(
    products: List<Product>
) : ProductHydrator {

    /**
     * SupervisorJob keeps one failed emission from cancelling the scope. Main means the emission
     * runs on the main thread after completeHydration has returned.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun hydrate(productId: String, builderBlock: (ProductHydrator.ProductBuilder) -> ProductHydrator.ProductBuilder) {
        synchronized(this) {
            // An unknown id leaves the list unchanged, and only the first product with that id is
            // replaced.
            val oldProduct = products.firstOrNull { it.id == productId } ?: return
            val product = builderBlock.invoke(ProductHydrator.ProductBuilder(oldProduct)).product
            // The replacement keeps the position of the product it replaces.
            products[products.indexOf(oldProduct)] = product
        }
    }

    override fun completeHydration(): List<Product> {
        synchronized(this) {
            val snapshot = products.toList()
            scope.launch {
                // A MutableSharedFlow with no replay or buffer suspends until collectors take the
                // value, and with no collectors the value is dropped.
                productsFlow.emit(snapshot)
            }
            // Returns a snapshot of the list, not the internal mutable list.
            return snapshot
        }
    }

    private val productsFlow = MutableSharedFlow<List<Product>>()
    val updates = productsFlow

    /**
     * Copying means the caller's list is never changed by hydrate.
     */
    private val products = products.toMutableList()
}
