package com.zendevia.feed.internal;

/**
 * Represents a [FeedMessageType] for updating view counts.
 */
public final class ViewerCountUpdateType implements FeedMessageType {
	/**
	 * Single shared instance; the type has no state, so it is compared by identity.
	 */
	public static final ViewerCountUpdateType INSTANCE = new ViewerCountUpdateType();
}
