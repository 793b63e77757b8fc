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
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.ThresholdConfig

/** Job 39: an SSP's floor price from the recorded ad stats, and the bid cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdFloorPricingTest {

    @Before
    fun setUp() {
        StubServers.start()
        AdStatsTracker.stats = SessionData()
        AdBidHelper.cacheBidSet.clear()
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
