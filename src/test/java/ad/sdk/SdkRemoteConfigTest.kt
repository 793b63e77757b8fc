package ad.sdk

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers

/** The core ad SDK's remote config, fetched from the config server and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkRemoteConfigTest {

    @Test
    fun remoteAdUnitsAreBuiltFromTheConfigAndStored() = runBlocking {
        StubServers.start()
        val repository = SdkDataRepository(RuntimeEnvironment.getApplication())

        repository.fetchAndSaveApi("demo-app:k-123")

        // The 320x50 banner key yields a banner and a unified unit; the interstitial key one unit.
        val settings = AdUtils.remoteSettings
        assertEquals(listOf("B", "U", "I"), settings.rules.map { it.placementId })
        val banner = settings.rules[0]
        assertEquals("/1234/demo/BAN_50_320_AND_home", banner.sessionToken)
        assertEquals(listOf(2, 1, 1), settings.rules.map { it.timeoutMs })
        assertEquals(320 to 50, banner.widthPx to banner.heightPx)
        assertEquals(listOf(1.5, 2.0), banner.altScores)
        assertEquals(0.1, banner.entries.single().scale, 1e-9)
        assertEquals(24 * 3600 * 1000L, settings.cacheDurationMillis)
        // Read back from the store as a later start would.
        assertEquals(settings, repository.getAdUnits())

        // A key the server refuses leaves the settings in force.
        repository.fetchAndSaveApi("demo-app:wrong")
        assertEquals(settings, AdUtils.remoteSettings)
    }
}
