package com.zendevia.feed.internal;

/**
 * Represents a [FeedMessageType] for a replay available event.
 */
public final class ReplayAvailableType implements FeedMessageType {
	/**
	 * Single shared instance; the type has no state, so it is compared by identity.
	 */
	public static final ReplayAvailableType INSTANCE = new ReplayAvailableType();
}
