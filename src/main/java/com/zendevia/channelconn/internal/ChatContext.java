package com.zendevia.channelconn.internal;

/**
 * Marker interface with no members.
 */
public interface ChatContext {
}
