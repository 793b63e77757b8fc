package ad.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.ThresholdConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.util.concurrent.atomic.AtomicBoolean

/** Job 39: frequency capping of an ad unit and of its SSPs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdFrequencyCapTest {

    @Before
    fun setUp() {
        StubServers.start()
        FrequencyCapper.frequencyCaps = Batch()
        FreqCapManager.sspAdLoadFreqCapMap.clear()
    }

    @Test
    fun unitIsRefusedOnceItsCapIsReachedInsideTheWindow() {
        // One display allowed per 30 seconds.
        val unit = CoreConfig(adUnitId = "home_banner", widthPx = 1, heightPx = 30)
        val errors = mutableListOf<AdsError>()
        val listener = object : CrackleAdViewAdListener {
            override fun onAdFailedToLoad(error: AdsError) { errors.add(error) }
            override fun onAdClicked() {}
            override fun onAdLoaded() {}
        }
        var loads = 0
        val request = {
            FrequencyCapper.enforceFrequencyCap(unit, listener, null, true, AtomicBoolean(false), {}) { loads++ }
        }

        request()
        FrequencyCapper.recordImpression(unit)
        request()

        assertEquals(1, loads)
        assertEquals(listOf(AdErrors.frequencyCappingReached), errors)
    }

    @Test
    fun sspIsCappedAfterCountLoadsAndOthersAreNot() {
        val unit = CoreConfig(
            adUnitId = "story_interstitial",
            entries = listOf(
                ThresholdConfig(tag = "network_a", count = 2, limit = 60),
                ThresholdConfig(tag = "network_b", count = 0, limit = 60)
            )
        )

        FreqCapManager.recordSspLoad("network_a", unit)
        assertFalse(FreqCapManager.isSspFreqCapped("network_a", unit))
        FreqCapManager.recordSspLoad("network_a", unit)

        assertTrue(FreqCapManager.isSspFreqCapped("network_a", unit))
        // A count of 0 blocks the SSP outright; an SSP without an entry is never capped.
        assertTrue(FreqCapManager.isSspFreqCapped("network_b", unit))
        assertFalse(FreqCapManager.isSspFreqCapped("network_c", unit))
    }
}
