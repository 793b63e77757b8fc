/*
 * Turns each LivestreamTracker report into the matching QosReporter event, copying the caller's
 * values and adding fixed fields. Every event is sent with isActive set to true and the same
 * hard-coded SDK version string. Buffering events carry QosLivestreamStatus.IDLE, while startup,
 * error and resolution events carry ACTIVE. Each call reports at once through the one injected
 * reporter and keeps no state between calls.
 */
package com.zendevia.livestream.internal.tracking

import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime

internal class LivestreamTrackerImpl(
    private val qosReporter: QosReporter,
) : LivestreamTracker {

    /**
     * Passes the accumulated buffering total and elapsed time straight through; the status is IDLE
     * here, unlike every other report in this class.
     */
    override fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues) {
        qosReporter.report(
            PlayerBufferRatio(
                totalTimeSpentBuffering = bufferRatioValues.totalTimeSpentBuffering,
                elapsedTimeInMillis = bufferRatioValues.elapsedTimeInMillis,
                isActive = true,
                liveStreamStatus = QosLivestreamStatus.IDLE,
                liveStreamId = bufferRatioValues.livestreamId,
                provider = bufferRatioValues.provider,
                liveStreamSdkVersion = "6.12.2"
            )
        )
    }

    /**
     * Startup time stays in whole seconds, as the Int startupSeconds field supplies it; no
     * conversion to milliseconds happens.
     */
    override fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues) {
        qosReporter.report(
            VideoStartupTime(
                startupSeconds = startupTimeValues.startupSeconds,
                elapsedTimeInMillis = startupTimeValues.elapsedTimeInMillis,
                isActive = true,
                liveStreamStatus = QosLivestreamStatus.ACTIVE,
                liveStreamId = startupTimeValues.livestreamId,
                provider = startupTimeValues.provider,
                liveStreamSdkVersion = "6.12.2"
            )
        )
    }

    /**
     * Error code and message are forwarded unchanged alongside the shared livestream id, provider
     * and elapsed time.
     */
    override fun reportError(errorValues: LivestreamTrackingValues.ErrorValues) {
        qosReporter.report(
            LivestreamPlayerError(
                errorCode = errorValues.errorCode,
                errorMessage = errorValues.errorMessage,
                elapsedTimeInMillis = errorValues.elapsedTimeInMillis,
                isActive = true,
                liveStreamStatus = QosLivestreamStatus.ACTIVE,
                liveStreamId = errorValues.livestreamId,
                provider = errorValues.provider,
                liveStreamSdkVersion = "6.12.2"
            )
        )
    }

    /**
     * Width, height and bitrate are forwarded as Int values exactly as received, with no scaling.
     */
    override fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues) {
        qosReporter.report(
            PlayerResolution(
                width = resolutionValues.width,
                height = resolutionValues.height,
                bitrate = resolutionValues.bitrate,
                elapsedTimeInMillis = resolutionValues.elapsedTimeInMillis,
                isActive = true,
                liveStreamStatus = QosLivestreamStatus.ACTIVE,
                liveStreamId = resolutionValues.livestreamId,
                provider = resolutionValues.provider,
                liveStreamSdkVersion = "6.12.2"
            )
        )
    }
}
