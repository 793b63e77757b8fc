package com.zendevia.datatracking.internal.config.remote;

/**
 * Marker interface representing a remote configuration of tracking.
 */
public interface RemoteTrackingConfig {
}
