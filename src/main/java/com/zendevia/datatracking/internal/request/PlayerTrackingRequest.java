package com.zendevia.datatracking.internal.request;

/**
 * A [TrackingRequest] that adds no members of its own.
 */
public interface PlayerTrackingRequest extends TrackingRequest {
}
