package com.zendevia.shopping.internal

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.DefaultEmbeddedCartFactory
import com.zendevia.shopping.EmbeddedCartFactory
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The SDK's [Shopping]: holds the host's listeners, options and cart behaviour, reports errors to
 * the host's error listener, and forwards cart requests to the shopping UI through [events].
 */
internal class ShoppingImpl(
    private val purchaseTracker: PurchaseTracker,
) : Shopping {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val shoppingViewOptions = MutableStateFlow(ShoppingViewOptions())
    val cartBehaviour = MutableStateFlow<Shopping.CartBehaviour>(Shopping.CartBehaviour.NoCart)
    val ctaStatusFlow = MutableSharedFlow<Shopping.CtaButtonStatus>(extraBufferCapacity = 1)

    val eventFlow = MutableSharedFlow<ShoppingEvent>()
    val events: SharedFlow<ShoppingEvent> = eventFlow

    var productCardClickListener: Shopping.OnProductCardClickListener? = null
        private set
    var productLinkClickListener: Shopping.OnProductLinkClickListener? = null
        private set
    var ctaButtonClickListener: Shopping.OnCtaButtonClickListener? = null
        private set
    var onCartClickListener: Shopping.OnCartClickListener? = null
        private set
    var productHydrationListener: Shopping.OnProductHydrationListener? = null
        private set
    var shoppingErrorListener: Shopping.OnShoppingErrorListener? = null
        private set
    var embeddedCartFactory: EmbeddedCartFactory = DefaultEmbeddedCartFactory()
        private set

    /**
     * Set while products of a virtual feed are still to be loaded; null when products open at once.
     */
    var virtualFeedContainer: Any? = null
    var pendingProductIds: Set<String>? = null

    val onProductCardClickListener: Shopping.OnProductCardClickListener?
        get() = productCardClickListener

    override var numberOfItemsInCart: Int = 0

    val cartCount: Int
        get() = numberOfItemsInCart

    override fun setShoppingViewOptions(shoppingUnitOptions: ShoppingViewOptions) {
        shoppingViewOptions.value = shoppingUnitOptions
    }

    override fun setOnProductCardClickListener(listener: Shopping.OnProductCardClickListener?) {
        productCardClickListener = listener
    }

    override fun setOnProductLinkClickListener(listener: Shopping.OnProductLinkClickListener?) {
        productLinkClickListener = listener
    }

    override fun setOnCtaButtonClicked(listener: Shopping.OnCtaButtonClickListener?) {
        ctaButtonClickListener = listener
    }

    override fun setOnCartClickListener(listener: Shopping.OnCartClickListener?) {
        onCartClickListener = listener
    }

    override fun setOnProductHydrationListener(listener: Shopping.OnProductHydrationListener?) {
        productHydrationListener = listener
    }

    override fun setOnShoppingErrorListener(listener: Shopping.OnShoppingErrorListener?) {
        shoppingErrorListener = listener
    }

    override fun openShoppingCart() {
        scope.launch { eventFlow.emit(ReadyEvent) }
    }

    override fun dismiss() {
        scope.launch { StateEmitContinuation(this@ShoppingImpl).invoke(this) }
    }

    override fun setCtaButtonStatus(status: Shopping.CtaButtonStatus) {
        // Only an embedded cart reacts to the status.
        if (cartBehaviour.value is Shopping.CartBehaviour.Embedded) {
            ctaStatusFlow.tryEmit(status)
        }
    }

    override fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String?,
        countryCode: String?,
        additionalInfo: Map<String, String>,
    ) {
        scope.launch {
            purchaseTracker.trackPurchase(orderId, value, currencyCode ?: "", countryCode ?: "", additionalInfo)
        }
    }

    override fun setShoppingCartBehaviour(cartBehaviour: Shopping.CartBehaviour) {
        this.cartBehaviour.value = cartBehaviour
    }

    override fun setEmbeddedCartFactory(embeddedCartFactory: EmbeddedCartFactory) {
        this.embeddedCartFactory = embeddedCartFactory
    }

    fun reportError(error: ShoppingError) {
        shoppingErrorListener?.onShoppingError(error)
    }
}
