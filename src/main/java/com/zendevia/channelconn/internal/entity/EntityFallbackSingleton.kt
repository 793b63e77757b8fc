package com.zendevia.channelconn.internal.entity

/**
 * Separate stateless EntityResult. It is a different object from EntityDefaultSingleton, so the
 * two never compare equal.
 */
internal object EntityFallbackSingleton : EntityResult
