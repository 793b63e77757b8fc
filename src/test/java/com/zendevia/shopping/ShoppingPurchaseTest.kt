package com.zendevia.shopping

import android.app.Application
import android.os.Looper
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.BusinessStore
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.shopping.internal.ShoppingEnvironment
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.productdetails.HeaderItem
import com.zendevia.shopping.internal.productdetails.ProductDetailsTitleItem
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.shared.ProductsCollector
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.launch
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Asking for an empty embedded cart reports the empty-cart error to the host instead of
 * opening it (the purchase tracking is checked from a feed tap, PlayerActivityTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingPurchaseTest {

    @Test
    fun openingAnEmptyEmbeddedCartReportsCartEmpty() {
        val shopping = ShoppingImpl(object : PurchaseTracker {
            override suspend fun trackPurchase(
                orderId: String, value: Double?, currencyCode: String, countryCode: String, additionalInfo: Map<String, String>,
            ) = Unit
        })
        val stateManager = ShoppingStateManager(shopping, FeedResourceInfoProvider(null), "embed-1")
        stateManager.isReady = true
        stateManager.scope.launch { ProductsCollector(stateManager).collect() }
        shadowOf(Looper.getMainLooper()).idle()
        val errors = mutableListOf<ShoppingError>()
        shopping.setOnShoppingErrorListener(object : Shopping.OnShoppingErrorListener {
            override fun onShoppingError(error: ShoppingError) {
                errors.add(error)
            }
        })
        shopping.setShoppingCartBehaviour(Shopping.CartBehaviour.Embedded("Cart"))

        shopping.openShoppingCart()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<ShoppingError>(ShoppingError.OpenCartError.CartEmptyError), errors)
    }

    /** With no size chosen yet, a product's details show its sizes' original prices as the original-price range. */
    @Test
    fun productDetailsShowTheOriginalPriceRangeBeforeASizeIsChosen() {
        fun unit(size: String, price: Double, originalPrice: Double) = ProductUnit(
            "sku-$size", "u-$size", size, Money(price, CurrencyCode.USD), Money(originalPrice, CurrencyCode.USD),
            "https://shop.videofeed.example/products/p-1-$size", listOf(ProductUnitOption("Size", size, ProductUnitOption.CATEGORY.OTHER)), null,
        )
        val product = Product(
            "sku-1", "p-1", "Rain jacket", "USD", null, listOf("Size"), listOf(unit("S", 20.0, 30.0), unit("M", 25.0, 40.0)),
            emptyList(), emptyList(), null, hidePrice = false, businessStore = BusinessStore("store-1", "Store"),
        )
        val details = productDetails(product, null)

        val title = details.details.value.items.filterIsInstance<ProductDetailsTitleItem>().single()
        assertEquals("$20.00 - $25.00", title.productPrice)
        assertEquals("$30.00 - $40.00", title.originalPrice)
    }

    /** A product whose first colour has no picture: choosing the other colour shows that colour's picture in the header. */
    @Test
    fun productDetailsHeaderShowsTheChosenColoursPicture() {
        val red = ProductImage("img-red", "https://shop.videofeed.example/products/p-2-red.jpg", 1)
        fun unit(color: String, image: ProductImage?) = ProductUnit(
            "sku-$color", "u-$color", color, Money(20.0, CurrencyCode.USD), null,
            "https://shop.videofeed.example/products/p-2-$color", listOf(ProductUnitOption("Color", color, ProductUnitOption.CATEGORY.COLOR)), image,
        )
        val units = listOf(unit("Blue", null), unit("Red", red))
        val product = Product(
            "sku-2", "p-2", "Umbrella", "USD", null, listOf("Color"), units, units.map { it.image },
            emptyList(), null, hidePrice = false, businessStore = BusinessStore("store-1", "Store"),
        )
        val details = productDetails(product, "Red")

        val header = details.details.value.items.filterIsInstance<HeaderItem>().single()
        assertEquals(red, header.images[header.selectedImagePosition])
    }

    /** The details of [product] shown with [chosen] as each attribute's chosen option. */
    private fun productDetails(product: Product, chosen: String?): ProductDetailsViewModel {
        val shopping = ShoppingImpl(object : PurchaseTracker {
            override suspend fun trackPurchase(
                orderId: String, value: Double?, currencyCode: String, countryCode: String, additionalInfo: Map<String, String>,
            ) = Unit
        })
        val stateManager = ShoppingStateManager(shopping, FeedResourceInfoProvider(null), "embed-1")
        val selection = ProductUtils.buildAttributes(product).map { it.copyWithSelectedOption(chosen) }
        stateManager.shoppingStateFlow.value = ShoppingState(listOf(product), selection, product, null, false, null)
        val details = ProductDetailsViewModel(
            stateManager, ProductAvailabilityChecker(ShoppingLogger()),
            object : LocaleProvider {
                override fun getLocale() = Locale.US
            },
            shopping, ShoppingEnvironment(RuntimeEnvironment.getApplication(), ShoppingLogger()),
        )
        shadowOf(Looper.getMainLooper()).idle()
        return details
    }
}
