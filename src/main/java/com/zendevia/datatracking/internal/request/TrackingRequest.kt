package com.zendevia.datatracking.internal.request

/**
 * Common interface for a request to be tracked.
 */
interface TrackingRequest {

	/**
	 * The event name which identifies the event being tracked.
	 */
	val eventName: String

	/**
	 * The id of the current session.
	 */
	val sessionId: String

	/**
	 * A map of properties that will then be attached to the request.
	 */
	fun getProperties(): Map<String, Any?>

	/**
	 * Whether the request can be tracked.
	 */
	fun isTrackable(): Boolean
}
