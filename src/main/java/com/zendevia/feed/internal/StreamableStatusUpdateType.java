package com.zendevia.feed.internal;

/**
 * Represents a [FeedMessageType] for updating the status of a streamable feed item.
 */
public final class StreamableStatusUpdateType implements FeedMessageType {
	/**
	 * Single shared instance; the type carries no data, so an identity check is enough to match
	 * it.
	 */
	public static final StreamableStatusUpdateType INSTANCE = new StreamableStatusUpdateType();
}
