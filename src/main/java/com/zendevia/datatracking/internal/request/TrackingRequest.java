package com.zendevia.datatracking.internal.request;

import java.util.Map;

/**
 * Common interface for a request to be tracked.
 */
public interface TrackingRequest {

	/**
	 * The event name which identifies the event being tracked.
	 */
	String getEventName();

	/**
	 * The id of the current session.
	 */
	String getSessionId();

	/**
	 * A map of properties that will then be attached to the request.
	 */
	Map<String, Object> getProperties();

	/**
	 * Whether the request can be tracked.
	 */
	boolean isTrackable();
}
