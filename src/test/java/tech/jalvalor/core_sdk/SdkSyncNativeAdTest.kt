package tech.jalvalor.core_sdk

import ad.sdk.AdUtils
import ad.sdk.ErrorLogger
import ads.loader2.AdLoaderHelper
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The SDK syncs its settings for the publisher key from the config server, then a native
 * ad of a ready SSP (Google Ad Manager) is rendered by the SDK's native ad view.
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

        // Google Ad Manager ("1"), once its init has finished, renders the headline of its native ad.
        AdUtils.sspMap["1"] = AdLoaderHelper()
        val ad = CrackleNativeAd(Any(), "1", headline = "Stub headline")

        val binder = CrackleNativeAdViewBinder.Builder(android.R.layout.simple_list_item_1).setHeadlineTextViewId(android.R.id.text1).build()
        val view = CrackleNativeAdView(app, ad, binder)

        val shown = (view.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("Stub headline", shown.text.toString())
    }
}
