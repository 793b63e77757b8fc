package com.zendevia.player.pager.livestreamplayer.live

import android.app.Application
import android.os.Looper
import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.channelConnectionServiceModule
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.livestreamplayer.internal.live.livestreamLiveScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.SendHeartResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.getViewerCountFeatureScope
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LivestreamSocket

/**
 * The live player's scope joins a livestream's channel on the stub livestream
 * socket; its chat, pinned message, announcement, heart and viewer count widgets' repositories
 * read and send over it, and report the connection loss once it is left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivestreamLiveTest {

    @Test
    fun liveWidgetsReadAndSendOverTheChannel() = runBlocking {
        val wsBaseUrl = LivestreamSocket.start()
        val storage = KeyValueStorageFactory.create(RuntimeEnvironment.getApplication())
        val scope = liveScope(wsBaseUrl, storage, "embed-live", "device-live")
        val chat = scope.provide<ChatMessagesRepository>()
        val hearts = scope.provide<HeartRepository>()
        val announcement = scope.provide<AnnouncementRepository>()
        val viewers = getViewerCountFeatureScope().apply { setParentScope(scope) }.provide<ViewerCountRepository>()

        // The socket keeps nothing for late collectors, so every flow is collected before the join.
        fun <T> listen(block: suspend () -> T) =
            async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { block() } }
        val pinned = listen { chat.pinMessageFlow.first() }
        val announced = listen { announcement.announcementTextFlow.first() }
        val message = listen { chat.chatMessagesFlow.first() }
        val heart = listen { hearts.heartFlow.first() }
        val counting = listen { viewers.viewerCountEnabledFlow.first() }
        val viewerCount = listen { viewers.viewerCountFlow.first() }
        delay(200)
        val controller = scope.provide<LivestreamWebSocketController>()
        assertEquals(LivestreamWebSocketConnectResult.Success, controller.connect())

        assertEquals(PinMessage.Pinned("Ask your questions in the chat"), pinned.await())
        assertEquals("Welcome to the evening bulletin", announced.await())
        // The join's reply: the viewer count is shown, and this viewer is the channel's one.
        assertEquals(true, counting.await())
        assertEquals(1, viewerCount.await())

        // An empty message never reaches the socket.
        assertEquals(SendChatMessageResult.Failed.EmptyChatMessageError, chat.sendChatMessage(""))
        assertEquals(SendChatMessageResult.Success, chat.sendChatMessage("Hello from the live page"))
        val received = message.await()
        assertEquals("Hello from the live page", received.messageText)
        assertEquals(ChatUserType.VIEWER, received.userType)

        assertEquals(SendHeartResult.Success, hearts.sendHeart())
        assertEquals(1, heart.await())

        controller.disconnect()
        assertEquals(SendChatMessageResult.Failed.ConnectionError, chat.sendChatMessage("after leaving"))
        assertEquals(SendHeartResult.Failed("No connection"), hearts.sendHeart())
    }

    /** Of the chat's messages, only those the viewer sends are reported to the host app as sent by the viewer. */
    @Test
    fun chatReportsOnlyTheViewersOwnMessagesAsSent() = runBlocking {
        val wsBaseUrl = LivestreamSocket.start()
        val storage = KeyValueStorageFactory.create(RuntimeEnvironment.getApplication())
        val me = liveScope(wsBaseUrl, storage, "embed-device-me", "device-me")
        val other = liveScope(wsBaseUrl, storage, "embed-device-other", "device-other")
        val reported = mutableListOf<AnalyticsEvent>()
        val names = me.provide<UsernameRepository>()
        val chat = ChatMessagesViewModel(
            VideoInfo("live-1", "Evening bulletin", 0.0, null, null, null, false, false, emptyList(), "channel", "c1", null, "feed-1", VideoType.Livestream.Live),
            names, me.provide(), false,
            object : HostAppAnalyticsReporter {
                override fun report(event: AnalyticsEvent) {
                    reported += event
                }
            },
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LivestreamWebSocketConnectResult.Success, me.provide<LivestreamWebSocketController>().connect())
        assertEquals(LivestreamWebSocketConnectResult.Success, other.provide<LivestreamWebSocketController>().connect())
        assertEquals(UpdateUsernameResult.Success, names.updateUsername("Ana"))

        other.provide<ChatMessagesRepository>().sendChatMessage("Hello from the next seat")
        me.provide<ChatMessagesRepository>().sendChatMessage("Hello from Ana")
        withTimeout(10_000) {
            while (chat.messagesFlow.value.size < 2) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                delay(20)
            }
        }
        assertEquals(listOf("Hello from the next seat", "Hello from Ana"), chat.messagesFlow.value.map { it.message })
        assertEquals(listOf("Ana" to "Hello from Ana"), reported.map { (it as LivestreamAnalyticEvent.UserSentChatMessage).run { username to messageText } })
        me.provide<LivestreamWebSocketController>().disconnect()
        other.provide<LivestreamWebSocketController>().disconnect()
        Unit
    }

    /** The live scope of livestream live-1 for one viewer's device, over the stub socket. */
    private fun liveScope(wsBaseUrl: String, storage: KeyValueStorage, embed: String, device: String) =
        livestreamLiveScope("live-1").apply {
            setParentScope(DiScope().apply {
                module {
                    singleProvide(KeyValueStorage::class.java, "") { storage }
                    singleProvide(String::class.java, "embedInstanceId") { embed }
                    singleProvide(String::class.java, "WEB_SOCKET_BASE_URL_QUALIFIER") { wsBaseUrl }
                    singleProvide(String::class.java, "DEVICE_ID_QUALIFIER") { device }
                    singleProvide(StoryBlockCompactStateProvider::class.java, "") { StoryBlockCompactStateProvider(false) }
                }
                module(channelConnectionServiceModule)
            })
        }
}
