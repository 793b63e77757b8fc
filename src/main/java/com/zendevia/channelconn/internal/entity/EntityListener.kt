package com.zendevia.channelconn.internal.entity

/**
 * Highlight events of entities: single, batch and reset.
 */
internal sealed interface EntityListener
