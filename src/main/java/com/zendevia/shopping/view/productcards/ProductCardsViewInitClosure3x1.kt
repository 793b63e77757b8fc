/*
 * Collects ShoppingState emissions and fills the product card adapter. Each non-empty products
 * list becomes card items built by the view, and those items go to submitList. The click callback
 * on every item first emits a ClickProductCart tracking event. It then either opens product
 * details directly, by rebuilding state, clearing the back stack and navigating, or passes the
 * product to onProductCardClicked when a virtual feed container exists.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ProductDetailsOpener
import com.zendevia.shopping.internal.shared.RetryAction
import com.zendevia.shopping.internal.shared.ShoppingScreen
import com.zendevia.shopping.internal.shared.ShoppingState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProductCardsViewInitClosure3x1(
    private val productCardsAdapter: ProductCardsAdapter,
    private val view: ProductCardsView,
    private val theme: ShoppingTheme,
    private val productCardOptions: ProductCardsOptions
) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        // A null state is treated the same as an empty products list.
        val productsList = value?.productsList ?: emptyList()
        if (productsList.isEmpty()) {
            // An empty list keeps the previously shown products.
            return
        }
        val items = view.getProductItems(
            productsList = productsList,
            productCardTheme = theme,
            cardOptions = productCardOptions,
            onProductClicked = { product: Product ->
                with(view.shoppingSharedViewModel) {
                    // Read at click time from the current view options, not from the
                    // productCardOptions this collector was built with.
                    val isCustomProductCardViewProvider =
                        shoppingImpl.shoppingViewOptions.value.productCardsOptions is ProductCardsOptions.Custom
                    // Only the id, name, currency and store id come from the product, and the
                    // other arguments are fixed literals.
                    val payload = TrackingEvent.VisitorEvent.Shopping.ProductPayload(
                        product.internalId,
                        product.name,
                        "",
                        "",
                        0.0,
                        product.currency,
                        "1",
                        emptyMap(),
                        product.businessStore.id,
                    )
                    emitEvent(ShoppingEvent.ClickProductCart(isCustomProductCardViewProvider, payload))
                    // Without a virtual feed container the details screen is opened directly.
                    if (shoppingImpl.virtualFeedContainer == null) {
                        // State is replaced with one built for the clicked product before the back
                        // stack is cleared, so the details screen is reached from an emptied
                        // stack.
                        shoppingStateFlow.update { buildState(product) }
                        backStack.clear()
                        navigateTo(ShoppingScreen.PRODUCT_DETAILS, false)
                        dispatchAction(RetryAction.INSTANCE)
                    } else {
                        onProductCardClicked(
                            product = product,
                            onClickedKeyMoment = ProductDetailsOpener(
                                viewModel = view.shoppingSharedViewModel,
                                product = product,
                            )
                        )
                    }
                }
            },
        )
        productCardsAdapter.submitList(items)
    }
}
