package tech.jalvalor.cracklertbsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTestSupport.await
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener
import tech.jalvalor.cracklertbsdk.vast.EndCardData
import tech.jalvalor.cracklertbsdk.vast.MediaFileItem
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import tech.jalvalor.cracklertbsdk.vast.VastAd
import tech.jalvalor.cracklertbsdk.vast.VastAdInfo

/**
 * The RTB rewarded ad's VAST bid, shown a minute after its load, played in the VAST rewarded screen, rewards on
 * completion and sends its reward tracker. The rewarded ad and its bid callback, which time its load, are instrumented,
 * so they read the clock the test advances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd", "app.rewarded.RewardedBidCallback"])
class CrackleRtbRewardedVastTest {

    @Test
    fun rewardedVastPlaysAndRewardsOnCompletion() {
        StubServers.start()
        val context = RuntimeEnvironment.getApplication()
        var initialized = false
        CrackleRtbSdk.init(context, "news-app", object : CrackleRtbSdkInitListener {
            override fun onInitializationComplete() { initialized = true }
        })
        // An earlier test in this JVM may have initialised the SDK already: a second init tells no listener.
        await { initialized || CrackleRtbSdk.isInitialized() }

        val loaded = mutableListOf<AdDataRewarded>()
        val failed = mutableListOf<AdError>()
        val rewards = mutableListOf<CrackleReward>()
        val ad = CrackleRtbRewardedAd("video_rewarded")
        ad.setListener(object : CrackleRtbRewardedAdListener {
            override fun onAdLoadSucceeded(data: AdDataRewarded) { loaded.add(data) }
            override fun onAdLoadFailed(error: AdError) { failed.add(error) }
            override fun onAdDisplayed() {}
            override fun onAdClicked() {}
            override fun onAdImpression() {}
            override fun onAdDismissed() {}
            override fun onAdFailedToDisplay() {}
            override fun onAdHidden() {}
            override fun onUserRewarded(reward: CrackleReward) { rewards.add(reward) }
        })
        ad.load(1.0)
        await { loaded.isNotEmpty() || failed.isNotEmpty() }
        assertEquals(listOf(AdDataRewarded(6.0, "USD")), loaded)

        // A normal permission, granted at install on a device.
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        ad.show(host)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ShowRewarded::class.java.name, intent?.component?.className)
        val screen = Robolectric.buildActivity(ShowRewarded::class.java, intent).setup().get()
        val page = shadowOf(screen.webView).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("https://cdn.crackle.example/video/rewarded.mp4"))
        assertTrue(page.data.contains("type=\"video/mp4\""))

        // The player page reports the end of the video through its JavaScript interface.
        screen.trackCompleteVideo()
        assertEquals(listOf(CrackleReward(1, "crackle-reward")), rewards)
        // The bid's reward tracker reaches the bidder.
        @Suppress("UNCHECKED_CAST")
        val tracked = Class.forName("stubs.server.RtbBidder").getDeclaredField("TRACKED")
            .apply { isAccessible = true }.get(null) as List<String>
        assertTrue(await { tracked.any { it.startsWith("reward?") && it.contains("video_rewarded") } })
    }

    /**
     * Taps on the rewarded screen open what it shows: the end card shown (a PNG ranked before the ad's first
     * companion, a JPEG) opens its own click-through, and a video without a click-through opens nothing.
     */
    @Test
    fun tapsOpenTheShownEndCardAndNothingWithoutClickThrough() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val vast = VastAd(
            "taps", "stub", null, "Taps", mutableListOf(), mutableListOf(),
            VastAdInfo("00:00:30", mutableListOf(MediaFileItem("m", "video/mp4", 0, 640, 360, "https://cdn.crackle.example/video/rewarded.mp4", "progressive")), 5, mutableMapOf()),
            mutableListOf(),
            mutableListOf(
                EndCardData("jpeg", "320", "480", "https://shop.example/jpeg", "https://cdn.crackle.example/end.jpg", "image/jpeg", mutableListOf()),
                EndCardData("png", "320", "480", "https://shop.example/png", "https://cdn.crackle.example/end.png", "image/png", mutableListOf())
            ),
            null, mutableListOf(), mutableListOf()
        )
        val intent = Intent(context, ShowRewarded::class.java).putExtra("vast_data", vast)
        val screen = Robolectric.buildActivity(ShowRewarded::class.java, intent).setup().get()
        assertTrue(shadowOf(screen.webView).lastLoadDataWithBaseURL.data.contains("src=\"https://cdn.crackle.example/end.png\""))

        screen.handleClickEndCard()
        assertEquals("https://shop.example/png", shadowOf(screen).nextStartedActivity?.dataString)
        screen.started = true
        screen.handleClickVideo()
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
