/*
 * Turns each QosLog into an HTTP request on RequestFactory's coroutine scope, so report returns
 * before any filtering, encoding or network work happens. Inside the coroutine, the event name is
 * checked against the tracking filter. The common fields and any subtype-specific fields then go
 * into one JSONObject, which becomes query parameters. RequestFactory then builds the request from
 * pixelBaseUrl, the event name and the authenticator. The outcome is only written to the QoS log
 * writer, and nothing is returned to the caller.
 */
package com.zendevia.remotelogger.internal.qos

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.RequestFactory
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLog
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class QosReporterImpl(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: QosLogWriter
) : QosReporter {

    /**
     * Callers get no result, so they cannot tell whether an event was dropped, sent or failed.
     */
    override fun report(qosLog: QosLog) {
        RequestFactory.scope.launch {
            val eventName = qosLog.eventName

            // Filtering runs before any JSON is built, so dropped events cost no encoding or
            // network work.
            if (trackingFilter.shouldDrop(eventName)) {
                return@launch
            }

            val json = JSONObject().apply {
                put("severity", qosLog.severity.value)
                put("elapsed_time", qosLog.elapsedTimeInMillis)
                put("is_active", qosLog.isActive)
                // When liveStreamStatus is null, org.json's put with a null value removes the key
                // instead of writing null, so the status is simply absent.
                put("live_stream_status", qosLog.liveStreamStatus?.name)
                put("_live_stream_id", qosLog.liveStreamId)
                put("provider", qosLog.provider)
                put("live_stream_sdk_version", qosLog.liveStreamSdkVersion)
                put(
                    "category",
                    qosLog.category
                )
            }

            // Only the listed subtypes add extra keys, and any other QosLog is sent with just the
            // common fields above. Both WebSocket events add phoenix_sdk_version, and only the
            // disconnect event adds user_triggered.
            when (qosLog) {
                is LivestreamPlayerError -> {
                    json.put("error_code", qosLog.errorCode)
                    json.put("error_message", qosLog.errorMessage)
                }

                is PlayerBufferRatio -> {
                    json.put("time_spent_buffering", qosLog.totalTimeSpentBuffering)
                }

                is PlayerResolution -> {
                    json.put("video_width", qosLog.width)
                    json.put("video_height", qosLog.height)
                    json.put("bitrate", qosLog.bitrate)
                }

                is VideoStartupTime -> {
                    json.put("startup_seconds", qosLog.startupSeconds)
                }

                is WebSocketConnected -> {
                    json.put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                }

                is WebSocketDisconnected -> {
                    json.put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                    json.put("user_triggered", qosLog.userTriggered)
                }
            }

            val queryParams = queryParametersGenerator.generateQueryParameters(json)

            // The event name is passed to buildRequest separately and is not part of the JSON
            // payload.
            val request = RequestFactory.buildRequest(
                authenticator,
                pixelBaseUrl,
                eventName,
                queryParams
            )

            sendRequest(request)
        }
    }

    /**
     * Both error and success only produce a debug line with the final URL, so a failed report is
     * logged and not resent.
     */
    private suspend fun sendRequest(request: HttpRequest) {
        when (val response = httpClient.execute(request)) {
            is RequestState.Error -> logger.d("QOS reporter error -> ${response.message} ${request.getFinalUrl("")}")
            is RequestState.Success -> logger.d("QOS reporter successful -> ${response.value} ${request.getFinalUrl("")}")
        }
    }
}
