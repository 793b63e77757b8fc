/*
 * Sends each request of a TrackingEvent over HTTP with a freshly refreshed token, then writes one
 * remote log entry per request recording its outcome. Requests with an empty session id are
 * skipped, and non-trackable ones are dropped when the tracking filter matches their event name. A
 * BaseNabooEventRequest goes out as a POST with a JSON body; any other request is a GET with its
 * properties as query parameters.
 */
package com.zendevia.datatracking.internal.sender

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.tracking.filter.TrackingFilter
import org.json.JSONObject

internal class EventSender(
    private val httpClient: HttpClient,
    private val logger: TrackingLogWriter,
    private val authenticator: Authenticator,
    private val trackingFilter: TrackingFilter
) {

    suspend fun send(event: TrackingEvent) {
        // Returning early avoids refreshing the token when there is nothing to send.
        if (event.requests.isEmpty()) return

        // One token and one header set are shared by all requests of this event.
        val token = authenticator.getRefreshedToken()
        val headers = token.buildHeaders()

        event.requests.filter {
            // The session id serves as the full URL, so an empty one cannot be sent.
            it.sessionId.isNotEmpty()
        }.forEach { request ->
            if (!request.isTrackable()) {
                val eventName = request.eventName
                val shouldDrop = trackingFilter.shouldDrop(eventName)
                // A dropped request is skipped; the event's other requests are still sent.
                if (shouldDrop) return@forEach
            }

            val httpRequest = HttpRequest.Builder("")
                .fullUrl(request.sessionId)
                .apply {
                    if (request is BaseNabooEventRequest) {
                        val body = JSONObject().apply {
                            request.getProperties().forEach {
                                put(it.key, it.value)
                            }
                        }

                        method(HttpRequest.Method.POST)
                        // Copies the shared headers so that adding Content-Type does not leak into
                        // later GET requests.
                        headers(headers.toMutableMap().apply {
                            put("Content-Type", "application/json")
                        })
                        body(body.toString())
                    } else {
                        method(HttpRequest.Method.GET)
                        headers(headers)
                        // Each value is stringified, so a null becomes the text "null" and a pixel
                        // request's event_properties JSON string is sent as it is.
                        queryParameters(request.getProperties().map { parameter ->
                            parameter.key to parameter.value.toString()
                        }.toMap())
                    }
                }
                .build()

            // Requests run one after another; an Error state is only logged, and the loop moves on
            // to the next request.
            val state = httpClient.execute(httpRequest)
            logger.d(LogTarget.REMOTE) {
                val playable = event.playable

                JSONObject().apply {
                    put("TAG", "event_sender")
                    when(state) {
                        is RequestState.Success -> {
                            // event_name records the event's class name rather than the request's
                            // name, and missing playable data becomes empty strings.
                            put("event_name", event::class.simpleName)
                            put("is_success", true)
                            put("response", state.value)
                            put("web_address", request.sessionId)
                            put("video_id", playable?.id?: "")
                            put("video_caption", playable?.title?: "")
                        }
                        is RequestState.Error -> {
                            put("event_name", event::class.simpleName)
                            put("is_success", false)
                            put("response", state.message)
                            put("web_address", request.sessionId)
                            put("video_id", playable?.id?: "")
                            put("video_caption", playable?.title?: "")
                        }
                    }
                }.toString()
            }
        }
    }
}
