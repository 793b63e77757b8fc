package com.zendevia.shopping

import android.app.Application
import android.content.Context
import android.os.Looper
import com.zendevia.datatracking.dataTrackingServiceModule
import com.zendevia.di.GlobalDiScope
import com.zendevia.sdk.startSdkDi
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
 * goes to the pixel host of the stub backend with its order id and value.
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
}
