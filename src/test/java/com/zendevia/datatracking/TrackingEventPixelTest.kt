package com.zendevia.datatracking

import android.app.Application
import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.di.GlobalDiScope
import com.zendevia.network.http.HttpClient
import com.zendevia.sdk.startSdkDi
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers
import stubs.server.VideoFeedApi

/**
 * A visitor event built by the tracking code is sent by its sender to the stub pixel host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingEventPixelTest {

    @Test
    fun sessionEventReachesPixelHost() {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        val event = TrackingEvent.VisitorEvent.SessionCreated
        event.initialize(null)
        val sender = EventSender(
            GlobalDiScope.provide<HttpClient>(), TrackingLogWriter(),
            GlobalDiScope.provide<Authenticator>(), GlobalDiScope.provide<TrackingFilter>(),
        )
        runBlocking { sender.send(event) }
        assertTrue(VideoFeedApi.PIXELS.toString(), VideoFeedApi.PIXELS.any { it.contains("session:session_create") })
    }

    @Test
    fun aDroppedRequestLeavesTheEventsOthersToBeSent() {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        val event = TrackingEvent.VisitorEvent.SessionPaused
        event.initialize(null)
        val dropped = BasePixelEventRequest("session:session_ping").also { event.requests.add(it) }
        val filter = object : TrackingFilter {
            override suspend fun shouldDrop(eventName: String) = eventName == dropped.eventName
        }
        val sender = EventSender(GlobalDiScope.provide<HttpClient>(), TrackingLogWriter(), GlobalDiScope.provide<Authenticator>(), filter)
        runBlocking { sender.send(event) }
        event.requests.remove(dropped)
        assertTrue(VideoFeedApi.PIXELS.toString(), VideoFeedApi.PIXELS.any { it.contains("session:session_pause") })
    }
}
