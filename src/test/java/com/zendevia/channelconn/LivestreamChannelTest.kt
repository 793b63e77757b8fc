package com.zendevia.channelconn

import android.app.Application
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.channelconn.internal.entity.EntitiesHighlighted
import com.zendevia.channelconn.internal.poll.PollDataSourceImpl
import com.zendevia.channelconn.internal.poll.PollHighlightCollector
import com.zendevia.channelconn.internal.question.HighlightEventCollector
import com.zendevia.channelconn.internal.question.InternalQuestionDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.di.common.DiParameter
import com.zendevia.di.functions.parametersOf
import com.zendevia.di.scope.DiScope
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.LivestreamSocket

/**
 * A livestream's chat, hearts, pinned message and username go over the channel socket
 * (the SDK's channel connector module, JavaPhoenixClient) to the stub livestream socket; a join
 * for a livestream the server doesn't know is refused; a feed element's light channel reports the
 * livestream's status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivestreamChannelTest {

    private fun channelScope(livestreamId: String, embedInstanceId: String): DiScope {
        val wsBaseUrl = LivestreamSocket.start()
        val storage = KeyValueStorageFactory.create(RuntimeEnvironment.getApplication())
        return DiScope().apply {
            module {
                singleProvide(KeyValueStorage::class.java, "") { storage }
                singleProvide(String::class.java, "feedElementId") { livestreamId }
                singleProvide(String::class.java, "embedInstanceId") { embedInstanceId }
                singleProvide(String::class.java, "WEB_SOCKET_BASE_URL_QUALIFIER") { wsBaseUrl }
                singleProvide(String::class.java, "DEVICE_ID_QUALIFIER") { "device-1" }
                singleProvide(Boolean::class.javaObjectType, "isInCompactStoryBlockQualifier") { false }
            }
            module(channelConnectionServiceModule)
            module(channelConnectorScopedModule)
        }
    }

    @Test
    fun chatHeartsAndUsernameGoOverTheChannel() = runBlocking {
        val scope = channelScope("live-1", "embed-1")
        val controller = scope.provide<LivestreamWebSocketController>()
        val chat = scope.provide<LivestreamChatDataSource>()
        val hearts = scope.provide<LivestreamHeartDataSource>()
        val pin = scope.provide<LivestreamPinMessageDataSource>()
        val username = scope.provide<LivestreamUsernameDataSource>()

        // The socket keeps no messages for late collectors, so everything listens before the join.
        val chatEnabled = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { chat.chatEnabledFlow.first() } }
        val pinned = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { pin.pinMessageEventFlow.first() } }
        val message = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { chat.chatEventFlow.first() } }
        val heart = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { hearts.heartEventFlow.first() } }
        delay(200)

        assertEquals(LivestreamWebSocketConnectResult.Success, controller.connect())
        assertTrue(chatEnabled.await())
        assertEquals(
            LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Pinned("Ask your questions in the chat")),
            pinned.await(),
        )

        assertEquals(LivestreamUsernameUpdateResult.Success("Asha"), username.updateUsername("Asha"))
        assertEquals(LivestreamChatSendResult.Success, chat.sendChatMessage("Hello from the newsroom"))
        val received = message.await()
        assertEquals("Hello from the newsroom", received.text)
        assertEquals("Asha", received.username)

        assertEquals(LivestreamHeartSendResult.Success, hearts.sendHeart())
        assertEquals(1, heart.await().batchCount)

        assertEquals(LivestreamWebSocketDisconnectResult.Success, controller.disconnect())
        assertEquals(LivestreamChatSendResult.Failure.NoConnection, chat.sendChatMessage("after leaving"))
    }

    @Test
    fun channelLeftAndJoinedAgainStillDeliversMessages() = runBlocking {
        val scope = channelScope("live-1", "embed-4")
        val controller = scope.provide<LivestreamWebSocketController>()
        val hearts = scope.provide<LivestreamHeartDataSource>()
        assertEquals(LivestreamWebSocketConnectResult.Success, controller.connect())
        assertEquals(LivestreamWebSocketDisconnectResult.Success, controller.disconnect())

        val heart = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { hearts.heartEventFlow.first() } }
        delay(200)
        assertEquals(LivestreamWebSocketConnectResult.Success, controller.connect())
        assertEquals(LivestreamHeartSendResult.Success, hearts.sendHeart())
        assertEquals(1, heart.await().batchCount)
        assertEquals(LivestreamWebSocketDisconnectResult.Success, controller.disconnect())
    }

    @Test
    fun unknownLivestreamIsRejected() = runBlocking {
        val controller = channelScope("live-404", "embed-2").provide<LivestreamWebSocketController>()

        val result = controller.connect()

        assertTrue(result is LivestreamWebSocketConnectResult.Failure.ConnectionRejected)
        assertEquals("unknown livestream live-404", (result as LivestreamWebSocketConnectResult.Failure.ConnectionRejected).cause)
    }

    @Test
    fun lightChannelOfAFeedElementReportsItsStatus() = runBlocking {
        val scope = DiScope().apply {
            val wsBaseUrl = LivestreamSocket.start()
            val storage = KeyValueStorageFactory.create(RuntimeEnvironment.getApplication())
            module {
                singleProvide(KeyValueStorage::class.java, "") { storage }
                singleProvide(String::class.java, "embedInstanceId") { "embed-3" }
                singleProvide(String::class.java, "WEB_SOCKET_BASE_URL_QUALIFIER") { wsBaseUrl }
                singleProvide(String::class.java, "DEVICE_ID_QUALIFIER") { "device-1" }
            }
            module(channelConnectionServiceModule)
            module(lightChannelConnectorScopedModule)
        }
        val params = parametersOf(DiParameter("live-2", "feedElementId"))
        val status = scope.provide<LivestreamStatusDataSource>(parametersHolder = params)
        val idle = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(TIMEOUT) { status.statusEventFlow.first() } }
        delay(200)

        assertEquals(LivestreamWebSocketConnectResult.Success, scope.provide<LivestreamWebSocketController>(parametersHolder = params).connect())
        assertEquals(LivestreamStatusEvent.Idle, idle.await())
    }

    @Test
    fun batchHighlightHighlightsItsPollAndQuestion() = runBlocking {
        val scope = channelScope("live-1", "embed-5")
        val poll = LivestreamEntity.PollEntity("poll-1", null)
        val question = LivestreamEntity.QuestionEntity("question-1")
        val batch = EntitiesHighlighted(listOf(LivestreamEntity.ProductEntity("product-1"), poll, question))
        val polls = mutableListOf<LivestreamPollHighlightEvent>()
        val questions = mutableListOf<LivestreamQuestionHighlightEvent>()
        PollHighlightCollector({ polls += it }, scope.provide<LivestreamPollDataSource>() as PollDataSourceImpl).emit(batch)
        HighlightEventCollector({ questions += it }, scope.provide<LivestreamQuestionDataSource>() as InternalQuestionDataSource).emit(batch)
        assertEquals(listOf(LivestreamPollHighlightEvent.SingleEvent.Highlighted(poll)), polls)
        assertEquals(listOf(LivestreamQuestionHighlightEvent.SingleEvent.Highlighted(question)), questions)
    }

    private companion object {
        const val TIMEOUT = 10_000L
    }
}
