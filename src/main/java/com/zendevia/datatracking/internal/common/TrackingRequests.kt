package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.request.AnonymousEventRequest
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest

/**
 * Builds a BasePixelEventRequest named requestName, lets requestLambda configure it, then appends
 * it to the event.
 */
internal fun addRequest(event: TrackingEvent, requestName: String, requestLambda: PlayerTrackingRequest.() -> Unit = EmptyEventRequestBlock) {
    val request = BasePixelEventRequest(requestName).apply {
        requestLambda(this)
    }
    // Added only after the lambda runs, so the event never holds a half-configured request.
    event.requests.add(request)
}

/**
 * A null or empty list yields an empty list; each string becomes one request with the third flag
 * false.
 */
internal fun toRequests(list: List<String>?, requestName: String): List<AnonymousEventRequest> {
    return list?.map {
        AnonymousEventRequest(requestName, it, false)
    } ?: listOf()
}
