package com.zendevia.livestream

import android.app.Application
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.functions.module
import com.zendevia.sdk.startSdkDi
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

/**
 * The SDK's livestream service picks a livestream player from the player modules the host
 * registered: none gives MissingModule, a single-host module plays IVS streams and Agora streams
 * fall back to it, and a missing playback URL is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivestreamPlayerFactoryTest {

    @Test
    fun choosesThePlayerOfTheRegisteredModules() = runBlocking {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        GlobalDiScope.module(livestreamServiceModule)
        val factory = GlobalDiScope.provide<LivestreamPlayerFactory>()
        val ivs = LivestreamProviderInfo(LivestreamProvider.IVS, null)
        val agora = LivestreamProviderInfo(LivestreamProvider.AGORA, null)

        assertEquals(LivestreamPlayerFactoryResult.Error.MissingModule, factory.getLivestreamPlayer("live-1", ivs, "https://video.example/live-1.m3u8"))
        assertFalse(factory.isMultiHostSupported())

        val urls = mutableListOf<String?>()
        GlobalDiScope.module(module {
            factoryProvide(LivestreamPlayer::class.java, LivestreamPlayerFactory.SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER) { params ->
                urls += params.getOrNull(String::class.java, LivestreamPlayerFactory.SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER)
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LivestreamPlayer::class.java)) { _, _, _ -> null } as LivestreamPlayer
            }
        })

        assertEquals(LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl, factory.getLivestreamPlayer("live-1", ivs, null))
        assertTrue(factory.getLivestreamPlayer("live-1", ivs, "https://video.example/live-1.m3u8") is LivestreamPlayerFactoryResult.Success)
        assertTrue(factory.getLivestreamPlayer("live-2", agora, "https://video.example/live-2.m3u8") is LivestreamPlayerFactoryResult.Success)
        assertTrue(factory.isMultiHostSupported())
        assertEquals(listOf<String?>("https://video.example/live-1.m3u8", "https://video.example/live-2.m3u8"), urls)
    }
}
