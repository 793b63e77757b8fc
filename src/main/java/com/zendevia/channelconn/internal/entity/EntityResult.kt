package com.zendevia.channelconn.internal.entity

/**
 * Marker type for entity outcomes, told apart by their concrete type.
 */
internal sealed interface EntityResult
