/*
 * Holds each finished-video event for 100 ms on the main dispatcher, then passes a fresh
 * VideoFinishedEvent with the same video info to the host reporter. The last video id and its
 * pending job are kept between calls, so a repeat can cancel the earlier report.
 */
package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debounces finished events: a repeated event for the same video cancels the pending report.
 */
class VideoFinishedReporter(private val analyticsReporter: HostAppAnalyticsReporter) {

    private var lastCompletedVideoId: String? = null
    private var reportCompletedVideoJob: Job? = null

    private val uiScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineName("VideoCompletedReporter")
    )

    fun report(event: VideoFinishedEvent) {
        val videoInfo: VideoInfo = event.videoInfo
        // A different id leaves the earlier job running, so events for two videos in quick
        // succession are both reported.
        if (videoInfo.id == lastCompletedVideoId) {
            reportCompletedVideoJob?.cancel()
        }
        lastCompletedVideoId = videoInfo.id
        reportCompletedVideoJob = uiScope.launch {
            delay(VIDEO_FINISHED_DEBOUNCE_INTERVAL)
            analyticsReporter.report(VideoFinishedEvent(videoInfo))
        }
    }

    companion object {
        private const val VIDEO_FINISHED_DEBOUNCE_INTERVAL = 100L // Milliseconds
    }
}
