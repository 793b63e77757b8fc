package com.zendevia.videofeed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.di.GlobalDiScope
import com.zendevia.common.SdkStateHolder
import com.zendevia.sdk.FireworkSdk
import com.zendevia.sdk.FireworkSdkConfig
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.ViewOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.server.StubServers

/**
 * Job 29: the host initialises the SDK with its client id and shows a feed in a grid; the feed
 * view loads the source's videos from the stub backend, lists them in its grid and reports the
 * loaded feed (or the failed one) to the host's state listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FwVideoFeedViewTest {

    private lateinit var activity: Activity

    @Before
    fun initSdk() {
        StubServers.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A home screen of an earlier test in this JVM may have initialised the SDK: start it afresh.
        SdkStateHolder::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(SdkStateHolder, false)
        var initialised = false
        FireworkSdk.init(
            FireworkSdkConfig.Builder(activity.application).clientId("whitelabel-news-client").userId("user-1").build(),
            onSuccess = { initialised = true },
        )
        assertTrue(initialised)
        // The system reports the device's network to the SDK's network monitor.
        GlobalDiScope.provide<NetworkMonitor>()
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** The states the feed of [resource] reports until it loads or fails, and its videos' ids. */
    private fun load(resource: FeedResource): Pair<List<FeedViewState>, List<String>> {
        val feedView = FwVideoFeedView(activity)
        activity.setContentView(feedView)
        val states = mutableListOf<FeedViewState>()
        feedView.setOnFeedViewStateListener(object : FeedViewStateListener {
            override fun onLoadStateChanged(state: FeedViewState) {
                states += state
            }
        })
        feedView.init(
            ViewOptions.Builder()
                .baseOption(BaseOption.Builder().feedResource(resource).build())
                .layoutOption(LayoutOption.Builder().feedLayout(FeedLayout.GRID).build())
                .build()
        )
        val deadline = System.currentTimeMillis() + 15_000
        while (states.none { it == FeedViewState.LoadData || it is FeedViewState.Error } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The feed's videos, in its order (the feed may place ads between them).
        return states to (0 until feedView.listAdapter.itemCount)
            .map { feedView.listAdapter.feedItemAt(it).feedElement }
            .filterIsInstance<Video>()
            .map { it.id }
    }

    @Test
    fun showsPlaylistFeedInGrid() {
        val (states, videoIds) = load(FeedResource.Playlist("ch-news-video", "pl-top-stories"))
        assertTrue(states.toString(), FeedViewState.LoadData in states)
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005"), videoIds)
    }

    @Test
    fun otherSourcesLoadAndAFailedFeedReportsItsError() {
        // The channel's feed: its playlists' videos (the livestreams that can play: the replay).
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005", "vf-2001", "vf-2002"),
            load(FeedResource.Channel("ch-news-video")).second)
        assertEquals(listOf("vf-1001"), load(FeedResource.ChannelHashtag("ch-news-video", "parks")).second)
        assertEquals(listOf("vf-1005"), load(FeedResource.Sku("ch-news-video", listOf("sku-tote"))).second)
        assertEquals(listOf("vf-1003"), load(FeedResource.SingleContent("vf-1003")).second)
        // A feed the backend does not have leaves Loading for the error.
        val (states, videoIds) = load(FeedResource.Playlist("ch-news-video", "pl-missing"))
        assertTrue(states.toString(), states.last() is FeedViewState.Error)
        assertEquals(emptyList<String>(), videoIds)
    }
}
