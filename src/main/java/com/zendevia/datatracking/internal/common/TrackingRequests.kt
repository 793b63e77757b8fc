/*
 * Helpers that build tracking requests. A pixel request is created, adjusted by a caller block and
 * appended to an event's request list. toRequests turns a list of strings into same-named
 * anonymous requests.
 */
package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.request.AnonymousEventRequest
import com.zendevia.datatracking.internal.request.BasePixelEventRequest

internal fun addPixelRequest(event: TrackingEvent, eventName: String, customize: BasePixelEventRequest.(BasePixelEventRequest) -> Unit = {}) {
    val request = BasePixelEventRequest(eventName).apply {
        // The block gets the request as both receiver and argument, so callers may use this or it.
        customize(this)
    }
    event.requests.add(request)
}

/**
 * Adds a pixel request named eventName to this event.
 */
@JvmName("addPixelRequestTo")
internal fun TrackingEvent.addPixelRequest(eventName: String, customize: BasePixelEventRequest.(BasePixelEventRequest) -> Unit = {}) =
    addPixelRequest(this, eventName, customize)

internal fun toRequests(list: List<String>?, requestName: String): List<AnonymousEventRequest> {
    // A null list yields an empty list, and each string becomes one request with false.
    return list?.map {
        AnonymousEventRequest(requestName, it, false)
    } ?: listOf()
}
