package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.shopping.R
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.ShoppingScreen
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import com.zendevia.shopping.view.ShoppingCtaButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The sheet's view model: its header and footer state from the shared shopping state, the page to
 * show, and the CTA click's pending timeout.
 */
internal class BottomSheetViewModel(
    shoppingStateManager: ShoppingStateManager,
    val logger: ShoppingLogger,
    val shoppingImpl: ShoppingImpl,
) : ViewModel() {

    val stateManager: ShoppingStateManager = shoppingStateManager

    val shopping: ShoppingImpl
        get() = shoppingImpl

    /** The timeout of the last CTA click; a cart status from the host cancels it. */
    var ctaJob: Job? = null

    var ctaTimeoutJob: Job?
        get() = ctaJob
        set(value) {
            ctaJob = value
        }

    private val ctaStatus = MutableStateFlow<Shopping.CtaButtonStatus>(Shopping.CtaButtonStatus.Success)

    val screenFlow: Flow<Screen?> = stateManager.drawerStateValues.map { it.type.toScreen() }

    val uiState: StateFlow<BottomSheetState> = combine(
        stateManager.drawerStateValues,
        shoppingImpl.cartBehaviour,
        shoppingImpl.shoppingViewOptions,
        ctaStatus,
    ) { screenState, cartBehaviour, viewOptions, status ->
        buildState(screenState.type, screenState.title, cartBehaviour, viewOptions.theme, status, viewOptions.productDetailsOptions.shoppingCtaButtonOptions)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildState(
            ShoppingScreen.PRODUCTS,
            null,
            shoppingImpl.cartBehaviour.value,
            shoppingImpl.shoppingViewOptions.value.theme,
            ctaStatus.value,
            shoppingImpl.shoppingViewOptions.value.productDetailsOptions.shoppingCtaButtonOptions,
        ),
    )

    init {
        launchCtaStatusCollection()
        viewModelScope.launch {
            shoppingImpl.ctaStatusFlow.collect { ctaStatus.value = it }
        }
    }

    private fun buildState(
        screen: ShoppingScreen,
        title: String?,
        cartBehaviour: Shopping.CartBehaviour,
        theme: ShoppingTheme,
        status: Shopping.CtaButtonStatus,
        ctaOptions: com.zendevia.shopping.ShoppingCtaButtonOptions,
    ): BottomSheetState {
        val isDark = theme == ShoppingTheme.DARK
        return BottomSheetState(
            title = title,
            // The CTA belongs to the product details page.
            isCtaVisible = screen == ShoppingScreen.PRODUCT_DETAILS,
            showShoppingCart = cartBehaviour !is Shopping.CartBehaviour.NoCart,
            isShoppingCartEmpty = shoppingImpl.cartCount == 0,
            backgroundDrawableRes = if (isDark) R.drawable.fw_shopping__shape_bg_bottom_sheet_dark else R.drawable.fw_shopping__shape_bg_bottom_sheet_light,
            iconsColorRes = if (isDark) R.color.fw_shopping__white_text_selector else R.color.fw_shopping__grey_text_selector,
            footerColorRes = if (isDark) R.color.fw_shopping__overlay_background_dark else R.color.fw_shopping__overlay_background_light,
            footerDividerColorRes = if (isDark) R.color.fw_shopping__divider_color_dark_theme else R.color.fw_shopping__divider_color_light_theme,
            shoppingCtaButtonState = if (status == Shopping.CtaButtonStatus.Loading) {
                ShoppingCtaButton.UiState.loading(ctaOptions.loaderColor)
            } else {
                ShoppingCtaButton.UiState(text = ctaOptions.text, isClickAllowed = true, loaderColor = ctaOptions.loaderColor)
            },
        )
    }
}
