package com.zendevia.shopping.internal.products

import androidx.lifecycle.ViewModel
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ProductDetailsOpenAction
import com.zendevia.shopping.internal.shared.ShoppingIntent
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine

/**
 * The product list's view model: one row per product of the shared shopping state, and the
 * product clicks, which open the product's details unless the host handles them.
 */
internal class ProductsViewModel(
    private val shopping: ShoppingImpl,
    private val shoppingStateManager: ShoppingStateManager,
    private val localeProvider: LocaleProvider,
) : ViewModel() {

    val productListFlow: Flow<ProductListData> = combine(
        shoppingStateManager.shoppingStateValues,
        shopping.shoppingViewOptions,
    ) { state, options ->
        ProductListData(state?.productsList.orEmpty().map { toItem(it, options.theme) })
    }

    /** The list's one-off events; the list page expects none but null. */
    val eventFlow: SharedFlow<Nothing?> = MutableSharedFlow()

    fun onProductClicked(product: Product) {
        shoppingStateManager.onProductCardClicked(product) {
            ProductDetailsOpenAction(shoppingStateManager, product).invoke()
        }
    }

    fun onIntent(intent: ShoppingIntent) {
        shoppingStateManager.dispatchAction(intent)
    }

    private fun toItem(product: Product, theme: ShoppingTheme): ProductListItem {
        val keyMoment = shoppingStateManager.keyMoments.firstOrNull { it.product.internalId == product.internalId }
        return ProductListItem(
            productName = product.name,
            productPrice = ProductUtils.formatPriceRange(
                localeProvider.getLocale(),
                product.units.minByOrNull { it.price.amount }?.price,
                product.units.maxByOrNull { it.price.amount }?.price,
            ).orEmpty(),
            iconUrl = (product.mainProductImage ?: product.images.firstOrNull())?.url,
            product = product,
            hidePrice = product.hidePrice,
            textColor = if (theme == ShoppingTheme.DARK) R.color.fw_shopping__white_text_selector else R.color.fw_shopping__grey_text_selector,
            theme = theme,
            hasKeyMoment = keyMoment != null,
            onKeyMomentClicked = keyMoment?.onClicked,
        )
    }
}
