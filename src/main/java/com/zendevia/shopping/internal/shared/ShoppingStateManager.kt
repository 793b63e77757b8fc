/*
 * Central holder for the shopping drawer: it keeps the current ShoppingState, the screen shown
 * with its back stack, and shared flows for analytics events and navigation intents. User actions
 * such as cart, attribute and product-card clicks update these flows, report errors through
 * shoppingImpl, or call host listeners. navigateTo is the only writer of the drawer state and
 * pushes onto backStack, which navigateBack pops. feedElement must be assigned before any call
 * that builds VideoInfo, and each hydrateProducts call replaces the hydrator.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.ShoppingProductHydrator
import com.zendevia.shopping.view.ProductKeyMoment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the Shopping business logic and UI state.
 */
internal class ShoppingStateManager(
    val shoppingImpl: ShoppingImpl,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
) {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched by
     * emitEvent, dispatchAction or hydrateProducts.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // --- Hydrator ---

    var hydrator: ShoppingProductHydrator? = null

    // --- Feed element data ---

    lateinit var feedElement: FeedElement

    var isReady: Boolean = false

    // --- Events ---

    val mutableEvents = MutableSharedFlow<ShoppingEvent>()
    /**
     * With no replay or buffer, emit suspends until every collector has taken the event, and
     * events emitted while nobody collects are dropped.
     */
    val events: SharedFlow<ShoppingEvent> = mutableEvents

    // --- Shopping state ---

    val shoppingStateFlow = MutableStateFlow<ShoppingState?>(null)
    /**
     * Null until a state is set; hydrateProducts and both attribute handlers do nothing while it
     * is null.
     */
    val shoppingStateValues: StateFlow<ShoppingState?> = shoppingStateFlow.asStateFlow()

    // --- Drawer/screen state ---

    private val drawerStateFlow = MutableStateFlow(ScreenState(ShoppingScreen.PRODUCTS, false, ""))
    /**
     * Starts on the product list with no animation and an empty title; this initial entry is never
     * pushed onto backStack.
     */
    val drawerStateValues: StateFlow<ScreenState> = drawerStateFlow.asStateFlow()

    // --- Backstack ---

    val backStack: ArrayDeque<ScreenState> = ArrayDeque()

    // --- Navigation flow ---

    val navigationEvents = MutableSharedFlow<ShoppingIntent>()
    /**
     * Receives the intents sent by dispatchAction, with the same no-replay delivery as events.
     */
    val navigationFlow: SharedFlow<ShoppingIntent> = navigationEvents

    // --- Key moments ---

    var keyMoments: List<ProductKeyMoment> = listOf()

    // --- Drawer position ---

    val drawerPosition = MutableStateFlow(5)

    // --- Pending products ---

    val pendingProductIds = linkedSetOf<String>()

    /**
     * SharingStarted.Eagerly starts collecting both flows in scope immediately, and collection
     * lasts until scope is cancelled.
     */
    init {
        // Keeps the drawer state combined with the drawer position while the scope is active
        combine(
            drawerStateValues,
            drawerPosition,
        ) { _, _ ->
        }.stateIn(scope, SharingStarted.Eagerly, Unit)
    }

    // --- Helpers ---

    fun drawerTrackingState(): TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState {
        // Position 3 is the fully opened drawer
        return if (drawerPosition.value == 3) {
            TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.FULL
        } else {
            // Every other position, including the initial 5, reports PARTIAL.
            TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.PARTIAL
        }
    }

    /**
     * Reads the lateinit feedElement, so calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun buildVideoInfo(): VideoInfo {
        return feedElement.toVideoInfo(
            embedInstanceId,
            feedResourceInfoProvider.feedType,
            feedResourceInfoProvider.channelId,
            feedResourceInfoProvider.playlistId,
        )
    }

    // --- Internal business logic ---

    fun hydrateProducts() {
        // Runs only when a state exists and its product list is not empty.
        shoppingStateFlow.value?.productsList?.let { productsList ->
            if (productsList.isNotEmpty()) {
                // Cancelling the previous hydrator's context stops work running in its scope
                // before the new hydrator takes its place.
                hydrator?.scope?.coroutineContext?.cancel()
                val newHydrator = ShoppingProductHydrator(productsList)
                hydrator = newHydrator
                val videoInfo = buildVideoInfo()
                // The host listener gets the same hydrator that is observed below; when no
                // listener is set, the hydrator is still observed.
                shoppingImpl.productHydrationListener?.onProductHydration(
                    productsList,
                    newHydrator,
                    videoInfo,
                )
                // Observe hydrator products and update shopping state.
                scope.launch {
                    // Launched in this manager's scope, not in the hydrator's.
                    ProductListObserver(newHydrator, this@ShoppingStateManager).observe()
                }
            }
        }
    }

    fun onCartClicked() {
        // The click event is sent only when a state exists; the cart behaviour below runs either
        // way.
        shoppingStateValues.value?.let { value ->
            emitEvent(ShoppingEvent.ClickShoppingCart(ProductUtils.toTrackingPayload(value)))
        }
        when (val behaviour = shoppingImpl.cartBehaviour.value) {
            is Shopping.CartBehaviour.Embedded -> {
                // The embedded cart opens only when it holds at least one item; otherwise
                // CartEmptyError is reported and the screen does not change.
                if (shoppingImpl.cartCount > 0) {
                    navigateTo(ShoppingScreen.CUSTOM_CHECKOUT)
                    // CUSTOM_CHECKOUT is pushed first, then RetryAction is sent on the navigation
                    // flow from a launched coroutine.
                    dispatchAction(RetryAction.INSTANCE)
                } else {
                    shoppingImpl.reportError(ShoppingError.OpenCartError.CartEmptyError)
                }
            }

            Shopping.CartBehaviour.Callback -> {
                shoppingImpl.onCartClickListener?.onCartClick(buildVideoInfo())
            }

            is Shopping.CartBehaviour.NoCart -> Unit
        }
    }

    fun onAttributeClicked(attributeClicked: ProductAttribute) {
        shoppingStateValues.value?.let { prevState ->
            val newUserSelection =
                prevState.currentUserSelection.find { it.name.lowercase() == attributeClicked.name.lowercase() } ?: return
            val newUIUsedAttribute = ProductAttribute.copyWithSelectedOption(
                newUserSelection,
                attributeClicked.selectedOption,
            )
            shoppingStateFlow.update {
                // A null selectedOption is stored as an empty string, so clicking an attribute
                // with no option chosen leaves findSelectedUnit unable to match any unit that has
                // that option.
                it?.withAttribute(
                    attribute = newUIUsedAttribute,
                    attributeValue = attributeClicked.selectedOption ?: "",
                )?.copy(userIntentionAttribute = newUIUsedAttribute)
            }

            // Navigating after the update lets the PRODUCT_OPTIONS title read the new
            // userIntentionAttribute name.
            navigateTo(ShoppingScreen.PRODUCT_OPTIONS)
        }
    }

    /**
     * Performs the same lookup and update as onAttributeClicked, but stays on the current screen.
     */
    fun onAttributeSelected(optionName: String, selectedOption: String) {
        shoppingStateFlow.value?.let { prevState ->
            val newUserSelection =
                prevState.currentUserSelection.find { it.name.lowercase() == optionName.lowercase() } ?: return
            val newUIUsedAttribute = ProductAttribute.copyWithSelectedOption(
                newUserSelection,
                selectedOption,
            )
            shoppingStateFlow.update {
                it?.withAttribute(
                    attribute = newUIUsedAttribute,
                    attributeValue = selectedOption,
                )?.copy(userIntentionAttribute = newUIUsedAttribute)
            }
        }
    }

    fun emitEvent(event: ShoppingEvent) {
        // Returns at once; the event is emitted later in scope and is lost if scope has been
        // cancelled.
        scope.launch {
            mutableEvents.emit(event)
        }
    }

    fun dispatchAction(action: ShoppingIntent) {
        scope.launch {
            navigationEvents.emit(action)
        }
    }

    fun navigateTo(screen: ShoppingScreen, openWithAnimation: Boolean = true, addToBackStack: Boolean = true) {
        drawerStateFlow.update {
            val newTitle = when (screen) {
                ShoppingScreen.PRODUCTS, ShoppingScreen.PRODUCT_DETAILS -> null
                // The title is the intended attribute's name, or empty when none is set; the other
                // screens get a null title.
                ShoppingScreen.PRODUCT_OPTIONS -> shoppingStateFlow.value?.userIntentionAttribute?.name ?: ""
                ShoppingScreen.CUSTOM_CHECKOUT -> null
            }
            val newState = ScreenState(screen, openWithAnimation, newTitle)
            // navigateBack passes false, so returning to a screen does not push it again.
            if (addToBackStack) {
                backStack.addLast(newState)
            }
            newState
        }
    }

    fun navigateBack() {
        // Pops the screen being left, so the new top is the one to show. Example: with the stack
        // [PRODUCTS, PRODUCT_DETAILS], PRODUCT_DETAILS is removed, DismissProductSummary is sent
        // and PRODUCTS is shown; a second call empties the stack and dispatches LoadingState
        // without touching the drawer state.
        val newNavigatedScreen: ScreenState? = backStack.removeLastOrNull()

        // Handle PRODUCTS + PRODUCT_DETAILS behavior
        if (backStack.isEmpty()) {
            // If the backStack is empty, dispatch the LoadingState
            dispatchAction(LoadingState.INSTANCE)
        } else {
            // Navigate to the previous screen
            val previousScreen = backStack.last()

            // Execute behavior if needed for PRODUCTS -> PRODUCT_DETAILS
            if (previousScreen.type == ShoppingScreen.PRODUCTS && newNavigatedScreen?.type == ShoppingScreen.PRODUCT_DETAILS) {
                // Sent only for the PRODUCT_DETAILS to PRODUCTS back step, and only when a state
                // exists.
                shoppingStateValues.value?.let { state ->
                    emitEvent(
                        ShoppingEvent.DismissProductSummary(
                            productPayload = ProductUtils.toTrackingPayload(state),
                            drawerState = drawerTrackingState(),
                        ),
                    )
                }
            }

            // Navigate back by passing the previous screen
            navigateTo(previousScreen.type, addToBackStack = false)
        }
    }

    // --- State builders ---

    fun showProducts(productsList: List<Product>?) {
        // Null, empty or multi-product lists show the list, and exactly one product goes straight
        // to details. From an empty stack, showProducts(listOf(p)) leaves [PRODUCT_DETAILS], so
        // one navigateBack dispatches LoadingState.
        navigateTo(
            if (productsList.isNullOrEmpty() || productsList.size > 1) {
                ShoppingScreen.PRODUCTS
            } else {
                ShoppingScreen.PRODUCT_DETAILS
            },
            openWithAnimation = false,
            addToBackStack = true,
        )
    }

    fun buildState(product: Product): ShoppingState {
        // Takes the first key moment whose product has the same internalId.
        val moment = keyMoments.firstOrNull { it.product.internalId == product.internalId }
        // Carries over the current state's product list, or an empty list when there is no state;
        // this value becomes productsList.
        val currentUserSelection =
            shoppingStateValues.value?.productsList ?: emptyList()
        val currentProductHasKeyMoment = keyMoments.any { it.product?.internalId == product.internalId }
        val initialValueSetAttributes = ProductUtils.buildAttributes(product)
        // Null when the product has no key moment.
        val onKeyMomentClicked = moment?.onClicked

        // Attributes are rebuilt from the product and userIntentionAttribute is reset, so choices
        // made on a previous product are not carried over.
        return ShoppingState(
            productsList = currentUserSelection,
            currentUserSelection = initialValueSetAttributes,
            currentProduct = product,
            userIntentionAttribute = null,
            currentProductHasKeyMoment = currentProductHasKeyMoment,
            onKeyMomentClicked = onKeyMomentClicked,
        )
    }

    fun onProductCardClicked(product: Product, onClickedKeyMoment: () -> Unit) {
        val productId = product.id
        val productUnit = product.units.firstOrNull()
        val productUnitId = productUnit?.id
        val productWebUrl = productUnit?.url
        // Only the first unit is checked, in this order: missing product id, unit id, then unit
        // URL; each reports its own error and stops.
        when {
            productId == null -> shoppingImpl.reportError(ShoppingError.ProductCardError.NullProductId)
            productUnitId == null -> shoppingImpl.reportError(ShoppingError.ProductCardError.NullUnitId)
            productWebUrl == null -> shoppingImpl.reportError(ShoppingError.ProductCardError.NullProductWebUrl)
            // The listener is called only when all three values are present; a true result ends
            // handling, while false or a missing listener falls through to onClickedKeyMoment.
            shoppingImpl.onProductCardClickListener?.onProductCardClick(
                productId,
                productUnitId,
                productWebUrl,
                buildVideoInfo(),
            ) == true -> { /* Handled by the host app listener */ }
            else -> {
                // Not handled by the host app; run the given click action.
                onClickedKeyMoment()
            }
        }
    }
}
