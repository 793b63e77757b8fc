package ad.sdk

import java.util.concurrent.atomic.AtomicBoolean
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
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.Batch
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.ThresholdConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/** Frequency capping of an ad unit and of its SSPs, the floor price from the recorded ad stats, and the bid cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdCappingAndPricingTest {

    @Before
    fun setUp() {
        StubServers.start()
        FrequencyCapper.frequencyCaps = Batch()
        FreqCapManager.sspAdLoadFreqCapMap.clear()
        AdStatsTracker.stats = SessionData()
        AdBidHelper.cacheBidSet.clear()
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

    @Test
    fun averageBidComesFromTodaysRevenuePerRequest() {
        repeat(4) { AdStatsTracker.recordSspRequest("feed_native", "network_a", false) }
        AdStatsTracker.recordRevenue("feed_native", 0.002, "network_a")
        AdStatsTracker.recordRevenue("feed_native", 0.002, "network_a")

        // 0.004 over 4 requests is 1.0 per mille, less the SSP's weight of 0.25.
        val unit = CoreConfig(adUnitId = "feed_native", entries = listOf(ThresholdConfig(tag = "network_a", weight = 0.25)))
        assertEquals(0.75, BidPricing.calculateAverageBid("network_a", unit), 1e-9)

        // With a one-day window weighted 0.2 the same stats give 0.8.
        val windowed = unit.copy(altIds = listOf(1), altScores = listOf(0.2))
        assertEquals(0.8, BidPricing.calculateAverageBid("network_a", windowed), 1e-9)

        // An SSP without stats has no floor of its own.
        assertEquals(0.0, BidPricing.calculateAverageBid("network_b", unit), 1e-9)
    }

    @Test
    fun onlyOtherSspsCacheableLiveBidsAreKept() {
        val live = System.currentTimeMillis() + 60_000
        AdBid("network_b", 2.0, cacheable = true, expiryTime = live).addToBidCache("network_a")
        AdBid("network_a", 3.0, cacheable = true, expiryTime = live).addToBidCache("network_a")
        AdBid("network_c", 1.0, cacheable = false, expiryTime = live).addToBidCache("network_a")

        assertEquals(listOf("network_b"), AdBidHelper.cacheBidSet.map { it.ssp })
        assertTrue(AdBidHelper.cacheBidSet.first().isValidBid())
        assertFalse(AdBid("network_b", 2.0, true, System.currentTimeMillis() - 1).isValidBid())
        assertFalse(AdBid("network_b", 2.0).resetIfSameSsp("network_b").isValidBid())
    }
}
