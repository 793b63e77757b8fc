package tech.jalvalor.core_sdk

import ad.sdk.AdUtils
import ad.sdk.ErrorLogger
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.ssp.SSP
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Job 36: the SDK syncs its settings for the publisher key from the config server, then a native
 * ad of a ready SSP is rendered by the SDK's native ad view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkSyncNativeAdTest {

    @Test
    fun settingsSyncThenNativeAdIsRenderedThroughItsSsp() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        AdUtils.configId = "demo-app:k-123"
        val synced = CountDownLatch(1)

        ErrorLogger.syncSettings(app, Runnable { synced.countDown() }, 1)

        assertTrue(synced.await(20, TimeUnit.SECONDS))
        assertEquals("BAN_50_320_AND_home", AdUtils.remoteSettings.rules[0].adUnitId)

        // A network ("1") that has finished its init renders the headline of its native ad.
        val ssp = Proxy.newProxyInstance(SSP::class.java.classLoader, arrayOf(SSP::class.java)) { _, method, args ->
            when (method.name) {
                "getName" -> "1"
                "showNativeAd" -> android.widget.FrameLayout(app).apply {
                    addView(TextView(app).apply { text = (args[1] as CrackleNativeAd).headline })
                }
                else -> null
            }
        } as SSP
        AdUtils.sspMap[ssp.name] = ssp
        val ad = CrackleNativeAd(Any(), "1", headline = "Stub headline")

        val view = CrackleNativeAdView(app, ad, CrackleNativeAdViewBinder.Builder().build())

        val shown = (view.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("Stub headline", shown.text.toString())
    }
}
