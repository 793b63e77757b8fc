package com.zendevia.shopping.view.productcards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.dpToPx
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.imageloading.ImageLoader
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.formatPrice
import com.zendevia.shopping.internal.formatPriceRange
import com.zendevia.shopping.internal.products.ImageLoaderProvider
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The row of product cards over a shoppable video. A card click opens the product in the shopping
 * sheet; the cards follow the products of the shared shopping state.
 */
class ProductCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), ViewScopeComponent {

    /** Size and spacing of custom cards. */
    interface ProductCardConfig {
        val horizontalPadding: Int
        val spaceBetweenItems: Int
        val cardHeight: Int
        val cardWidth: Int
        val fwProductCardViewProvider: () -> View
    }

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    internal val shoppingImpl: ShoppingImpl by SynchronizedLazyImpl(
        ProductCardsViewSpecialInlinedLazyInjectDefaultClosure(this, "", ParametersHolder()), null,
    )
    internal val shoppingSharedViewModel: ShoppingStateManager by SynchronizedLazyImpl(
        ProductCardsViewSpecialInlinedLazyInjectDefaultClosure3(this, "", ParametersHolder()), null,
    )
    private val localeProvider: LocaleProvider by SynchronizedLazyImpl(
        ProductCardsViewSpecialInlinedLazyInjectDefaultClosure4(this, "", ParametersHolder()), null,
    )
    private val feedResourceInfoProvider: FeedResourceInfoProvider by SynchronizedLazyImpl(
        ProductCardsViewSpecialInlinedLazyInjectDefaultClosure6(this, "", ParametersHolder()), null,
    )
    private val imageLoader: ImageLoader by SynchronizedLazyImpl(ImageLoaderProvider(this, ParametersHolder()), null)

    internal var products: List<Product> = emptyList()
        private set

    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        clipToPadding = false
    }
    private var collectJob: Job? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun init(embedInstanceId: String, products: List<Product>, feedElement: FeedElement) {
        this.products = products
        unbindDi()
        bindDi(findParentScopeId())
        val viewOptions = shoppingImpl.shoppingViewOptions.value
        val cardOptions = viewOptions.productCardsOptions
        val config = (cardOptions as? ProductCardsOptions.Custom)?.let { ProductCardsViewGetProductCardConfigClosure(it) }
        val videoInfo = feedElement.toVideoInfo(
            embedInstanceId,
            feedResourceInfoProvider.feedType,
            feedResourceInfoProvider.channelId,
            feedResourceInfoProvider.playlistId,
        )
        val adapter = ProductCardsAdapter(
            imageLoader,
            config?.cardWidth ?: DEFAULT_CARD_WIDTH_DP.dpToPx(context),
            config?.cardHeight ?: DEFAULT_CARD_HEIGHT_DP.dpToPx(context),
            config?.let { { it.fwProductCardViewProvider() as FwProductCardView } },
            videoInfo,
        )
        val padding = config?.horizontalPadding ?: DEFAULT_PADDING_DP.dpToPx(context)
        recyclerView.setPadding(padding, 0, padding, 0)
        val space = config?.spaceBetweenItems ?: DEFAULT_SPACE_DP.dpToPx(context)
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        recyclerView.addItemDecoration(com.zendevia.shopping.view.HorizontalSpaceItemDecoration(space))
        recyclerView.adapter = adapter
        collectJob?.cancel()
        collectJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            shoppingSharedViewModel.shoppingStateValues.collect(
                ProductCardsViewInitClosure3x1(adapter, this@ProductCardsView, viewOptions.theme, cardOptions),
            )
        }
    }

    fun onFullScreenStateChanged(isFullScreen: Boolean) {
        // Cards show only outside full screen.
        visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) recyclerView.scrollToPosition(0)
    }

    internal fun getProductItems(
        productsList: List<Product>,
        productCardTheme: ShoppingTheme,
        cardOptions: ProductCardsOptions,
        onProductClicked: (Product) -> Unit,
    ): List<ProductCardItem> {
        val locale = localeProvider.getLocale()
        return productsList.map { product ->
            val unit = product.units.firstOrNull()
            val price = unit?.price?.formatPrice(locale, "")
                ?: formatPriceRange(locale, null, null).orEmpty()
            when (cardOptions) {
                is ProductCardsOptions.Default -> ProductCardItemDefault(
                    productId = product.internalId,
                    productName = product.name,
                    priceLabel = price,
                    originalPriceLabel = unit?.originalPrice?.formatPrice(locale, ""),
                    productImageUrl = (product.mainProductImage ?: product.images.firstOrNull())?.url,
                    ctaLabel = context.getString(
                        if (cardOptions.ctaButtonText == ProductCardsOptions.Text.BUY_NOW) R.string.fw_shopping__buy_now
                        else R.string.fw_shopping__shop_now,
                    ),
                    isCtaVisible = cardOptions.isCtaVisible,
                    isPriceVisible = cardOptions.isPriceVisible && !product.hidePrice,
                    onItemClick = { onProductClicked(product) },
                    themedResources = ProductCardItemDefault.getThemedResources(productCardTheme == ShoppingTheme.DARK),
                    cornerRadius = cardOptions.cornerRadius ?: ProductCardsOptions.Default.DEFAULT_CORNER_RADIUS_DP,
                )
                is ProductCardsOptions.Custom -> ProductCardItemCustom(
                    productCardDetails = ProductCardDetails(
                        productId = product.id ?: product.internalId,
                        unitId = unit?.id.orEmpty(),
                        units = product.units.map { productUnit ->
                            UnitDetails(
                                productUnit.id,
                                Price(productUnit.price.amount, productUnit.price.currencyCode.name),
                                productUnit.originalPrice?.let { Price(it.amount, it.currencyCode.name) },
                            )
                        },
                        productImageUrl = (product.mainProductImage ?: product.images.firstOrNull())?.url,
                        productTitle = product.name,
                        price = unit?.let { Price(it.price.amount, it.price.currencyCode.name) },
                        originalPrice = unit?.originalPrice?.let { Price(it.amount, it.currencyCode.name) },
                        description = product.description.orEmpty(),
                        isAvailable = product.isAvailable(),
                    ),
                    onItemClick = { index -> ProductCardsViewToProductCardItemCustomClosure(onProductClicked, this).invoke(index as Int) },
                )
            }
        }
    }

    private fun findParentScopeId(): String {
        val fragment = try {
            FragmentManager.findFragment<Fragment>(this)
        } catch (e: IllegalStateException) {
            null
        }
        return (fragment as? ScopeComponent)?.scope?.scopeId ?: GlobalDiScope.scopeId
    }

    private companion object {
        const val DEFAULT_CARD_WIDTH_DP = 260f
        const val DEFAULT_CARD_HEIGHT_DP = 84f
        const val DEFAULT_PADDING_DP = 16f
        const val DEFAULT_SPACE_DP = 8f
    }
}
