package com.zendevia.shopping

import android.app.Application
import android.content.Context
import android.os.Looper
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.dataTrackingServiceModule
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ProductsCollector
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.launch
import com.zendevia.di.GlobalDiScope
import com.zendevia.sdk.startSdkDi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServers
import stubs.server.VideoFeedApi

/**
 * Job 33: the host app reports a purchase through the SDK's shopping object, and the purchase
 * goes to the pixel host of the stub backend with its order id and value; asking for an empty
 * embedded cart reports the empty-cart error to the host instead of opening it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingPurchaseTest {

    @Test
    fun trackPurchaseSendsPurchasePixel() {
        StubServers.start()
        val context: Context = RuntimeEnvironment.getApplication()
        startSdkDi(context, "whitelabel-news-client")
        GlobalDiScope.module {
            singleProvide(String::class.java, "DEVICE_ID_QUALIFIER") { "device-1" }
        }
        GlobalDiScope.modules(dataTrackingServiceModule, shoppingFeatureModule)

        GlobalDiScope.provide<Shopping>().trackPurchase("order-42", 19.99, "USD", "US")

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (VideoFeedApi.PIXELS.any { it.contains("user:purchase") }) break
            Thread.sleep(50)
        }
        val pixel = VideoFeedApi.PIXELS.first { it.contains("user:purchase") }
        assertTrue(pixel, pixel.contains("order-42") && pixel.contains("19.99"))
    }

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
}
