package com.zendevia.videofeed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.di.GlobalDiScope
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.sku.SkuFeedQueryProvider
import com.zendevia.gql.GqlParameterType
import com.zendevia.imageloader.FwImageLoaderFactory
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.internal.CacheUtils
import com.zendevia.imageloader.internal.FwImageLoaderImpl
import com.zendevia.imageloader.internal.worker.ImageWorkerPool
import com.zendevia.sdk.FireworkSdk
import com.zendevia.sdk.FireworkSdkConfig
import com.zendevia.storage.CacheWindowManagerFactory
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.uikit.FireworkImageView
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.LogoConfig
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
import stubs.server.VideoFeedApi

/**
 * The host initialises the SDK with its client id and shows a feed in a grid, its source
 * named in its layout XML or in view options; the feed view loads the source's videos from the stub
 * backend, draws them in its grid and reports the loaded feed (or the failed one) to the host's
 * state listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FwVideoFeedViewTest {

    private lateinit var activity: Activity

    @Before
    fun initSdk() {
        StubServers.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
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

    /** A feed view as a host's layout XML declares it, with these fw_ attributes (the inflater hands them to the view). */
    private fun fromXml(vararg attributes: Pair<Int, String>): FwVideoFeedView =
        FwVideoFeedView(activity, Robolectric.buildAttributeSet().apply { attributes.forEach { (id, value) -> addAttribute(id, value) } }.build())

    /** The states the feed view reports until it loads or fails, and its videos' ids; the options, if any, merge into its attributes'. */
    private fun load(feedView: FwVideoFeedView, options: ViewOptions? = null): Pair<List<FeedViewState>, List<String>> {
        activity.setContentView(feedView)
        val states = mutableListOf<FeedViewState>()
        feedView.setOnFeedViewStateListener(object : FeedViewStateListener {
            override fun onLoadStateChanged(state: FeedViewState) {
                states += state
            }
        })
        feedView.init(options)
        idleUntil { states.any { it == FeedViewState.LoadData || it is FeedViewState.Error } }
        // The feed's videos, in its order (the feed may place ads between them).
        return states to (0 until feedView.listAdapter.itemCount)
            .map { feedView.listAdapter.feedItemAt(it).feedElement }
            .filterIsInstance<Video>()
            .map { it.id }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun load(resource: FeedResource, feedView: FwVideoFeedView = FwVideoFeedView(activity)) = load(feedView, ViewOptions.Builder()
        .baseOption(BaseOption.Builder().feedResource(resource).build())
        .layoutOption(LayoutOption.Builder().feedLayout(FeedLayout.GRID).build())
        .build())

    /** The host's layout XML names the playlist and the grid; the screen shows the items, each with its thumbnail and its title over it. */
    @Test
    fun showsPlaylistFeedInGrid() {
        val feedView = fromXml(R.attr.fw_feedResource to "playlist", R.attr.fw_channelId to "ch-news-video",
            R.attr.fw_playlistId to "pl-top-stories", R.attr.fw_feedLayout to "grid")
        val (states, videoIds) = load(feedView)
        assertTrue(states.toString(), FeedViewState.LoadData in states)
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005"), videoIds)
        // Two columns: the first item's thumbnail is half the screen wide, at 9:16.
        val list = feedView.findViewById<RecyclerView>(com.zendevia.videofeed.R.id.recycler_view)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        val thumbnail = item.findViewById<FireworkImageView>(com.zendevia.videofeed.R.id.thumbnail)
        val title = item.findViewById<TextView>(com.zendevia.videofeed.R.id.include_title)
        assertTrue("thumbnail ${thumbnail.width}x${thumbnail.height}", thumbnail.width >= feedView.width / 2 - 8 && Math.abs(thumbnail.height - thumbnail.width * 16 / 9) <= 1)
        assertTrue(title.isShown && title.height > 0 && title.bottom <= thumbnail.bottom)
        assertEquals("City council approves the new riverside park", title.text.toString())
        idleUntil { thumbnail.isLoaded }
        assertTrue(thumbnail.isLoaded)
        // A thumbnail asked again for the picture it is loading (its item bound again as the list updates) shows it too.
        val picture = "https://cdn.videofeed.example/${System.nanoTime()}/poster.jpg"
        repeat(2) { thumbnail.load(picture) }
        idleUntil { thumbnail.isLoaded }
        assertTrue(thumbnail.isLoaded)
        // The feed's VAST ad, its third item, shows the picture its ad data gives.
        val adPicture = {
            list.findViewHolderForAdapterPosition(2)?.takeIf { feedView.listAdapter.feedItemAt(2).feedElement is BetweenVideoAd }
                ?.itemView?.findViewById<FireworkImageView>(com.zendevia.videofeed.R.id.thumbnail)?.isLoaded == true
        }
        idleUntil(adPicture)
        assertEquals("https://videoads.example/media/ad-201.jpg", feedView.listAdapter.feedItemAt(2).feedElement.posterUrl)
        assertTrue(adPicture())
    }

    @Test
    fun otherSourcesLoadAndAFailedFeedReportsItsError() {
        // The channel's feed: its playlists' videos (the livestreams that can play: the replay).
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005", "vf-2001", "vf-2002"),
            load(fromXml(R.attr.fw_feedResource to "channel", R.attr.fw_channelId to "ch-news-video")).second)
        assertEquals(listOf("vf-1001"), load(FeedResource.ChannelHashtag("ch-news-video", "parks")).second)
        assertEquals(listOf("vf-1005"), load(FeedResource.Sku("ch-news-video", listOf("sku-tote"))).second)
        assertEquals(listOf("vf-1003"), load(fromXml(R.attr.fw_feedResource to "singleContent", R.attr.fw_contentId to "vf-1003")).second)
        // A feed the backend does not have leaves Loading for the error.
        val (states, videoIds) = load(fromXml(R.attr.fw_feedResource to "playlist", R.attr.fw_channelId to "ch-news-video", R.attr.fw_playlistId to "pl-missing"))
        assertTrue(states.toString(), states.last() is FeedViewState.Error)
        assertEquals(emptyList<String>(), videoIds)
    }

    /** A SKU feed's next page asks for its items as its first page does. */
    @Test
    fun skuFeedNextPageAsksForItsItems() {
        val resource = FeedResource.Sku("ch-news-video", listOf("sku-tote"))
        val source = SkuFeedQueryProvider(resource.channelId, resource.productIds, GlobalDiScope.provide(), GlobalDiScope.provide(),
            FeedLogger(), "", resource, GlobalDiScope.provide(), LogoConfig.NoLogo)
        val query = source.buildQuery(10, "sku:ch-news-video:sku-tote", "0")
        assertTrue(query, "pageInfo" in query && "edges" in query)
    }

    /** A string argument keeps its quotes, backslashes and line breaks as GraphQL escapes. */
    @Test
    fun stringArgumentsAreEscaped() {
        assertEquals("""q: "a \"b\" c\\d\ne"""", GqlParameterType.String("q", "a \"b\" c\\d\ne").toString())
        assertEquals("""ids: ["a\"b"]""", GqlParameterType.ListParam("ids", listOf("a\"b")).toString())
    }

    /** The user scrolls the grid down a row: the videos already counted as shown are not counted again with the ones that come into view. */
    @Test
    fun scrolledGridCountsEachThumbnailOnce() {
        val feedView = FwVideoFeedView(activity)
        load(FeedResource.Playlist("ch-news-video", "pl-top-stories"), feedView)
        val impressions = { position: Int ->
            val id = feedView.listAdapter.feedItemAt(position).feedElement.id
            VideoFeedApi.PIXELS.count { it.startsWith("GET /feed:create_thumbnail_impression") && feedView.feedId!! in it && "\"$id\"" in it }
        }
        val runUntil = { done: () -> Boolean ->
            val deadline = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
        // The first two rows show; then the second stays and the third comes more than half into view.
        runUntil { impressions(3) > 0 }
        val list = feedView.findViewById<RecyclerView>(com.zendevia.videofeed.R.id.recycler_view)
        list.smoothScrollBy(0, list.getChildAt(0).height * 9 / 10)
        runUntil { impressions(4) > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(listOf(1, 1, 1), listOf(3, 4, 5).map(impressions))
    }

    /** A host that tears its feed view down before it ever initialised it: the view is released without a crash. */
    @Test
    fun destroyBeforeInit() {
        val feedView = FwVideoFeedView(activity)
        activity.setContentView(feedView)
        feedView.destroy()
    }

    /** An image view that goes on to another picture leaves nothing of the first one's finished load in its loader. */
    @Test
    fun imageLoaderKeepsNoLoadThatNoViewShows() {
        val shared = FwImageLoaderFactory.create(activity, CacheWindowManagerFactory.create(KeyValueStorageFactory.create(activity), 1_000)) as FwImageLoaderImpl
        val pool = ImageWorkerPool(shared.bitmapRepository)
        val loader = FwImageLoaderImpl(shared.bitmapRepository, shared.cacheWindowManager, pool)
        val view = ImageView(activity)
        val pictures = (1..2).map { "https://cdn.videofeed.example/${System.nanoTime()}-$it/poster.jpg" }
        pictures.forEach { picture ->
            loader.load(picture, view, FwImageLoaderOption(), emptyList(), null)
            idleUntil { pool.workerTasks[CacheUtils.hashKey(picture)]?.bitmap != null }
        }
        assertEquals(setOf(CacheUtils.hashKey(pictures[1])), pool.workerTasks.keys)
    }

    /** The host destroys its feed view and initialises it again: the feed shows its videos again. */
    @Test
    fun initAfterDestroyShowsTheFeedAgain() {
        val feedView = fromXml(R.attr.fw_feedResource to "playlist", R.attr.fw_channelId to "ch-news-video", R.attr.fw_playlistId to "pl-top-stories")
        assertEquals(5, load(feedView).second.size)
        feedView.destroy()
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003", "vf-1004", "vf-1005"), load(feedView).second)
    }

    /** A host that refreshes its feed view before it initialised it: the call is ignored without a crash. */
    @Test
    fun refreshBeforeInit() {
        val feedView = FwVideoFeedView(activity)
        activity.setContentView(feedView)
        feedView.refresh()
    }

    /** The host initialises its feed view a second time: its items keep the spacing they had. */
    @Test
    fun secondInitKeepsTheItemSpacing() {
        val feedView = fromXml(R.attr.fw_feedResource to "playlist", R.attr.fw_channelId to "ch-news-video",
            R.attr.fw_playlistId to "pl-top-stories", R.attr.fw_feedLayout to "grid")
        val list = feedView.findViewById<RecyclerView>(com.zendevia.videofeed.R.id.recycler_view)
        val firstItemLeft = { load(feedView); list.findViewHolderForAdapterPosition(0)!!.itemView.left }
        assertEquals(firstItemLeft(), firstItemLeft())
    }
}
