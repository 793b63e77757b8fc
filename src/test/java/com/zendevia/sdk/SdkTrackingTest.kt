package com.zendevia.sdk

import android.app.Application
import android.content.Context
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.analyticsevents.share.ShareButtonAnalyticsEvent
import com.zendevia.bus.FwBusFactory
import com.zendevia.di.GlobalDiScope
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.logger.Logger
import com.zendevia.remotelogger.RemoteLoggerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers
import stubs.server.VideoFeedApi

/**
 * Analytics events reach the host app's listener on the SDK's bus, and a remote log line
 * goes to the pixel host of the stub backend with the client id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkTrackingTest {

    @Test
    fun reportsAnalyticsToHostAndLogsRemotely() {
        StubServers.start()
        val context: Context = RuntimeEnvironment.getApplication()
        startSdkDi(context, "whitelabel-news-client")

        val received = mutableListOf<Any>()
        FwBusFactory.createReadOnly().addListener { received.add(it) }
        val event = ShareButtonAnalyticsEvent(
            VideoInfo("v1", "Caption", 12.0, null, null, null, false, false, emptyList(), "channel", "c1", null, "feed-1", VideoType.ShortVideo)
        )
        GlobalDiScope.provide<HostAppAnalyticsReporter>().report(event)
        assertEquals(listOf<Any>(event), received)

        Logger.registerAppender(
            RemoteLoggerFactory.createRemoteLogAppender(
                GlobalDiScope.provide(), GlobalDiScope.provide("PIXEL_BASE_URL_QUALIFIER"), GlobalDiScope.provide(),
                GlobalDiScope.provide(), "whitelabel-news-client", "device-1", GlobalDiScope.provide(),
                GlobalDiScope.provide(), GlobalDiScope.provide(), GlobalDiScope.provide(),
            )
        )
        Logger.log(LogLevel.ERROR, "Player", LogTarget.REMOTE, null) { "playback failed" }
        for (i in 0 until 100) {
            if (VideoFeedApi.PIXELS.any { it.contains("diagnostics:android_embed_sdk") && it.contains("playback failed") }) break
            Thread.sleep(50)
        }
        // The stub keeps the pixels of every test in this JVM, so this log line is picked by its message.
        val pixel = VideoFeedApi.PIXELS.first { it.contains("diagnostics:android_embed_sdk") && it.contains("playback failed") }
        assertTrue(pixel, pixel.contains("whitelabel-news-client"))
    }

    /** A remote log line carries the time it is logged at, not the time its appender was made. */
    @Test
    fun remoteLogLineCarriesItsOwnTime() {
        StubServers.start()
        startSdkDi(RuntimeEnvironment.getApplication(), "whitelabel-news-client")
        Logger.registerAppender(
            RemoteLoggerFactory.createRemoteLogAppender(
                GlobalDiScope.provide(), GlobalDiScope.provide("PIXEL_BASE_URL_QUALIFIER"), GlobalDiScope.provide(),
                GlobalDiScope.provide(), "whitelabel-news-client", "device-1", GlobalDiScope.provide(),
                GlobalDiScope.provide(), GlobalDiScope.provide(), GlobalDiScope.provide(),
            )
        )
        Thread.sleep(300)
        val loggedAfter = System.currentTimeMillis()
        Logger.log(LogLevel.ERROR, "Player", LogTarget.REMOTE, null) { "stall after a while" }
        val pixels = { VideoFeedApi.PIXELS.filter { it.contains("diagnostics:android_embed_sdk") && it.contains("stall after a while") } }
        for (i in 0 until 100) {
            if (pixels().isNotEmpty()) break
            Thread.sleep(50)
        }
        val format = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", java.util.Locale.US)
        val times = pixels().map { format.parse(Regex("client_event_time=([^,}]+)").find(it)!!.groupValues[1])!!.time }
        assertTrue(times.toString(), times.isNotEmpty() && times.all { it >= loggedAfter })
    }
}
