package ads.loader

import ad.sdk.AdUtils
import adapter.levelplay.LevelPlayAdapter
import ads.loader2.AdLoaderHelper
import ads.loader2.NativeAdLoadCoroutine
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import adapter.levelplay.RewardedLoadListener
import ads.fyber.adapter.MraidWebView
import ads.fyber.adapter.RewardedInterstitialRequestListener
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import org.json.JSONObject
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.lang.reflect.Proxy

/** Job 38: the rewarded waterfall through the networks' adapters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedWaterfallTest {

    private val asked = mutableListOf<Pair<String, String>>()

    /** An adapter that serves rewarded ads and answers every load with no fill. */
    private fun noFillSsp(sspName: String): SSP =
        Proxy.newProxyInstance(SSP::class.java.classLoader, arrayOf(SSP::class.java)) { _, method, args ->
            when (method.name) {
                "getName" -> sspName
                "isRewardedSupported" -> true
                "isBidSupported", "canSetFloorPrice" -> false
                "loadRewardedAd" -> {
                    asked.add(sspName to args[1] as String)
                    (args[2] as CrackleAdListener).onAdFailedToLoad(AdsError(3, "No fill from $sspName"))
                    Unit
                }
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as SSP

    @Before
    fun setUp() {
        StubServers.start()
        AdUtils.sspMap["9"] = noFillSsp("9")
        AdUtils.sspMap["10"] = noFillSsp("10")
    }

    @After
    fun tearDown() {
        AdUtils.sspMap.clear()
        AdUtils.cacheAd.clear()
    }

    private class Heard : CrackleAdListener {
        var loaded = 0
        val failures = mutableListOf<AdsError>()
        override fun onAdLoaded() { loaded++ }
        override fun onAdFailedToLoad(error: AdsError) { failures.add(error) }
        override fun onAdClicked() {}
        override fun onAdDisplayed() {}
        override fun onAdFailedToShow(error: AdsError) {}
        override fun onAdDismissed() {}
    }

    /** Job 38: rewarded interstitials loaded through the bundled LevelPlay and DT Exchange adapters. */
    @Test
    fun adaptersCacheTheirRewardedInterstitialsForTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AdUtils.cacheAd.clear()
        val levelPlay = Heard()
        var revenue = 0.0
        val data = ImpressionData(JSONObject().put("auctionId", "auction-1").put("revenue", 0.0025))
        val info = LevelPlayAdInfo("ad-1", "lp_unit", "Rewarded", data, null, null, "story_ri")
        val ad = LevelPlayRewardedAd("lp_unit")

        RewardedLoadListener(levelPlay, LevelPlayAdapter(), app, ad, 0, "story_ri", {}, { revenue = it }).onAdLoaded(info)

        // Cached under the adapter's name at the per-mille price, for the 230-minute default.
        val cached = AdUtils.cacheAd.single()
        assertEquals("2", cached.ssp)
        assertEquals(2.5, cached.crackleAd.eCpm, 1e-9)
        assertEquals("RI", cached.adUnitInfo.placementId)
        assertEquals(0.0025, revenue, 1e-9)
        assertEquals(1, levelPlay.loaded)
        assertEquals(true, LevelPlayAdapter.auctionCallbacks().containsKey("auction-1"))

        // DT Exchange: a failed request reports the network's code and caches nothing.
        val spot = Proxy.newProxyInstance(InneractiveAdSpot::class.java.classLoader, arrayOf(InneractiveAdSpot::class.java)) { _, _, _ -> null } as InneractiveAdSpot
        val dtx = Heard()
        RewardedInterstitialRequestListener(0.8, app, MraidWebView(), spot, 0, "story_ri", dtx)
            .onInneractiveFailedAdRequest(spot, InneractiveErrorCode.NO_FILL)
        assertEquals(InneractiveErrorCode.NO_FILL.ordinal, dtx.failures.single().code)
        RewardedInterstitialRequestListener(0.8, app, MraidWebView(), spot, 0, "story_ri", dtx)
            .onInneractiveSuccessfulAdRequest(spot)
        assertEquals(listOf("2", "6"), AdUtils.cacheAd.map { it.ssp }.sorted())
        assertEquals(1, dtx.loaded)

        // Google Ad Manager native: a load without fill reaches the app's listener with the network's code.
        val native = mutableListOf<AdsError>()
        val viewListener = object : CrackleAdViewAdListener {
            override fun onAdFailedToLoad(error: AdsError) { native.add(error) }
            override fun onAdClicked() {}
            override fun onAdLoaded() {}
        }
        runBlocking {
            NativeAdLoadCoroutine(app, "gam_native", AdLoaderHelper(), 0.5, "app-1", Bundle(), viewListener, 0, "story_native", {}, {}).invoke(this)
        }
        ShadowLooper.idleMainLooper()
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, native.single().code)
    }

    @Test
    fun everyNetworkIsAskedInTurnAndTheFailureIsReportedOnce() {
        val unit = CoreConfig(adUnitId = "story_rewarded", channelNames = listOf("9", "10"), priority = 1)
        val failures = mutableListOf<AdsError>()
        val listener = object : CrackleAdListener {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad(error: AdsError) { failures.add(error) }
            override fun onAdClicked() {}
            override fun onAdDisplayed() {}
            override fun onAdFailedToShow(error: AdsError) {}
            override fun onAdDismissed() {}
        }

        RewardedAdLoader().loadRewardedAd(
            RuntimeEnvironment.getApplication(), unit, listener = listener, notifyFailure = true
        )

        // Each network gets the unit's placement once; the last network's error reaches the app.
        assertEquals(setOf("9" to "story_rewarded", "10" to "story_rewarded"), asked.toSet())
        assertEquals(2, asked.size)
        assertEquals(1, failures.size)
        assertEquals(3, failures[0].code)
    }
}
