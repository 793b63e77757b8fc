package com.zendevia.feed.internal;

/**
 * Represents the type of feed message that can be handled.
 */
public interface FeedMessageType {}
