package com.zendevia.feed.internal;

/**
 * Represents a [FeedMessageType] for a live-stream started event.
 */
public final class LivestreamStartedType implements FeedMessageType {
	/**
	 * Single shared instance; the type has no state, so it is compared by identity.
	 */
	public static final LivestreamStartedType INSTANCE = new LivestreamStartedType();
}
