package com.zendevia.channelconn.internal.entity;

/**
 * Marker interface with no members.
 */
public interface EntityContract {
}
