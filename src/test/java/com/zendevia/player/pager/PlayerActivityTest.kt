package com.zendevia.player.pager

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.di.GlobalDiScope
import com.zendevia.player.PlayerFactory
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.playpause.PlayButtonView
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.sdk.FireworkSdk
import com.zendevia.sdk.FireworkSdkConfig
import com.zendevia.storyblock.FeedLoadListener
import com.zendevia.storyblock.FeedLoadState
import com.zendevia.storyblock.FwStoryBlockView
import com.zendevia.videofeed.FeedViewState
import com.zendevia.videofeed.FeedViewStateListener
import com.zendevia.videofeed.FwVideoFeedView
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.ViewOptions
import livestream.ExoLivestreamPlayerInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowNetwork
import start.AppRun
import stubs.server.StubServers
import stubs.server.VideoFeedApi
import stubs.server.VideoInteractionsApi

/**
 * A click on a feed item opens the full-screen player on that item and plays it (and the host can
 * put it into picture-in-picture); the player shows the item's poll, products or
 * replay; a story block shows the videos of its playlist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerActivityTest {

    private lateinit var hostScreen: ActivityController<FragmentActivity>
    private val host get() = hostScreen.get()

    @Before
    fun initSdk() {
        StubServers.start()
        // A host screen of the app, in the app's own theme (the manifest's).
        hostScreen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The app's init hands the SDK its livestream player module (MainActivityNewDesign), whose stream joins the stub socket.
        AppRun.rerouteVideoSdkSocket(host.application)
        FireworkSdk.init(FireworkSdkConfig.Builder(host.application).clientId("whitelabel-news-client").userId("user-1")
            .addLivestreamPlayerInitializer(ExoLivestreamPlayerInitializer()).build())
        GlobalDiScope.provide<NetworkMonitor>()
        val connectivity = shadowOf(host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // Robolectric's reset drops the progress tick the SDK's player factory queued in an earlier test of this JVM;
        // a new process starts it anew.
        (PlayerFactory::class.java.getDeclaredField("progressUpdateLooper").apply { isAccessible = true }.get(null) as ProgressUpdateLooper).startLoop()
    }

    private fun options(playlist: String = "pl-top-stories", layout: FeedLayout = FeedLayout.GRID) = ViewOptions.Builder()
        .baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("ch-news-video", playlist)).build())
        .layoutOption(LayoutOption.Builder().feedLayout(layout).build())
        .playerOption(PlayerOption.Builder().enablePipMode(true).build())
        .build()

    /** Lets the app run, its clock too (the SDK's tap debounce opens again 700 ms after a tap), for at most a minute. */
    private fun runUntil(stepMillis: Long = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Shows the playlist's feed and taps its item at [position]: the player it opens, and the item's id. */
    private fun tapFeedItem(playlist: String, position: Int, layout: FeedLayout = FeedLayout.GRID): Pair<PlayerActivity, String> {
        val feedView = FwVideoFeedView(host)
        host.setContentView(feedView)
        val states = mutableListOf<FeedViewState>()
        feedView.setOnFeedViewStateListener(object : FeedViewStateListener {
            override fun onLoadStateChanged(state: FeedViewState) {
                states += state
            }
        })
        feedView.init(options(playlist, layout))
        runUntil { FeedViewState.LoadData in states }
        val list = views(feedView).filterIsInstance<RecyclerView>().first()
        list.scrollToPosition(position)
        // The user taps once the list has settled (the feed's ads and its loading row come in after its first page) and
        // the item shows, bound to its click.
        runUntil {
            list.findViewHolderForAdapterPosition(position)?.itemView?.run { isShown && isClickable } == true &&
                !list.isAnimating && !list.hasPendingAdapterUpdates()
        }
        val clicked = feedView.listAdapter.feedItemAt(position).feedElement.id
        touch(host, list.findViewHolderForAdapterPosition(position)!!.itemView)
        runUntil { shadowOf(host).peekNextStartedActivity() != null }

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { players += it }.setup().get() to clicked
    }

    private val players = mutableListOf<ActivityController<PlayerActivity>>()

    /** A finger's tap at the middle of the part of the view that the screen shows (a view drawn 0 px high takes none). */
    private fun touch(activity: android.app.Activity, view: View) {
        val shown = android.graphics.Rect().also { assertTrue("$view is not on the screen", view.getGlobalVisibleRect(it)) }
        val (x, y) = shown.exactCenterX() to shown.exactCenterY()
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The two shown views do not overlap on the screen. */
    private fun assertApart(a: View?, b: View?) {
        val (ra, rb) = listOf(a!!, b!!).map { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertTrue("$ra overlaps $rb", !android.graphics.Rect.intersects(ra, rb) && !ra.isEmpty && !rb.isEmpty)
    }

    /**
     * The user waits a moment (the SDK takes no tap within 700 ms of its last one, in any view) and closes the players
     * opened and the host screen (its story block's player): no video plays on into the next test.
     */
    @After
    fun closePlayers() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        players.forEach { it.pause().stop().destroy() }
        players.clear()
        hostScreen.pause().stop().destroy()
    }

    /** The view that shows the text on the screen (not on a page beside it). */
    private fun shown(player: PlayerActivity, text: String) =
        views(player.window.decorView).firstOrNull { it is TextView && it.text.toString().trim() == text && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }

    /** The view of the id that shows on the screen (not on a page beside it). */
    private fun shownById(player: PlayerActivity, viewId: Int) =
        views(player.window.decorView).first { it.id == viewId && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }

    /** The viewer taps to enter the live stream; its pinned message comes over the stub socket. */
    private fun enterLive(live: PlayerActivity) {
        val tapToEnter = { views(live.window.decorView).firstOrNull { it.id == com.zendevia.player.pager.livestreamplayer.R.id.tapToEnter && it.isShown } }
        runUntil { tapToEnter() != null }
        tapToEnter()!!.performClick()
        runUntil(200) { shown(live, "Ask your questions in the chat") != null }
    }

    /** The product sheet shows on the screen. */
    private fun sheetShown(player: PlayerActivity) =
        views(player.window.decorView).any { it.id == com.zendevia.shopping.R.id.bottom_sheet_layout && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }

    /** The shown page's video plays. */
    private fun videoPlays(player: PlayerActivity) =
        views(player.window.decorView).filterIsInstance<VideoPlayerView>().any { it.isShown && it.exoPlayerView.player?.isPlaying == true }

    /** Taps the clickable view that holds the shown text. */
    private fun tap(player: PlayerActivity, text: String) {
        var view = shown(player, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    @Test
    fun feedItemClickOpensPlayerOnThatVideo() {
        val (player, clicked) = tapFeedItem("pl-top-stories", 1)
        // The pager opens on the clicked video, and its page's player plays that video's file (then the ad after it).
        val plays = { media: String ->
            views(player.window.decorView).filterIsInstance<VideoPlayerView>().any {
                it.exoPlayerView.player?.run { isPlaying && currentPosition > 0 && currentMediaItem?.localConfiguration?.uri.toString().contains(media) } == true
            }
        }
        runUntil { plays("$clicked/video.mp4") }
        val pager = views(player.window.decorView).filterIsInstance<PlayerPagerView>().first()
        val state = pager.viewModel.viewStateFlow.value
        assertEquals(clicked, state.pagerItems[pager.binding.pager.currentItem].feedElement.id)
        assertTrue("no page plays $clicked", plays("$clicked/video.mp4"))
        // The next page is the feed's ad (VAST), which plays its media file.
        pager.binding.pager.currentItem += 1
        runUntil { plays("videoads.example/media/") }
        assertTrue(state.pagerItems[pager.binding.pager.currentItem].feedElement is com.zendevia.common.feed.BetweenVideoAd)
        assertTrue("the ad does not play", plays("videoads.example/media/"))
        // Its badge shows below the close button.
        assertApart(shown(player, "Sponsored"), shownById(player, com.zendevia.player.common.R.id.close))
        // Its call to action fades in with the label its VAST data gives, and opens the ad's link.
        runUntil { shown(player, "Pre-order")?.alpha == 1f }
        tap(player, "Pre-order")
        assertEquals("https://shop.videoads.example/phone", shadowOf(player).nextStartedActivity?.dataString)

        // The host puts the player into picture-in-picture; the system then reports the mode.
        var entered: Any? = null
        FireworkSdk.enterPip(onSuccess = { entered = it })
        runUntil { player.isInPictureInPictureMode }
        assertEquals(true, entered)
        player.onPictureInPictureModeChanged(true, player.resources.configuration)
        assertTrue(FireworkSdk.isInPip())
    }

    /** A horizontal feed scrolled to its end: the user's first tap on its last video opens the player on it. */
    @Test
    fun horizontalFeedTapAtItsEndOpensPlayer() {
        val (player, clicked) = tapFeedItem("pl-top-stories", 6, FeedLayout.HORIZONTAL)
        assertEquals("vf-1005", clicked)
        val pager = { views(player.window.decorView).filterIsInstance<PlayerPagerView>().firstOrNull() }
        // The pager's own list is diffed off the main thread: its page is read once that list is in.
        runUntil { (pager()?.binding?.pager?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(clicked, pager()!!.viewModel.viewStateFlow.value.pagerItems[pager()!!.binding.pager.currentItem].feedElement.id)
    }

    /**
     * From a feed tap: a livestream's replay opens on its replay page and plays its
     * chat, and its shopping bag lists its products (and back from one's details); a video's poll
     * takes a vote and shows the tally, and its product card opens the product's details, whose
     * cart button hands the chosen unit to the host, whose purchase the SDK then tracks.
     */
    @Test
    fun feedTapReachesReplay() {
        val (replay, id) = tapFeedItem("pl-live", 0)
        assertEquals("ls-replay-1", id)
        runUntil { shown(replay, "The morning show") != null }
        assertTrue(views(replay.window.decorView).any { it.id == com.zendevia.player.pager.livestreamplayer.R.id.replay_seek_bar && it.isShown })
        // Its recording plays: a chat message shows as it reaches it, its sender and
        // text apart (the collapsed chat, a tenth of the page, may show only the message's last line: its sender is taken
        // where it lies), and the chat rests on the bottom row, the message apart from the play/pause button.
        val chat = { listOf("Hi from the start", "Thanks for joining", "See you next time").firstNotNullOfOrNull { shown(replay, it) } }
        runUntil { chat() != null }
        val message = chat()!!
        val byId = { viewId: Int -> shownById(replay, viewId) }
        assertApart((message.parent as View).findViewById(com.zendevia.player.pager.livestreamplayer.R.id.tv_user_name), message)
        assertApart(message, byId(com.zendevia.player.pager.livestreamplayer.R.id.btn_play_pause))
        // The pinned message (4.5 s) shows apart from the title, and the announcement shows; the two times lie apart.
        runUntil { shown(replay, "Welcome to the replay") != null }
        assertTrue(shown(replay, "Welcome back to the morning show") != null)
        assertApart(shown(replay, "The morning show"), shown(replay, "Welcome to the replay"))
        assertApart(byId(com.zendevia.player.pager.livestreamplayer.R.id.tv_progress), byId(com.zendevia.player.pager.livestreamplayer.R.id.tv_duration))
        // The product highlighted at 8 s shows as a small chip; the title, the pinned message and the chat stay, apart from it.
        runUntil { views(replay.window.decorView).any { it.id == com.zendevia.player.common.R.id.ivProductIcon && it.isShown } }
        val chip = byId(com.zendevia.player.common.R.id.ivProductIcon)
        assertTrue("${chip.height} px high", chip.height * 8 <= replay.window.decorView.height)
        listOf(shown(replay, "The morning show"), shown(replay, "Welcome to the replay"), chat()).forEach { assertApart(it, chip) }
        // Its shopping bag opens the sheet on the list of its two products, each name apart from its price; a
        // product's details go back to the list.
        touch(replay, byId(com.zendevia.player.pager.livestreamplayer.R.id.btn_shopping_bag))
        val sheet = { views(replay.window.decorView).first { it.id == com.zendevia.shopping.R.id.bottom_sheet_layout && it.isShown } }
        val inSheet = { text: String -> views(sheet()).firstOrNull { it is TextView && it.text.toString().trim() == text && it.getGlobalVisibleRect(android.graphics.Rect()) } }
        runUntil { views(replay.window.decorView).any { it.id == com.zendevia.shopping.R.id.bottom_sheet_layout && it.isShown } && inSheet("Night market tote bag") != null }
        assertApart(inSheet("Riverside park guide"), inSheet("\$6.00 - \$12.50"))
        assertApart(inSheet("Night market tote bag"), inSheet("\$9.99"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(replay, "Night market tote bag")
        runUntil { inSheet("Riverside park guide") == null }
        assertEquals(null, inSheet("Riverside park guide"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(replay, sheet().findViewById(com.zendevia.shopping.R.id.iv_navigate_back))
        runUntil { inSheet("Riverside park guide") != null }
        assertTrue(inSheet("Night market tote bag") != null)
    }

    /**
     * From a feed tap: a live stream plays its playback URL through the app's livestream
     * player module; the viewer enters, and the pinned message and the viewer count come over the
     * stub socket; a chat name the viewer saves shows in the chat field, and in the next live stream's.
     */
    @Test
    fun feedTapPlaysLive() {
        val (live, id) = tapFeedItem("pl-live", 1)
        assertEquals("live-1", id)
        val streaming = {
            views(live.window.decorView).filterIsInstance<PlayerView>().any {
                it.player?.run { isPlaying && "live-1/live.mp3" in currentMediaItem?.playbackProperties?.uri.toString() } == true
            }
        }
        runUntil(done = streaming)
        assertTrue(streaming())
        enterLive(live)
        val byId = { viewId: Int -> views(live.window.decorView).first { it.id == viewId && it.isShown } }
        assertTrue(shown(live, "Ask your questions in the chat") != null && shown(live, "1") != null)
        // Its announcement shows apart from the title, the title apart from the pinned message.
        assertTrue(shown(live, "Welcome to the evening bulletin") != null)
        assertApart(shown(live, "The evening bulletin, live"), shown(live, "Welcome to the evening bulletin"))
        assertApart(shown(live, "The evening bulletin, live"), shown(live, "Ask your questions in the chat"))
        // While the viewer types, the username link shows; a tap opens the username dialog.
        touch(live, byId(com.zendevia.player.pager.livestreamplayer.R.id.et_chat_input))
        runUntil { shown(live, "Update username") != null }
        // The user waits a moment: the SDK takes no tap within 700 ms of the feed item's.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(live, shown(live, "Update username")!!)
        runUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val name = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.findViewById<EditText>(com.zendevia.player.pager.livestreamplayer.R.id.etUsername)
        assertTrue(name.isShown)
        // Its text and hint (the current name) stand out on its ground.
        val ground = ((name.parent as View).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        for (colour in listOf(name.currentTextColor, name.currentHintTextColor)) {
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(colour, ground) >= 4.5)
        }
        // The saved name is the one the chat field offers to chat as.
        name.setText("Priya")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.findViewById<View>(com.zendevia.player.pager.livestreamplayer.R.id.btnSave).performClick()
        val chatField = byId(com.zendevia.player.pager.livestreamplayer.R.id.et_chat_input) as EditText
        runUntil { chatField.hint.toString() == "Chat as Priya" }
        assertEquals("Chat as Priya", chatField.hint.toString())
        // The viewer closes the stream (the system destroys its page) and enters another: its field offers the saved name.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        live.onBackPressedDispatcher.onBackPressed()
        assertTrue(live.isFinishing)
        players.removeAt(0).pause().stop().destroy()
        val (next, nextId) = tapFeedItem("pl-live", 6)
        assertEquals("live-3", nextId)
        enterLive(next)
        val nextField = shownById(next, com.zendevia.player.pager.livestreamplayer.R.id.et_chat_input) as EditText
        runUntil { nextField.hint.toString() == "Chat as Priya" }
        assertEquals("Chat as Priya", nextField.hint.toString())
    }

    /**
     * From the app's start: the home's video row, showing the live playlist, opens a live stream; the viewer enters and
     * closes it (Back), then opens the replay, which shows its time, pinned message, chat and highlighted product.
     */
    @Test
    @Config(application = com.ralvotor.whitelabel.other.utilities.WhitelabelApplication::class, qualifiers = "w360dp-h1600dp")
    fun replayAfterAClosedLiveStream() {
        val run = testsupport.AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds")
        val home = run.current()
        val row = home.findViewById<FwVideoFeedView>(com.ralvotor.whitelabel.eightpmprimetime.R.id.fireworkView)
        row.init(ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("ch-news-video", "pl-live")).build())
            .layoutOption(LayoutOption.Builder().feedLayout(FeedLayout.HORIZONTAL).build()).build())
        val list = views(row).filterIsInstance<RecyclerView>().first()
        val open = { position: Int, id: String ->
            runUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.isShown == true && !list.isAnimating && row.listAdapter.feedItemAt(position).feedElement.id == id }
            touch(home, list.findViewHolderForAdapterPosition(position)!!.itemView)
            run.until({ it is PlayerActivity && !it.isFinishing }, java.time.Duration.ofSeconds(20)) as PlayerActivity
        }
        val live = open(1, "live-1")
        enterLive(live)
        val stream = views(live.window.decorView).filterIsInstance<PlayerView>().first { it.player?.isPlaying == true }.player!!
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        live.onBackPressedDispatcher.onBackPressed()
        val replay = open(0, "ls-replay-1")
        val chat = { listOf("Hi from the start", "Thanks for joining", "See you next time").firstNotNullOfOrNull { shown(replay, it) } }
        val chip = { views(replay.window.decorView).any { it.id == com.zendevia.player.common.R.id.ivProductIcon && it.isShown } }
        runUntil(200) { shown(replay, "Welcome to the replay") != null && chat() != null && chip() }
        val time = shownById(replay, com.zendevia.player.pager.livestreamplayer.R.id.tv_progress) as TextView
        assertTrue("time ${time.text}", time.text.matches(Regex("\\d+:\\d\\d")) && chat() != null && chip())
        // The closed stream plays no more; the replay is closed too, so that no later test's player shares the SDK's progress tick with it.
        assertTrue(!stream.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        replay.onBackPressedDispatcher.onBackPressed()
        run.until({ replay.isDestroyed }, java.time.Duration.ofSeconds(5))
    }

    /** An upcoming stream's trailer page: a tap on the trailer pauses it and shows the page's Play button; a second tap plays it again. */
    @Test
    fun trailerTapPausesAndResumes() {
        val (trailer, id) = tapFeedItem("pl-live", 3)
        assertEquals("live-2", id)
        val video = { views(trailer.window.decorView).filterIsInstance<VideoPlayerView>().first { it.getGlobalVisibleRect(android.graphics.Rect()) } }
        runUntil { shown(trailer, "Weekend special") != null && video().isPlaying }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(trailer, video())
        runUntil { !video().isPlaying }
        assertTrue(!video().isPlaying && shownById(trailer, com.zendevia.player.pager.livestreamplayer.R.id.btn_play_pause).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(trailer, video())
        runUntil { video().isPlaying }
        assertTrue(video().isPlaying)
    }

    /** The trailer page's Play button handed another player follows that one: the trailer's own pause no longer shows it. */
    @Test
    fun playButtonHandedAnotherPlayerLeavesTheFirst() {
        val (trailer, _) = tapFeedItem("pl-live", 3)
        val video = { views(trailer.window.decorView).filterIsInstance<VideoPlayerView>().first { it.getGlobalVisibleRect(android.graphics.Rect()) } }
        runUntil { shown(trailer, "Weekend special") != null && video().isPlaying }
        val other = PlayerFactory.createLightPlayer(trailer, true)
        views(trailer.window.decorView).filterIsInstance<PlayButtonView>().forEach { it.updatePlayer(other) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(trailer, video())
        runUntil { !video().isPlaying }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(!video().isPlaying && views(trailer.window.decorView).filterIsInstance<PlayButtonView>()
            .none { it.binding.btnPlayPause.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) })
    }

    /** The open player is brought up again by a story block's expand button; closed then, it tells the block it left full screen. */
    @Test
    fun playerOpenedAgainFromAStoryBlockTellsItOnClose() {
        tapFeedItem("pl-top-stories", 0)
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, options())
        val expand = { views(storyBlock).firstOrNull { it is CloseView && it.isShown } }
        runUntil { expand() != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(host, expand()!!)
        runUntil { shadowOf(host).peekNextStartedActivity() != null }
        val player = players.removeAt(0).newIntent(shadowOf(host).nextStartedActivity)
        assertTrue(storyBlock.scope.provide<StoryBlockObservable>().isInFullscreen)
        player.get().finish()
        player.pause().stop().destroy()
        assertFalse(storyBlock.scope.provide<StoryBlockObservable>().isInFullscreen)
    }

    /** The live page's bag opens the list of its two products; one Back closes it, and the next the player. */
    @Test
    fun backClosesTheLiveProductListThenThePlayer() {
        val (live, _) = tapFeedItem("pl-live", 1)
        enterLive(live)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(live, shownById(live, com.zendevia.player.pager.livestreamplayer.R.id.shopping_bag))
        runUntil { shown(live, "Night market tote bag") != null && shown(live, "Riverside park guide") != null }
        live.onBackPressedDispatcher.onBackPressed()
        runUntil { !sheetShown(live) }
        assertTrue(!sheetShown(live) && !live.isFinishing)
        live.onBackPressedDispatcher.onBackPressed()
        assertTrue(live.isFinishing)
    }

    /** The host renames the live stream's first product as the SDK hydrates its products; the bag still lists it first. */
    @Test
    fun hydratedProductKeepsItsPlaceInTheBag() {
        // The host's answer comes after the call, as from its own backend.
        FireworkSdk.shopping.setOnProductHydrationListener { _, hydrator, _ ->
            android.os.Handler(Looper.getMainLooper()).post {
                hydrator.hydrate("sku-park-guide") { it.name("Riverside park guide, 2nd edition") }
                hydrator.completeHydration()
            }
        }
        val (live, _) = tapFeedItem("pl-live", 1)
        enterLive(live)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(live, shownById(live, com.zendevia.player.pager.livestreamplayer.R.id.shopping_bag))
        val top = { text: String -> shown(live, text)?.let { IntArray(2).also(it::getLocationOnScreen)[1] } }
        runUntil { top("Riverside park guide, 2nd edition") != null && top("Night market tote bag") != null }
        FireworkSdk.shopping.setOnProductHydrationListener(null)
        assertTrue(top("Riverside park guide, 2nd edition")!! < top("Night market tote bag")!!)
    }

    /**
     * A completed live stream stays in the feed, and a tap shows its page (its trailer, as it has no replay): its
     * title apart from the close button, and no countdown (the host has not turned it on).
     */
    @Test
    fun feedTapShowsCompleted() {
        val (done, id) = tapFeedItem("pl-live", 4)
        assertEquals("ls-done-1", id)
        runUntil { shown(done, "Last night's debate") != null }
        val pager = views(done.window.decorView).filterIsInstance<PlayerPagerView>().first()
        assertEquals(PagerItem.ItemType.TRAILER, pager.viewModel.viewStateFlow.value.pagerItems[pager.binding.pager.currentItem].type)
        assertApart(shown(done, "Last night's debate"), shownById(done, com.zendevia.player.common.R.id.close))
        assertEquals(null, shown(done, "Remind me"))
    }

    @Test
    fun feedTapReachesPollAndProducts() {
        val (player, _) = tapFeedItem("pl-top-stories", 0)
        runUntil { shown(player, "Who wins the final?") != null && shown(player, "Riverside park guide") != null }
        tap(player, "India")
        runUntil { shown(player, "Thanks for voting!") != null }
        // The stub's 120 and 95 votes and this one.
        assertTrue(shown(player, "56%") != null && shown(player, "44%") != null)

        tap(player, "Riverside park guide")
        // Its sheet opens on the product's details, which the user scrolls down.
        val details = { views(player.window.decorView).firstOrNull { it.id == com.zendevia.shopping.R.id.rvProductDetails && it.isShown } as RecyclerView? }
        runUntil { (details()?.childCount ?: 0) > 0 }
        details()!!.scrollBy(0, 400)
        runUntil { shown(player, "A walking guide to the new riverside park.") != null }
        assertTrue(shown(player, "Paperback") != null && shown(player, "Add to cart") != null)
        // The sheet shows the product's name, its price and its option apart, above the footer's divider.
        val sheet = views(player.window.decorView).first { it.id == com.zendevia.shopping.R.id.bottom_sheet_layout }
        val inSheet = { text: String -> views(sheet).first { it is TextView && it.text.toString().trim() == text && it.isShown } }
        assertApart(inSheet("Riverside park guide"), inSheet("\$12.50"))
        assertApart(inSheet("Format"), inSheet("Paperback"))
        assertApart(inSheet("\$12.50"), sheet.findViewById(com.zendevia.shopping.R.id.footer_divider))
        // The cart is the host's: the details' button hands it the product, the chosen unit (their external ids) and its link.
        var cart: List<String>? = null
        FireworkSdk.shopping.setOnCtaButtonClicked { product, unit, url, _ -> cart = listOf(product, unit, url) }
        tap(player, "Add to cart")
        runUntil { cart != null }
        assertEquals(listOf("sku-park-guide", "sku-park-guide-pb", "https://shop.videofeed.example/products/p-100-pb"), cart)
        // The host's checkout reports the purchase, which the SDK tracks on the backend's pixel host.
        FireworkSdk.shopping.trackPurchase("order-42", 19.99, "USD", "US")
        val purchase = { VideoFeedApi.PIXELS.any { "user:purchase" in it && "order-42" in it && "19.99" in it } }
        runUntil(done = purchase)
        assertTrue(purchase())
    }

    /**
     * Back closes a product card's sheet, and the video plays on and takes taps again (the card reopens it);
     * Back again closes the player.
     */
    @Test
    fun backClosesTheSheetThenThePlayer() {
        val (player, _) = tapFeedItem("pl-top-stories", 0)
        runUntil { shown(player, "Riverside park guide") != null }
        touch(player, shown(player, "Riverside park guide")!!)
        runUntil { sheetShown(player) }
        player.onBackPressedDispatcher.onBackPressed()
        runUntil { !sheetShown(player) && videoPlays(player) }
        assertTrue(!sheetShown(player) && videoPlays(player) && !player.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(player, shown(player, "Riverside park guide")!!)
        runUntil { sheetShown(player) }
        assertTrue(sheetShown(player))
        player.onBackPressedDispatcher.onBackPressed()
        runUntil { !sheetShown(player) }
        assertTrue(!player.isFinishing)
        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
    }

    /** A video the user paused stays paused in picture-in-picture; its product sheet, never opened, does not close and resume it. */
    @Test
    fun pipKeepsAPausedProductVideoPaused() {
        val (player, _) = tapFeedItem("pl-top-stories", 0)
        runUntil { shown(player, "Riverside park guide") != null }
        runUntil { videoPlays(player) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The user taps the video (a card covers its middle) to pause it; the host then enters picture-in-picture.
        views(player.window.decorView).filterIsInstance<VideoPlayerView>().first { it.isShown }.performClick()
        runUntil { !videoPlays(player) }
        FireworkSdk.enterPip()
        runUntil { player.isInPictureInPictureMode }
        player.onPictureInPictureModeChanged(true, player.resources.configuration)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(FireworkSdk.isInPip() && !videoPlays(player))
    }

    /** A video's call-to-action button fades in as it plays, and opens its link. */
    @Test
    fun feedTapReachesTheCtaLink() {
        val (player, _) = tapFeedItem("pl-top-stories", 1)
        runUntil { shown(player, "Read more")?.alpha == 1f }
        tap(player, "Read more")
        assertEquals("https://news.newsplatform.example/story/102", shadowOf(player).nextStartedActivity?.dataString)
    }

    /**
     * From a feed tap: a tap in the video's question field opens the soft keyboard, whose
     * Send posts the typed answer to the stub; the card then says thanks.
     */
    @Test
    fun feedTapAnswersQuestion() {
        val (player, id) = tapFeedItem("pl-top-stories", 3)
        assertEquals("vf-1003", id)
        runUntil { shown(player, "What should the startup build next?") != null }
        // Robolectric's visible window frame is the display; as on a device, the shown keyboard takes
        // the lower half off it, and the window is laid out again.
        val (display, height) = shadowOf(ShadowDisplay.getDefaultDisplay()) to player.window.decorView.height
        shadowOf(player.getSystemService(InputMethodManager::class.java)).setSoftInputVisibilityHandler { shown ->
            display.setHeight(if (shown) height / 2 else height)
            player.window.decorView.requestLayout()
        }
        val answer = views(player.window.decorView).first { it.id == com.zendevia.player.common.R.id.answer && it.isShown } as EditText
        val now = SystemClock.uptimeMillis()
        answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        answer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        answer.setText("Electric buses")
        runUntil { shown(player, "Send")?.isEnabled == true }
        tap(player, "Send")
        runUntil { VideoInteractionsApi.ANSWERS.any { it.startsWith("question-vf-1003 ") } }
        assertTrue(VideoInteractionsApi.ANSWERS.any { it.startsWith("question-vf-1003 ") && it.endsWith(": Electric buses") })
        // The card then thanks the viewer.
        runUntil { shown(player, "Thanks for your answer!") != null }
        assertTrue(shown(player, "Thanks for your answer!") != null)
    }

    /** A story block's More button opens the video's option menu as a dialog over the block, with its rows. */
    @Test
    fun storyBlockMoreOpensItsMenuAsADialog() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, options())
        val more = { views(storyBlock).firstOrNull { it is MoreView && it.isShown } }
        runUntil { more() != null }
        touch(host, more()!!)
        val menu = { host.supportFragmentManager.fragments.filterIsInstance<OptionMenuSheetDialogFragment>().firstOrNull() }
        runUntil { menu()?.dialog?.isShowing == true && menu()!!.adapter.itemCount > 0 }
        assertTrue(menu()?.dialog?.isShowing == true)
        assertTrue(menu()!!.adapter.itemCount > 0)
    }

    /** A story block's expand button opens its player full screen, and the block is told it is full screen. */
    @Test
    fun storyBlockExpandOpensFullscreenPlayer() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, options())
        val expand = { views(storyBlock).firstOrNull { it is CloseView && it.isShown } }
        runUntil { expand() != null }
        touch(host, expand()!!)
        runUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        players += Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        assertTrue(storyBlock.scope.provide<StoryBlockObservable>().isInFullscreen)
    }

    @Test
    fun storyBlockShowsPlaylistVideos() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, options())
        var pager: PlayerPagerView? = null
        runUntil {
            pager = views(storyBlock).filterIsInstance<PlayerPagerView>().firstOrNull()
            pager?.viewModel?.viewStateFlow?.value?.pagerItems?.size == 5
        }
        // The playlist's videos in its order, the feed's ads placed between them.
        val ids = pager!!.viewModel.viewStateFlow.value.pagerItems.map { it.feedElement }.filterIsInstance<Video>().map { it.id }
        assertEquals(listOf("vf-1001", "vf-1002", "vf-1003"), ids)
        // Its page takes the feed's first/last state: the first video shows the next-video arrow.
        val nextArrow = { views(storyBlock).any { it.id == com.zendevia.player.common.R.id.img_arrow_next_video && it.visibility == View.VISIBLE } }
        runUntil(done = nextArrow)
        assertTrue(nextArrow())
        // The compact page shows no question card (its video has none), and its title reads light on the dark player.
        assertTrue(views(storyBlock).none { it is TextView && it.text.toString() in listOf("Enter your email", "Submit") && it.isShown })
        val title = views(storyBlock).first { it is TextView && it.text.toString() == "City council approves the new riverside park" } as TextView
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(title.currentTextColor or 0xFF000000.toInt(), android.graphics.Color.BLACK) >= 4.5)
        // A story block of the live playlist: its replay page's announcement reads light too, and no empty poll card shows.
        val liveBlock = FwStoryBlockView(host)
        host.setContentView(liveBlock)
        liveBlock.init(host.supportFragmentManager, host, options("pl-live"))
        val announcement = { views(liveBlock).firstOrNull { it is TextView && it.text.toString() == "Welcome back to the morning show" && it.isShown } as TextView? }
        runUntil { announcement() != null }
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(announcement()!!.currentTextColor or 0xFF000000.toInt(), android.graphics.Color.BLACK) >= 4.5)
        assertTrue(views(liveBlock).none { it.id == com.zendevia.player.common.R.id.prompt && it.isShown })
    }

    /** A story block tells the host's feed load listener that its feed loads, then that it has loaded. */
    @Test
    fun storyBlockTellsItsListenerTheFeedLoaded() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        val states = loadStates(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, options())
        runUntil { states.size >= 2 && views(storyBlock).any { it is PlayerPagerView } }
        assertEquals(listOf(FeedLoadState.Loading, FeedLoadState.FeedLoaded), states)
    }

    /** A host that pauses or plays its story block before it initialised it: the calls are ignored without a crash. */
    @Test
    fun storyBlockPauseAndPlayBeforeInit() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        storyBlock.pause()
        storyBlock.play()
    }

    /** A story block on a hashtag with no videos yet: once its feed has answered, its listener is not left told that it loads. */
    @Test
    fun storyBlockOfAnEmptyHashtagStopsLoading() {
        val storyBlock = FwStoryBlockView(host)
        host.setContentView(storyBlock)
        val states = loadStates(storyBlock)
        storyBlock.init(host.supportFragmentManager, host, ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(FeedResource.ChannelHashtag("ch-news-video", "elections")).build()).build())
        runUntil { states.size >= 2 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(states.toString(), states.last() != FeedLoadState.Loading)
    }

    /** The feed load states the story block tells its host's listener, in order. */
    private fun loadStates(storyBlock: FwStoryBlockView): MutableList<FeedLoadState> {
        val states = mutableListOf<FeedLoadState>()
        storyBlock.setFeedLoadListener(object : FeedLoadListener {
            override fun onFeedLoadStateChanged(feedLoadState: FeedLoadState) {
                states += feedLoadState
            }
        })
        return states
    }
}
