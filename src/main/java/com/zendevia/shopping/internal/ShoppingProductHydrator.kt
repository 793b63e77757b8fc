package com.zendevia.shopping.internal

import com.zendevia.common.product.Product
import com.zendevia.shopping.ProductHydrator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * Holds a private mutable copy of the products; hydrated replacements are published through
 * updates.
 */
class ShoppingProductHydrator(
    products: List<Product>
) : ProductHydrator {

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun hydrate(productId: String, builderBlock: (ProductHydrator.ProductBuilder) -> ProductHydrator.ProductBuilder) {
        synchronized(this) {
            // Unknown product ids are ignored.
            val oldProduct = products.firstOrNull { it.id == productId } ?: return
            val product = builderBlock.invoke(ProductHydrator.ProductBuilder(oldProduct)).product
            products.remove(oldProduct)
            // The replacement goes to the end of the list, so hydrated products move to the last
            // position.
            products.add(product)
        }
    }

    override fun completeHydration(): List<Product> {
        synchronized(this) {
            // Emission runs asynchronously; the list is returned before collectors see it, and a
            // MutableSharedFlow without replay gives late subscribers nothing.
            scope.launch {
                productsFlow.emit(products)
            }
            // Returns the internal mutable list itself, not a snapshot.
            return products
        }
    }

    private val productsFlow = MutableSharedFlow<List<Product>>()
    val updates = productsFlow

    private val products = products.toMutableList()
}
