/*
 * Hosts the shopping bottom sheet: a pager of shopping pages inside a view that must sit in a
 * CoordinatorLayout with a BasicBottomSheetBehavior. setParentScopeId must run first, because it
 * binds the DI scope and resolves the shared ShoppingStateManager and the BottomSheetViewModel
 * that every later method reads. bindFeed then wires the pager, click handlers and sheet behavior.
 * It starts collectors on a private scope that apply UI state, switch pages, relay events on the
 * main thread and report the shown product, and it seeds the shared state with the products.
 * openProductList and hide move the sheet, and release cancels and detaches everything.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.AddToCart.CtaLabel
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.databinding.FwShoppingShoppingBottomSheetBinding
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import com.zendevia.shopping.internal.shared.ProductsCollector
import com.zendevia.shopping.internal.shared.RefreshAction
import com.zendevia.shopping.internal.shared.RetryAction
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import com.zendevia.shopping.view.ProductKeyMoment
import com.zendevia.utility.setOnSingleClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShoppingBottomSheet(context: Context) : FrameLayout(context), LifecycleObserver,
    ViewScopeComponent {
    override val view: View = this
    override val scope: DiScope = EmptyScope()

    /**
     * Set only by setParentScopeId and read by bindFeed, openProductList and release, so it must
     * be set before them; release checks isInitialized, so it works even if no scope was ever set.
     */
    internal lateinit var sharedViewModel: ShoppingStateManager
    /**
     * Also set in setParentScopeId; the lifecycle observer, sheet listener, collectors and CTA
     * click all read it, so none of them may run first.
     */
    internal lateinit var viewModel: BottomSheetViewModel

    /**
     * Inflated with attach set to true at construction, so the sheet layout is already this
     * FrameLayout's child before any setup call.
     */
    internal val binding: FwShoppingShoppingBottomSheetBinding =
        FwShoppingShoppingBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The SupervisorJob keeps one failing collector from cancelling the others. On the Default
     * dispatcher, view work must switch to Main, as the collectors in bindFeed do. Once release
     * cancels it, later launches on it do not run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The lambda runs when the property is first read (in bindFeed's pager adapter), so the scope
     * must already be bound by setParentScopeId; a missing binding makes checkNotNull throw
     * IllegalStateException.
     */
    private val shoppingImpl: ShoppingImpl by SynchronizedLazyImpl(
        {
            checkNotNull(scope.provideOrNull(createKey("", ShoppingImpl::class.java), ParametersHolder())) {
                "No value found for type ${ShoppingImpl::class.java}"
            } as ShoppingImpl
        },
        null,
    )
    /**
     * Null until bindFeed finds the behavior, so hide and applyScreenFlow, which use ?., leave the
     * sheet alone before then.
     */
    internal var bottomSheetBehavior: BasicBottomSheetBehavior? = null
    /**
     * Carries events from the Default-dispatcher collector to the main thread; release clears
     * anything still queued.
     */
    internal val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private lateinit var parentScopeId: String
    internal var listener: BottomSheetListener? = null
    /**
     * Kept so release can remove the observer from the same lifecycle it was added to.
     */
    private var parentLifecycle: Lifecycle? = null
    /**
     * Read when each event arrives, not when collection starts, so a listener set after bindFeed
     * still gets later events.
     */
    private var onShoppingEventListener: ((ShoppingEvent) -> Unit)? = null

    fun setOnShoppingEventListener(onShoppingEventListener: (ShoppingEvent) -> Unit) {
        this.onShoppingEventListener = onShoppingEventListener
    }

    /**
     * Unbinds before binding, so the lookups below resolve against the new scope id. Calling it
     * again replaces both the state manager and the view model.
     */
    fun setParentScopeId(parentScopeId: String) {
        this.parentScopeId = parentScopeId
        unbindDi()
        bindDi(parentScopeId)
        sharedViewModel = checkNotNull(
            scope.provideOrNull(createKey("", ShoppingStateManager::class.java), ParametersHolder()),
        ) {
            "No value found for type ${ShoppingStateManager::class.java}"
        } as ShoppingStateManager
        val viewModelKey = createKey("", BottomSheetViewModel::class.java)
        // The factory and key come from the DI scope. The same owner with the same scope id
        // returns the same BottomSheetViewModel instance, since ViewModelProvider caches by key.
        val factory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        // Throws IllegalArgumentException when the view is not under any ViewModelStoreOwner, so
        // the view must be attached in an owner's hierarchy first.
        val owner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        viewModel = ViewModelProvider(owner, factory)
            .get(viewModelKey.getViewModelKey(scope.scopeId), BottomSheetViewModel::class.java)
    }

    /**
     * Cancels the shared state manager's and hydrator scopes only if setParentScopeId ran.
     * Clearing sheetListener makes the behavior's state callback a no-op. Clearing the handler
     * drops queued events, so none reach onShoppingEventListener afterwards.
     */
    fun release() {
        if (::sharedViewModel.isInitialized) {
            sharedViewModel.scope.cancel()
            sharedViewModel.hydrator?.scope?.coroutineContext?.cancel()
        }
        parentLifecycle?.removeObserver(lifecycleObserver)
        bottomSheetBehavior?.sheetListener = null
        coroutineScope.coroutineContext.cancel()
        uiHandler.removeCallbacksAndMessages(null)
    }

    // Mirrors the parent lifecycle's resumed state into the shared state
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // When the observer is added in bindFeed and the lifecycle is already resumed,
            // addObserver calls onResume straight away, so isReady turns true without waiting for
            // the next resume.
            viewModel.stateManager.isReady = true
        }

        override fun onPause(owner: LifecycleOwner) {
            viewModel.stateManager.isReady = false
        }
    }

    /**
     * Called from bindFeed, so each bindFeed call sets these click handlers again. Back and cart
     * go through setOnSingleClick; the CTA uses a plain click listener.
     */
    private fun bindViews(binding: FwShoppingShoppingBottomSheetBinding) {
        with(binding) {
            ivNavigateBack.setOnSingleClick(BackClickHandler(this@ShoppingBottomSheet))

            btnCta.setOnClickListener {
                onCtaButtonClick()
            }

            ivShoppingCart.setOnSingleClick(CartClickHandler(this@ShoppingBottomSheet))
        }
    }

    /**
     * Needs setParentScopeId first, for parentScopeId, sharedViewModel and viewModel. The context
     * must be a FragmentActivity, or the cast below throws ClassCastException. Each call adds
     * another lifecycle observer, sheet callback and set of collectors.
     */
    fun bindFeed(
        feedElement: FeedElement,
        products: List<Product>,
        productKeyMoments: List<ProductKeyMoment>,
        parentLifecycle: Lifecycle,
        fragmentManager: FragmentManager,
    ) {
        this.parentLifecycle = parentLifecycle
        parentLifecycle.addObserver(lifecycleObserver)
        with(binding) {
            bottomSheetPager.adapter = ShoppingPagerAdapter(
                parentScopeId = parentScopeId,
                shoppingImpl = shoppingImpl,
                fragmentManager = fragmentManager,
                lifecycle = (context as FragmentActivity).lifecycle,
            )
            // Swipes are off; the page changes only through setCurrentItem in applyScreenFlow.
            bottomSheetPager.isUserInputEnabled = false
            // Keeps the parent hierarchy from saving or restoring the pager, so its page comes
            // from screenFlow, not from saved view state.
            bottomSheetPager.setSaveFromParentEnabled(false)

            bindViews(binding)

            // error() throws IllegalStateException when the layout is not in a CoordinatorLayout
            // or has no BottomSheetBehavior. The last cast throws ClassCastException if that
            // behavior is not a BasicBottomSheetBehavior.
            val behavior = bottomSheetLayout.run {
                val params = layoutParams as? CoordinatorLayout.LayoutParams
                    ?: error("Not a child of CoordinatorLayout")
                (params.behavior as? BottomSheetBehavior<*>
                    ?: error("Not associated with BottomSheetBehavior")) as BasicBottomSheetBehavior
            }
            behavior.run {
                state = BottomSheetBehavior.STATE_COLLAPSED
                // The callback reads sheetListener on every change, so the listener set next is
                // the one it uses.
                addBottomSheetCallback(BottomSheetStateCallback(this))
                sheetListener = object : BottomSheetListener {
                    // Reports only when there is a state with a selected unit; otherwise expanding
                    // is silent.
                    override fun onExpanded() {
                        viewModel.stateManager.shoppingStateValues.value?.findSelectedUnit()
                            ?.let { product ->
                                listener?.onExpanded(
                                    product.id,
                                    product.url,
                                    viewModel.stateManager.buildVideoInfo(),
                                )
                            }
                    }

                    override fun onCollapsed() {
                        viewModel.stateManager.shoppingStateValues.value?.findSelectedUnit()
                            ?.let { product ->
                                listener?.onCollapsed(
                                    product.id,
                                    product.url,
                                    viewModel.stateManager.buildVideoInfo(),
                                )
                            }
                    }

                    override fun onDismissed() {
                        listener?.onDismissCompleted()
                        // The hidden sheet takes every touch (onTouchEvent) until a RetryAction
                        // shows it again, so it is gone, as the player's taps need.
                        this@ShoppingBottomSheet.visibility = View.GONE
                    }
                }
                // System metrics cover the whole display, not this window. For example, a
                // 2400-pixel screen gives a 1200-pixel peek and a 2400-pixel maximum height.
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                peekHeight = screenHeight / 2
                maxHeight = (screenHeight * 1f).toInt()
            }
            bottomSheetBehavior = behavior
        }

        // Collected on Main because applyUiState changes views directly.
        coroutineScope.launch(Dispatchers.Main) {
            viewModel.uiState.collect { state ->
                applyUiState(state)
            }
        }
        coroutineScope.launch(Dispatchers.Main) {
            collectSharedEvents()
        }
        // Collected on Default; each applyScreenFlow branch switches to Main for its view changes.
        coroutineScope.launch {
            viewModel.screenFlow.collect { screen ->
                applyScreenFlow(screen)
            }
        }
        // Events are collected off the main thread and then posted to it, so the listener always
        // runs on the main looper.
        coroutineScope.launch {
            viewModel.stateManager.events.collect { event ->
                onShoppingEventListener?.let {
                    uiHandler.post {
                        it.invoke(event)
                    }
                }
            }
        }

        // The state below is seeded after the collectors start, so the collector launched last
        // sees it too.
        sharedViewModel.feedElement = feedElement
        // With products, the first one is the default. With none, the state becomes null,
        // keyMoments is left as it was, and the collector below reports the list as presented.
        if (products.isNotEmpty()) {
            sharedViewModel.keyMoments = productKeyMoments
            val defaultProduct = products.first()
            // Matched by internalId. For example, products [A, B] with a key moment only for B
            // give no key moment for A, so currentProductHasKeyMoment is false and
            // onKeyMomentClicked is null.
            val defaultProductKeyMoment =
                productKeyMoments.firstOrNull { keyMoment -> keyMoment.product.internalId == defaultProduct.internalId }

            sharedViewModel.shoppingStateFlow.update {
                ShoppingState(
                    productsList = products,
                    currentUserSelection = ProductUtils.buildAttributes(defaultProduct),
                    currentProduct = products.first(),
                    userIntentionAttribute = null,
                    currentProductHasKeyMoment = sharedViewModel.keyMoments.any { keyMoment -> keyMoment.product.internalId == defaultProduct.internalId },
                    onKeyMomentClicked = defaultProductKeyMoment?.onClicked,
                )
            }

            sharedViewModel.showProducts(products)

            // Runs in the shared manager's scope, so release's cancel of that scope stops it.
            sharedViewModel.scope.launch {
                ProductsCollector(sharedViewModel).collect()
            }
        } else {
            sharedViewModel.shoppingStateFlow.value = null
        }

        coroutineScope.launch {
            // collectLatest drops a previous state's handling when a newer state arrives.
            sharedViewModel.shoppingStateValues.collectLatest { shoppingState: ShoppingState? ->
                if (shoppingState?.currentProduct != null) {
                    val currentProduct = shoppingState.currentProduct
                    val newProductId = currentProduct.id
                    val productUnitId = shoppingState.findSelectedUnit()?.id
                    val productUrl = shoppingState.findSelectedUnit()?.url
                    val attributes = shoppingState.currentUserSelection
                    // With a current product, a missing unit id or url and a null product id
                    // report nothing. Otherwise, no attributes means no options, and anything
                    // else is a full presentation.
                    if (productUnitId == null || productUrl == null) {
                        Unit
                    } else if (newProductId != null) {
                        if (attributes.isNullOrEmpty()) {
                            listener?.onProductWithoutOptions(
                                newProductId,
                                productUnitId,
                                productUrl,
                                sharedViewModel.buildVideoInfo(),
                            )
                        } else {
                            listener?.onProductPresented(
                                newProductId,
                                productUnitId,
                                productUrl,
                                sharedViewModel.buildVideoInfo(),
                            )
                        }
                    }
                } else {
                    // Reached both for a null state and for a state without a current product.
                    listener?.onProductsListPresented()
                }
            }
        }
    }

    /**
     * Takes every touch that reaches this view, so touches never fall through to views underneath
     * while it is visible.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * wasNotDisplayed is read before setCurrentItem, so listeners hear about a page and the sheet
     * collapses to its peek only when the page really changes. ProductOptions just switches pages,
     * and a null screen does nothing. The carousel's impression event is sent on every carousel
     * screen, even when that page is already showing.
     */
    private suspend fun applyScreenFlow(newScreen: Screen?) {
        when (newScreen) {
            null -> Unit
            is Screen.ProductsCarousel -> withContext(Dispatchers.Main) {
                val wasNotDisplayed =
                    binding.bottomSheetPager.currentItem != PRODUCTS_CAROUSEL_INDEX
                viewModel.stateManager.shoppingStateValues.value?.let {
                    viewModel.stateManager.emitEvent(
                        ShoppingEvent.ProductListImpression(
                            ProductUtils.toTrackingPayload(it),
                        ),
                    )
                }
                binding.bottomSheetPager.setCurrentItem(
                    PRODUCTS_CAROUSEL_INDEX,
                    true,
                )
                if (wasNotDisplayed) {
                    onProductsShown()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            is Screen.ProductDetail -> withContext(Dispatchers.Main) {
                val wasNotDisplayed =
                    binding.bottomSheetPager.currentItem != PRODUCT_DETAIL_INDEX
                binding.bottomSheetPager.setCurrentItem(PRODUCT_DETAIL_INDEX, true)
                if (wasNotDisplayed) {
                    onProductShown()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            is Screen.ProductOptions -> withContext(Dispatchers.Main) {
                binding.bottomSheetPager.setCurrentItem(PRODUCT_OPTIONS_INDEX, true)
            }

            is Screen.ShoppingCart -> withContext(Dispatchers.Main) {
                val wasNotDisplayed =
                    binding.bottomSheetPager.currentItem != SHOPPING_CART_INDEX
                binding.bottomSheetPager.setCurrentItem(SHOPPING_CART_INDEX, true)
                if (wasNotDisplayed) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * Expects a state with a current product and a selected unit; the !! operators throw
     * NullPointerException when either is missing.
     */
    private fun onProductShown() {
        viewModel.stateManager.shoppingStateValues.value?.let {
            listener?.onProductPresented(
                productId = it.currentProduct!!.id,
                productUnitId = it.findSelectedUnit()!!.id,
                productUrl = it.findSelectedUnit()!!.url,
                videoData = viewModel.stateManager.buildVideoInfo(),
            )
        }
    }

    private fun onProductsShown() {
        listener?.onProductsListPresented()
    }

    /**
     * Every field is applied on every state, so one state fully sets the header, footer and CTA. A
     * null or empty title hides the title view. The colour ids must be colour resources, or
     * ContextCompat.getColor throws Resources.NotFoundException.
     */
    private fun applyUiState(state: BottomSheetState) {
        with(binding) {
            ivShoppingCart.isVisible = state.showShoppingCart
            ivNavigateBack.setColorFilter(ContextCompat.getColor(context, state.iconsColorRes))
            tvTitle.isVisible = !state.title.isNullOrEmpty()
            tvTitle.text = state.title
            flFooter.isVisible = state.isCtaVisible
            root.setBackgroundResource(state.backgroundDrawableRes)
            flFooter.setBackgroundColor(
                ContextCompat.getColor(
                    flFooter.context,
                    state.footerColorRes,
                ),
            )
            footerDivider.setBackgroundColor(
                ContextCompat.getColor(
                    footerDivider.context,
                    state.footerDividerColorRes,
                ),
            )
            btnCta.bind(state.shoppingCtaButtonState)
        }
    }

    /**
     * With no state, it reports InvalidState and carries on, so the checks below then also report
     * NullProductId. When options are chosen but no unit matches them, it only dispatches a
     * refresh. Otherwise it sends the tracking event, checks the product id, then the unit id,
     * then the url, and reports the first that is null. Only when all three are present does it
     * call the shop's CTA listener and restart the timeout job.
     */
    private fun onCtaButtonClick() {
        var shoppingState = viewModel.stateManager.shoppingStateValues.value
        if (shoppingState == null) {
            viewModel.shoppingImpl.reportError(ShoppingError.CtaButtonClickError.InvalidState)
        }
        if (viewModel.stateManager.shoppingStateValues.value?.let { it.currentUserSelection.isNotEmpty() && it.findSelectedUnit() == null } == true) {
            viewModel.stateManager.dispatchAction(RefreshAction.INSTANCE)
        } else {
            val selectedProductUnit = shoppingState?.findSelectedUnit()
            val ctaButtonText = viewModel.uiState.value.shoppingCtaButtonState.text
            shoppingState?.let {
                // The label follows the button text: ADD_TO_CART maps to ADD_TO_CART, and SHOP_NOW
                // or NONE map to SHOP_NOW.
                val ctaLabel = when (ctaButtonText) {
                    ShoppingCtaButtonOptions.Text.ADD_TO_CART -> CtaLabel.ADD_TO_CART
                    ShoppingCtaButtonOptions.Text.SHOP_NOW,
                    ShoppingCtaButtonOptions.Text.NONE,
                    -> CtaLabel.SHOP_NOW
                }
                viewModel.stateManager.emitEvent(
                    ShoppingEvent.CtaButtonClick(
                        ProductUtils.toTrackingPayload(it),
                        viewModel.stateManager.drawerTrackingState(),
                        it.findSelectedUnit()?.url.orEmpty(),
                        ctaLabel,
                    ),
                )
            }
            val productId = shoppingState?.currentProduct?.id
            val selectedProductId = selectedProductUnit?.id
            val selectedProductSourceUrl = selectedProductUnit?.url
            when {
                productId == null -> {
                    viewModel.shoppingImpl.reportError(
                        ShoppingError.CtaButtonClickError.NullProductId,
                    )
                }

                selectedProductId == null -> {
                    viewModel.shoppingImpl.reportError(
                        ShoppingError.CtaButtonClickError.NullProductUnitId,
                    )
                }

                selectedProductSourceUrl == null -> {
                    viewModel.shoppingImpl.reportError(
                        ShoppingError.CtaButtonClickError.NullProductUrl,
                    )
                }

                else -> {
                    val videoInfo = viewModel.stateManager.buildVideoInfo()
                    with(viewModel.shoppingImpl) {
                        // The elvis branch runs when ctaButtonClickListener is null: it reports
                        // the error and logs a warning to the external log target.
                        ctaButtonClickListener?.onCtaButtonClick(
                            productId,
                            selectedProductId,
                            selectedProductSourceUrl,
                            videoInfo,
                        ) ?: run {
                            reportError(ShoppingError.CtaButtonClickError.NullCartActionListener)
                            viewModel.logger.w(
                                "OnCtaButtonClickListener not set!\n" +
                                    "Use FireworkSdk.shopping.setOnCartActionListener() to set the listener",
                                LogTarget.EXTERNAL,
                            )
                        }
                    }
                    // Cancels any pending job before starting the new one, so at most one is live
                    // per view model. It runs in viewModelScope, not this view's scope, so release
                    // does not cancel it.
                    viewModel.ctaTimeoutJob?.cancel()
                    viewModel.ctaTimeoutJob = null
                    viewModel.ctaTimeoutJob = viewModel.viewModelScope.launch {
                        delay(CTA_TIMEOUT_DELAY_MILLIS)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The field is read at each callback, so a listener set after bindFeed still gets later
     * reports.
     */
    fun setListener(listener: BottomSheetListener) {
        this.listener = listener
    }

    fun hide() {
        // Only a shown sheet is closed: the close (onDismissed) tells the player that shopping closed and resumes its
        // video, which a sheet set up but never opened (INVISIBLE) or already closed (GONE) must not do.
        if (isVisible) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Shows the product list and brings the sheet up.
     */
    fun openProductList() {
        // The list is the only screen, as a product card's details are (ShoppingOverlay), so one
        // Back closes the sheet: bindFeed's list, or one left by a hide(), stays off the back stack.
        sharedViewModel.backStack.clear()
        // Passes the current list, or null when there is no state, then retries so the sheet is
        // shown again.
        sharedViewModel.showProducts(sharedViewModel.shoppingStateValues.value?.productsList)
        sharedViewModel.dispatchAction(RetryAction.INSTANCE)
        // The sheet shows at once, at its peek (half) height when the list replaces another page (applyScreenFlow's
        // collapse, which may land after the retry's expand): the page hears it shown now, not only once it is expanded.
        listener?.onExpanded()
    }
}
