package ads.loader

import ad.sdk.AdUtils
import adapter.levelplay.LevelPlayAdapter
import ads.loader2.AdLoaderHelper
import ads.loader2.BannerAdListener
import ads.loader2.NativeAdLoadCoroutine
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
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
import testsupport.HeardAdListener
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.customadapter.CrackleMediationAdapter
import testsupport.AppTestSupport
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.ssp.SSP

/** The rewarded waterfall through the networks' adapters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedWaterfallTest {

    @Before
    fun setUp() {
        StubServers.start()
    }

    @After
    fun tearDown() {
        AdUtils.sspMap.clear()
        AdUtils.cacheAd.clear()
    }

    /** Rewarded interstitials loaded through the bundled LevelPlay and DT Exchange adapters. */
    @Test
    fun adaptersCacheTheirRewardedInterstitialsForTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AdUtils.cacheAd.clear()
        val levelPlay = HeardAdListener()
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
        val dtx = HeardAdListener()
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

    /**
     * From the SDK's start: the mediation host hands the publisher key and starts the SDK,
     * whose init registers the bundled networks, inits those the remote config enables, and a
     * rewarded load goes to the unit's one whose init finished (Google Ad Manager; LevelPlay and DT
     * Exchange wait for their app keys in the crackle_key meta-data; the RTB network "9" is ready
     * too, but not one of the unit's networks).
     */
    @Test
    fun theSdkInitsItsBundledNetworksAndLoadsThroughThem() {
        val app = RuntimeEnvironment.getApplication()
        AdUtils.configId = "" // a key left by an earlier test would skip the sync
        AdManager.updateConfigId(app, "demo-app:k-123")
        AppTestSupport.await { AdUtils.remoteSettings.excludedCodes.contains("1") }

        CrackleMediationAdapter.crackleInitialize(app)
        AppTestSupport.await { AdUtils.sspMap.containsKey("1") && AdUtils.sspMap.containsKey("9") }
        assertEquals(setOf("1", "2", "6", "9"), AdManager.sspMap.keys)
        assertEquals(setOf("1", "9"), AdUtils.sspMap.keys)

        val listener = HeardAdListener()
        val unit = CoreConfig(adUnitId = "story_rewarded", campaignId = "/1234/demo/story_rewarded", label = "dtx-story", channelNames = listOf("6", "1"), priority = 1)
        RewardedAdLoader().loadRewardedAd(app, unit, listener = listener, notifyFailure = true)
        AppTestSupport.await { listener.failures.isNotEmpty() }

        // Google Ad Manager was asked (the stand-in has no fill); DT Exchange, not ready, was not.
        assertEquals(listener.failures.toString(), AdRequest.ERROR_CODE_NO_FILL, listener.failures.single().code)
    }

    /** A Google Ad Manager banner that loads: its view is cached under the network's name for the show, then its load is heard. */
    @Test
    fun gamBannerViewIsCachedWhenItLoads() {
        val app = RuntimeEnvironment.getApplication()
        var loaded = 0
        val listener = object : CrackleAdViewAdListener {
            override fun onAdFailedToLoad(error: AdsError) {}
            override fun onAdClicked() {}
            override fun onAdLoaded() { loaded++ }
        }
        val view = AdManagerAdView(app)
        AdUtils.cacheAd.clear()
        BannerAdListener(app, listener, view, AdLoaderHelper(), AdFormat2.B(), 0.5, 0, "home_banner") {}.onAdLoaded()
        val cached = AdUtils.cacheAd.single()
        assertEquals(listOf("1", "B", 0.5, listOf(view)), listOf(cached.ssp, cached.adUnitInfo.placementId, cached.crackleAd.eCpm, cached.ad))
        assertEquals(1, loaded)
    }

    /** A banner's waterfall tried, and its bid's network not among the unit's: the request fails rather than stalls. */
    @Test
    fun bannerFailsWhenTheBidsNetworkIsNotAmongTheUnits() {
        AdUtils.sspMap["5"] = Proxy.newProxyInstance(SSP::class.java.classLoader, arrayOf(SSP::class.java)) { _, m, _ ->
            when { m.name == "getName" -> "5"; m.name == "isBannerAdSupported" -> true; m.returnType == Boolean::class.javaPrimitiveType -> false; else -> null }
        } as SSP
        val unit = CoreConfig(adUnitId = "home_banner", channelNames = listOf("5"), priority = 1)
        var failed = 0
        AdRequestHandler().loadFromSspMap(RuntimeEnvironment.getApplication(), listOf(AdFormat2.B()), unit, "banner-1", null, 0.0, false, AtomicBoolean(false),
            {}, { failed++ }, 0, 1, AdBid("9", 1.0, expiryTime = System.currentTimeMillis() + 60_000), true, AdErrors.internalError, 0)
        assertEquals(1, failed)
    }

    /** A banner's (then a unified ad's) load fails and its retry loads: the request that waits for it hears it loaded. */
    @Test
    fun bannerRetryThatLoadsReachesTheWaitingRequest() {
        var loads = 0
        AdUtils.sspMap["5"] = Proxy.newProxyInstance(SSP::class.java.classLoader, arrayOf(SSP::class.java)) { _, m, args ->
            when {
                m.name == "getName" -> "5"; m.name == "isBannerAdSupported" -> true
                m.name == "loadBannerAd" || m.name == "loadUnifiedAd" ->
                    (args[3] as CrackleAdViewAdListener).run { if (loads++ % 2 == 0) onAdFailedToLoad(AdErrors.internalError) else onAdLoaded() }
                m.returnType == Boolean::class.javaPrimitiveType -> false; else -> null
            }
        } as SSP
        val unit = CoreConfig(adUnitId = "home_banner", countryCode = "unit-5", channelNames = listOf("5"), enabled = true)
        var loaded = 0
        var failed = 0
        AdRequestHandler().loadAd(RuntimeEnvironment.getApplication(), listOf(AdFormat2.B()), unit, "banner-2", null, 0.0, true, AtomicBoolean(true), { loaded++ }, { failed++ })
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf(2, 1, 1), listOf(loads, failed, loaded))

        AdRequestLoader.loadBannerAd(RuntimeEnvironment.getApplication(), listOf(AdFormat2.U()), unit, "unified-1", null, 0.0, true, AtomicBoolean(true), { loaded++ }, { failed++ })
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf(4, 2, 2), listOf(loads, failed, loaded))
    }
}
