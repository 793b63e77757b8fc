package tech.jalvalor.cracklertbsdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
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
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialDirectAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.VastAd

/** An RTB interstitial (and its direct form)'s bid, its VAST creative parsed, and the show screen it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrackleRtbInterstitialTest {

    private class Events : CrackleRtbInterstitialAdListener {
        val loaded = mutableListOf<AdDataInterstitial>()
        val failed = mutableListOf<AdError>()
        override fun onAdLoadSucceeded(data: AdDataInterstitial) { loaded.add(data) }
        override fun onAdLoadFailed(error: AdError) { failed.add(error) }
        override fun onAdDisplayed() {}
        override fun onAdClicked() {}
        var impressions = 0
        override fun onAdImpression() { impressions++ }
        override fun onAdHidden() {}
        override fun onAdDismissed() {}
        override fun onAdFailedToDisplay() {}
    }

    @Test
    fun interstitialLoadsTheVastBidAndShowsIt() {
        StubServers.start()
        val context = RuntimeEnvironment.getApplication()
        var initialized = false
        CrackleRtbSdk.init(context, "news-app", object : CrackleRtbSdkInitListener {
            override fun onInitializationComplete() { initialized = true }
        })
        // An earlier test in this JVM may have initialised the SDK already: a second init tells no listener.
        await { initialized || CrackleRtbSdk.isInitialized() }

        val events = Events()
        val ad = CrackleRtbInterstitialAd("story_interstitial")
        ad.setListener(events)
        ad.load(1.0)
        await { events.loaded.isNotEmpty() || events.failed.isNotEmpty() }
        assertEquals(listOf(AdDataInterstitial(4.0, "USD")), events.loaded)
        assertTrue(ad.isReady())
        assertEquals("https://cdn.crackle.example/video/interstitial.mp4", ad.vastData?.adInfo?.mediaFiles?.single()?.url)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(ShowInterstitial::class.java.name, shown.component?.className)
        assertEquals("cr-video-interstitial", (shown.getSerializableExtra("vast_data") as VastAd).id)
        val screen = Robolectric.buildActivity(ShowInterstitial::class.java, shown).setup().get()
        assertTrue(shadowOf(screen.webView).lastLoadDataWithBaseURL.data.contains("https://cdn.crackle.example/video/interstitial.mp4"))
        // The player page reports the start of playback through its JavaScript interface.
        screen.trackImpression()
        assertEquals(1, events.impressions)

        // The direct form loads the same VAST markup handed to it by the app.
        val direct = loadDirect(ad.bidResponse!!.adm)
        assertEquals("cr-video-interstitial", direct.vastData?.id)

        // No interstitial creative bids 5.00: the bidder answers 204.
        val other = Events()
        CrackleRtbInterstitialAd("story_interstitial").apply { setListener(other) }.load(5.0)
        await { other.failed.isNotEmpty() }
        assertEquals(listOf(AdError(204, "NO_FILL")), other.failed)
    }

    /**
     * The direct form's VAST as ad servers write it: a duration with milliseconds, two verification vendors, a
     * streamed file and an end card. The skip button waits its 5 seconds, and each part is kept once.
     */
    @Test
    fun directVastKeepsSkipDelayVendorsAndEndCard() {
        val direct = loadDirect(
            "<VAST version=\"4.1\"><Ad id=\"direct-1\"><InLine><AdSystem>stub</AdSystem><AdTitle>Direct</AdTitle>" +
                "<AdVerifications><Verification vendor=\"vendor-a\"><JavaScriptResource><![CDATA[https://a.example/v.js]]></JavaScriptResource></Verification>" +
                "<Verification vendor=\"vendor-b\"><JavaScriptResource><![CDATA[https://b.example/v.js]]></JavaScriptResource></Verification></AdVerifications>" +
                "<Creatives><Creative><Linear><Duration>00:00:30.000</Duration><MediaFiles>" +
                "<MediaFile delivery=\"streaming\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[https://cdn.crackle.example/video/interstitial.mp4]]></MediaFile>" +
                "</MediaFiles></Linear></Creative><Creative><CompanionAds><Companion id=\"end\" width=\"320\" height=\"480\">" +
                "<StaticResource creativeType=\"image/png\"><![CDATA[https://cdn.crackle.example/end.png]]></StaticResource>" +
                "<CompanionClickThrough><![CDATA[https://shop.example/end]]></CompanionClickThrough></Companion></CompanionAds></Creative></Creatives>" +
                "</InLine></Ad></VAST>"
        )
        val vast = direct.vastData!!
        assertEquals(5, vast.adInfo?.skipOffsetSeconds)
        assertEquals(listOf("vendor-a", "vendor-b"), vast.verifications.map { it.apiFramework })
        assertEquals("streaming", vast.adInfo?.mediaFiles?.single()?.delivery)
        assertEquals(listOf("https://cdn.crackle.example/end.png"), vast.companions.map { it.staticResourceUrl })
    }

    /**
     * A wrapper's VAST leads to the stub ad server's inline ad: whether the wrapper has no Linear (as the server's own
     * wrappers) or one with only its trackings, the ad plays the inline's media file with its duration and skip delay.
     */
    @Test
    fun wrapperVastPlaysTheInlineLinear() {
        StubServers.start()
        val bare = loadDirect(wrapper("")).vastData?.adInfo
        assertEquals("https://videoads.example/media/ad-101.mp4", bare?.mediaFiles?.single()?.url)
        assertEquals("00:00:15", bare?.duration)
        assertEquals(5, bare?.skipOffsetSeconds)

        val tracked = loadDirect(wrapper("<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">" +
            "<![CDATA[https://rtb.crackle.example/track/start]]></Tracking></TrackingEvents></Linear></Creative></Creatives>")).vastData?.adInfo
        assertEquals(5, tracked?.skipOffsetSeconds)
        assertEquals(listOf("https://rtb.crackle.example/track/start"), tracked?.trackings?.get("start"))
    }

    private fun wrapper(linear: String) =
        "<VAST version=\"3.0\"><Ad id=\"wrapper\"><Wrapper><AdSystem>stub</AdSystem>" +
            "<VASTAdTagURI><![CDATA[https://videoads.example/vast?ads=ad-101]]></VASTAdTagURI>$linear</Wrapper></Ad></VAST>"

    /** Loads the VAST markup through the direct form, and waits until it reports the load. */
    private fun loadDirect(vast: String): CrackleRtbInterstitialDirect {
        var directLoaded = false
        val direct = CrackleRtbInterstitialDirect()
        direct.setListener(object : CrackleRtbInterstitialDirectAdListener {
            override fun onAdLoadSucceeded() { directLoaded = true }
            override fun onAdLoadFailed(error: AdError) {}
            override fun onAdDisplayed() {}
            override fun onAdClicked() {}
            override fun onAdImpression() {}
            override fun onAdDismissed() {}
            override fun onAdFailedToDisplay() {}
        })
        direct.load(vast)
        await { directLoaded }
        return direct
    }
}
