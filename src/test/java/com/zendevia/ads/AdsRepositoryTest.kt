package com.zendevia.ads

import android.app.Application
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.sdk.startSdkDi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers

/**
 * The in-feed ads of a channel. The ads module fetches the channel's ad settings from the
 * SDK's backend, follows the in-feed ad tag's VAST wrappers to the InLine ads and pairs them with
 * the configured positions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRepositoryTest {

    @Before
    fun start() {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
    }

    private fun adsScope(channelId: String, redirects: Int): DiScope = scope {
        module {
            singleProvide(String::class.java, "CHANNEL_ID_QUALIFIER") { channelId }
            singleProvide(Int::class.javaObjectType, REDIRECT_COUNT_QUALIFIER) { redirects }
        }
        module(adsServiceScopedModule)
    }.apply { setParentScope(GlobalDiScope) }

    @Test
    fun channelInFeedAdsFollowWrappersToTheirPositions() {
        val ads = runBlocking { adsScope("ch-news-video", 5).provide<AdsRepository>().createRmnBetweenAdVideosFrom() }

        // The channel's config wins over the app's; its tag is two wrappers deep and holds two ads
        // for three positions.
        assertEquals(listOf(2, 5, 8), ads.keys.toList())
        assertEquals("https://videoads.example/media/ad-201.mp4", ads[2]?.videoFileUrl)
        assertEquals("New phone launch", ads[2]?.caption)
        assertEquals(20.0, ads[2]?.duration)
        assertEquals("https://videoads.example/media/ad-202.mp4", ads[5]?.videoFileUrl)
        assertNull(ads[8])
    }

    @Test
    fun wrappersBeyondTheRedirectLimitGiveNoAds() {
        val ads = runBlocking { adsScope("ch-news-video", 1).provide<AdsRepository>().createRmnBetweenAdVideosFrom() }

        assertEquals(listOf(2, 5, 8), ads.keys.toList())
        assertTrue(ads.values.all { it == null })
    }
}
