/*
 * Hosts a shopping bottom sheet as an invisible, non-clickable child and gives host code a small
 * facade over it. Expansion and dismissal of the sheet are relayed to the shown and dismiss
 * callbacks, which can be set either through setter functions or through the matching properties.
 * Product-card clicks, product-list updates, hydration and back navigation are passed to the
 * sheet's view models, mostly by updating the shared shopping state flow. prepare binds the feed
 * and products to the sheet, and destroy releases it.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.bottomsheet.BottomSheetListener
import com.zendevia.shopping.internal.bottomsheet.ShoppingBottomSheet
import com.zendevia.shopping.internal.shared.ProductDetailsOpener
import com.zendevia.shopping.internal.shared.RetryAction
import com.zendevia.shopping.internal.shared.ShoppingScreen
import kotlinx.coroutines.flow.update

class ShoppingOverlay @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), BottomSheetListener {

    /**
     * Only expansion and dismissal are forwarded. The callbacks are read when each event fires, so
     * listeners set after construction still take effect.
     */
    private val shoppingBottomSheet = ShoppingBottomSheet(context).apply {
        setListener(object : BottomSheetListener {
            override fun onExpanded() {
                onShownAction?.invoke()
            }

            override fun onDismissed() {
                onDismissedAction?.invoke()
            }

            override fun onStateChanged(newState: Int) = Unit
            override fun onSlideToExpand() = Unit
            override fun onSlideFromExpand() = Unit
            override fun onTouchOutside() = Unit
            override fun onCollapsed() = Unit
        })
        visibility = View.INVISIBLE
        this@ShoppingOverlay.isClickable = false
        this@ShoppingOverlay.addView(this)
    }

    private var onShownAction: (() -> Unit)? = null
    private var onDismissedAction: (() -> Unit)? = null

    /**
     * These are the overlay's own listener methods. A dismissal reported here runs the same
     * dismiss callback as the sheet's, and every other event is ignored.
     */
    override fun onDismissed() {
        onDismissedAction?.invoke()
    }

    override fun onStateChanged(newState: Int) = Unit
    override fun onSlideToExpand() = Unit
    override fun onSlideFromExpand() = Unit
    override fun onTouchOutside() = Unit
    override fun onCollapsed() = Unit
    override fun onExpanded() = Unit

    fun hide() = with(shoppingBottomSheet) {
        this.hide()
    }

    fun openProductList() = with(shoppingBottomSheet) {
        this.openProductList()
    }

    fun setOnShoppingEventListener(onShoppingEventListener: (ShoppingEvent) -> Unit) =
        shoppingBottomSheet.setOnShoppingEventListener(onShoppingEventListener)

    fun setOnShownListener(onShown: () -> Unit) {
        onShownAction = onShown
    }

    fun setOnDismissListener(onDismiss: () -> Unit) {
        onDismissedAction = onDismiss
    }

    fun setParentScopeId(parentScopeId: String) = shoppingBottomSheet.setParentScopeId(parentScopeId)

    /*
     * The same settings as properties, for the callers that assign them.
     */
    var onShownListener: (() -> Unit)?
        get() = onShownAction
        /**
         * The JvmName keeps this setter from clashing on the JVM with setOnShownListener, which
         * has the same name and parameter type.
         */
        @JvmName("assignOnShownListener") set(value) {
            onShownAction = value
        }

    var onDismissListener: (() -> Unit)?
        get() = onDismissedAction
        @JvmName("assignOnDismissListener") set(value) {
            onDismissedAction = value
        }

    /**
     * Assigning a non-null value also registers it on the sheet, while assigning null only clears
     * this field. The getter returns only what was assigned here, not a listener passed to
     * setOnShoppingEventListener directly.
     */
    var onShoppingEventListener: ((ShoppingEvent) -> Unit)? = null
        @JvmName("assignOnShoppingEventListener") set(value) {
            field = value
            if (value != null) setOnShoppingEventListener(value)
        }

    var parentScopeId: String? = null
        @JvmName("assignParentScopeId") set(value) {
            field = value
            if (value != null) setParentScopeId(value)
        }

    /**
     * A click tracking event is emitted first, marking whether custom product cards are
     * configured. With no pending product ids, the product is made current directly: the state is
     * rebuilt around it, the back stack is cleared, the details screen opens with animation and a
     * retry action is dispatched. Otherwise the view model's own click handling takes over and is
     * given a ProductDetailsOpener for the product.
     */
    fun onProductCardClicked(product: Product) = with(shoppingBottomSheet.sharedViewModel) {
        emitEvent(
            ShoppingEvent.ClickProductCart(
                isCustomProductCard = shoppingImpl.shoppingViewOptions.value.productCardsOptions is ProductCardsOptions.Custom,
                productPayload = TrackingEvent.VisitorEvent.Shopping.ProductPayload(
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
            )
        )
        if (shoppingImpl.pendingProductIds == null) {
            shoppingStateFlow.update {
                buildState(product = product)
            }
            backStack.clear()
            navigateTo(
                screen = ShoppingScreen.PRODUCT_DETAILS,
                openWithAnimation = true
            )
            dispatchAction(RetryAction.INSTANCE)
        } else {
            this.onProductCardClicked(
                product = product,
                onClickedKeyMoment = ProductDetailsOpener(
                    viewModel = this@with,
                    product = product
                )
            )
        }
    }

    internal fun prepare(
        feedElement: FeedElement,
        products: List<Product>,
        productKeyMoments: List<ProductKeyMoment> = emptyList(),
        parentLifecycle: Lifecycle,
        fragmentManager: FragmentManager,
    ) {
        shoppingBottomSheet.bindFeed(feedElement, products, productKeyMoments, parentLifecycle, fragmentManager)
    }

    fun updateProducts(
        products: List<Product>
    ) = with(shoppingBottomSheet.sharedViewModel) {
        // Adds new products and refreshes the disabled flag of the known ones
        shoppingStateFlow.update {
            // A null state stays null. For example, if the state holds A and B and the call passes
            // B (disabled) and C, then C is appended, B takes the disabled flag, and A, absent
            // from the call, becomes enabled, giving A, B, C. The current product's flag is then
            // looked up in that list and falls back to false.
            it?.let { state ->
                val productsToAdd = products.filter { product ->
                    state.productsList.none { prod ->
                        prod.internalId == product.internalId
                    }
                }
                val updatedCurrentProductsList = state.productsList.map { currentProduct ->
                    currentProduct.copy(isDisabled = products.find { it.internalId == currentProduct.internalId }?.isDisabled ?: false)
                }
                val updatedList = (updatedCurrentProductsList + productsToAdd)

                state.copy(
                    productsList = updatedList,
                    currentProduct = state.currentProduct.copy(
                        isDisabled = updatedList.find { it.internalId == state.currentProduct.internalId }?.isDisabled ?: false,
                    ),
                )
            }
        }
        // Hydration runs after the update whether or not the state was null.
        hydrateProducts()
    }

    fun backButtonPressed() {
        // Back navigation goes through the sheet's own view model, not the shared one used by the
        // other methods.
        shoppingBottomSheet.viewModel.stateManager.navigateBack()
    }

    fun requestHydration() {
        shoppingBottomSheet.sharedViewModel.hydrateProducts()
    }

    fun destroy() {
        shoppingBottomSheet.release()
    }
}
