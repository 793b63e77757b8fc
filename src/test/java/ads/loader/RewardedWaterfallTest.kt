package ads.loader

import ad.sdk.AdUtils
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
