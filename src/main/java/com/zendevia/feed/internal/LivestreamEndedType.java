package com.zendevia.feed.internal;

/**
 * Represents a [FeedMessageType] for a live-stream ended event.
 */
public final class LivestreamEndedType implements FeedMessageType {
	/**
	 * Single shared instance; the type has no state, so it is compared by identity.
	 */
	public static final LivestreamEndedType INSTANCE = new LivestreamEndedType();
}
