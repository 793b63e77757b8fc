package com.zendevia.datatracking.internal.request

/**
 * A [TrackingRequest] whose event properties can be added to.
 */
interface PlayerTrackingRequest : TrackingRequest {
    fun addEventProperty(key: String, value: Any)
}
