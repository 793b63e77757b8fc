package ad.sdk

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.ConfigGroup
import tech.jalvalor.core_sdk.core.LongQuad
import tech.jalvalor.core_sdk.core.SessionData
import tech.jalvalor.core_sdk.core.Stats

/** The ad unit stats of past days go up to the stats server once, today's stay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdStatsUploadTest {

    @Suppress("UNCHECKED_CAST")
    private fun uploads(): List<Map<String, Any?>> =
        Class.forName("stubs.server.AdSyncApi").getDeclaredField("UPLOADS")
            .apply { isAccessible = true }.get(null) as List<Map<String, Any?>>

    @Test
    fun pastDaysStatsAreUploadedOnceAndMarked() = runBlocking {
        StubServers.start()
        val context = RuntimeEnvironment.getApplication()
        // The stub app's config asks for the advertising id, which this device (no Play services) cannot give.
        SdkDataRepository(context).fetchAndSaveApi("demo-app:k-123")
        val past = ConfigGroup(
            "20240101",
            mutableListOf(AdConfig2("unit-1", LongQuad(3, 2, 1, 0), events = mutableListOf(Stats("click"))))
        )
        val today = ConfigGroup(SessionInfo.currentKey(), mutableListOf(AdConfig2("unit-2")))
        val lastSync = System.currentTimeMillis() - 2 * AdUtils.remoteSettings.cacheDurationMillis
        AdStatsTracker.stats = SessionData(startTime = lastSync, items = mutableListOf(past, today))
        val before = uploads().size

        AdUnitSyncJob(context, SdkDataRepository(context)).run()

        val upload = uploads().last()
        assertEquals(before + 1, uploads().size)
        val units = upload["adUnits"] as List<Map<String, Any?>>
        assertEquals(listOf("unit-1"), units.map { it["adUnitId"] })
        assertEquals("20240101", units[0]["ssp"])
        assertEquals("3", units[0]["activeAdRatio"])
        assertEquals("", units[0]["gaid"])
        assertEquals(listOf("click"), (upload["adUnitDetails"] as List<Map<String, Any?>>).map { it["eventType"] })
        assertTrue(past.enabled)
        assertFalse(today.enabled)
        assertTrue(AdStatsTracker.stats.startTime > lastSync)

        // Within the interval after a sync nothing is sent again.
        AdUnitSyncJob(context, SdkDataRepository(context)).run()
        assertEquals(before + 1, uploads().size)
    }
}
