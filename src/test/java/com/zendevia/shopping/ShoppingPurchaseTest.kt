package com.zendevia.shopping

import android.app.Application
import android.os.Looper
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ProductsCollector
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
