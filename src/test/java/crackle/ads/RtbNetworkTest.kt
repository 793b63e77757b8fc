package crackle.ads

import ad.sdk.AdUtils
import ad.sdk.FrequencyCapper
import ads.loader.RewardedAdLoader
import android.app.Activity
import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.HeardAdListener
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import testsupport.AppTestSupport

/**
 * The SDK's own RTB network (SSP "9", enabled by the stub SDK config) inits
 * through the SDK's init; the app's loads of an interstitial (the config's unit, on the RTB network,
 * capped) and a rewarded ad of a unit the config does not name (so the SDK's default networks:
 * Google Ad Manager, no fill, then the RTB network) report to their listener from the stub RTB
 * server's ads and show their VAST screens, the rewarded one a minute after its load (the RTB rewarded ad and its bid
 * callback, which time its load, are instrumented, so they read the clock the test advances); an app-open load reports
 * its failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd", "app.rewarded.RewardedBidCallback"])
class RtbNetworkTest {

    @Test
    fun interstitialAndRewardedLoadThroughTheRtbNetworkAndShow() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        AdUtils.configId = "" // a key left by an earlier test would skip the sync
        AdManager.updateConfigId(app, "demo-app:k-123")
        AppTestSupport.await { AdUtils.remoteSettings.excludedCodes.contains("9") }
        CrackleSdk.initialize(app) {}
        AppTestSupport.await { AdUtils.sspMap.containsKey("9") }
        // The init reads the advertising id for the routing: this device (no Play services) has
        // none, so in-house ads stay off.
        AppTestSupport.await { AdUtils.advertisingInfo.inHouseEnabled != null }
        assertEquals("" to false, AdUtils.advertisingInfo.advertisingId to AdUtils.advertisingInfo.inHouseEnabled)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The interstitial: the app's load (its listener hears it), then its show.
        val heard = HeardAdListener()
        val interstitial = CrackleInterstitialAd(app, "story_interstitial").apply { setListener(heard) }
        // The SDK's own caching, which starts once a network is ready, may still be loading ads of the unit: their
        // answers reach the cache on the main looper, so no looper turn comes between the cache's clearing and the load.
        AdUtils.cacheAd.clear()
        FrequencyCapper.frequencyCaps = Batch()
        interstitial.loadAd()
        // While the network's load is under way it counts, so the cache is not topped up twice.
        val unit = AdUtils.buildAdUnitInfo(AdFormat2.I, "story_interstitial")
        assertTrue(AdUtils.getNumberOfLoadingAd(unit, true) > 0)
        AppTestSupport.await { heard.loaded > 0 || heard.failures.isNotEmpty() }
        assertEquals(heard.failures.toString(), 1, heard.loaded)
        assertTrue(AppTestSupport.await { AdUtils.getNumberOfLoadingAd(unit, true) == 0 })
        // The SDK's own caching may have cached one too, when the RTB SDK was ready at once (initialised by an earlier test).
        assertEquals(listOf("9"), AdUtils.cacheAd.map { it.ssp }.distinct())
        interstitial.showAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(ShowInterstitial::class.java.name, shown?.component?.className)
        // The unit is capped at one display a minute: once the screen's player starts (the call
        // its page makes), the unit refuses the next load though an ad of it is cached.
        Robolectric.buildActivity(ShowInterstitial::class.java, shown).setup().get().trackStart(1.0)
        AppTestSupport.await { AdUtils.cacheAd.isNotEmpty() }
        CrackleInterstitialAd(app, "story_interstitial").apply { setListener(heard) }.loadAd()
        AppTestSupport.await { heard.failures.isNotEmpty() }
        assertEquals(listOf(AdErrors.frequencyCappingReached), heard.failures)
        heard.failures.clear()
        AdUtils.cacheAd.clear()

        // The rewarded ad: the same, with an ad of the unit already cached: the load hands it over.
        val rewarded = CrackleRewardedAd(app, "story_rewarded").apply { setListener(heard) }
        RewardedAdLoader().loadRewardedAd(app, AdUtils.buildAdUnitInfo(AdFormat2.R, "story_rewarded"))
        AppTestSupport.await { AdUtils.cacheAd.isNotEmpty() }
        rewarded.loadAd()
        AppTestSupport.await { heard.loaded > 1 || heard.failures.isNotEmpty() }
        assertEquals(heard.failures.toString(), 2, heard.loaded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        rewarded.showAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShowRewarded::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        // App-open: no ready network offers it, so the app's load hears the failure.
        CrackleAppOpenAd(app, "launch").apply { setListener(heard) }.loadAd()
        AppTestSupport.await { heard.failures.isNotEmpty() }
        assertEquals(2, heard.loaded)
        assertEquals(1, heard.failures.size)
    }
}
