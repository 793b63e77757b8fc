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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.server.StubServers

/**
 * Job 29: the host initialises the SDK with its client id and shows a playlist's feed in a grid;
 * the feed view loads the playlist's videos from the stub backend, lists them in its grid and
 * reports the loaded feed to the host's state listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FwVideoFeedViewTest {

    @Test
    fun showsPlaylistFeedInGrid() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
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
                .baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("ch-news-video", "pl-top-stories")).build())
                .layoutOption(LayoutOption.Builder().feedLayout(FeedLayout.GRID).build())
                .build()
        )

        val deadline = System.currentTimeMillis() + 15_000
        while (FeedViewState.LoadData !in states && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(states.toString(), FeedViewState.LoadData in states)
        // The playlist's videos, in its order (the feed may place ads between them).
        val videoIds = (0 until feedView.listAdapter.itemCount)
            .map { feedView.listAdapter.feedItemAt(it).feedElement }
            .filterIsInstance<Video>()
            .map { it.id }
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005"), videoIds)
    }
}
