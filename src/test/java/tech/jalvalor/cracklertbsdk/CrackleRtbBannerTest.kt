package tech.jalvalor.cracklertbsdk

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTestSupport.await
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.format.AdSize
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener

/** The RTB SDK's init, then a banner's bid request and response against the stub bidder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrackleRtbBannerTest {

    @Test
    fun bannerGetsTheBestBidAboveItsFloorOrNoFill() {
        StubServers.start()
        val context = RuntimeEnvironment.getApplication()
        var initialized = false
        CrackleRtbSdk.init(context, "news-app", object : CrackleRtbSdkInitListener {
            override fun onInitializationComplete() { initialized = true }
        })
        // An earlier test in this JVM may have initialised the SDK already: a second init tells no listener.
        await { initialized || CrackleRtbSdk.isInitialized() }
        assertTrue(CrackleRtbSdk.isInitialized())

        val loaded = mutableListOf<AdData>()
        val failed = mutableListOf<AdError>()
        val banner = CrackleRtbBannerView("home_top", context)
        banner.setSize(listOf(AdSize.BANNER))
        banner.setListener(object : CrackleRtbBannerViewListener {
            override fun onAdLoadSucceeded(data: AdData) { loaded.add(data) }
            override fun onAdLoadFailed(error: AdError) { failed.add(error) }
            override fun onAdDisplayed() {}
            override fun onAdClicked() {}
            override fun onAdImpression() {}
            override fun onAdDismissed() {}
            override fun onAdFailedToDisplay() {}
        })

        banner.load(1.0)
        await { loaded.isNotEmpty() || failed.isNotEmpty() }
        assertEquals(listOf(AdData(1.2, "USD", 320, 50)), loaded)
        assertEquals(1, banner.childCount)

        // No 320x50 creative bids 5.00: the bidder answers 204.
        banner.load(5.0)
        await { failed.isNotEmpty() }
        assertEquals(listOf(AdError(204, "NO_FILL")), failed)
    }
}
