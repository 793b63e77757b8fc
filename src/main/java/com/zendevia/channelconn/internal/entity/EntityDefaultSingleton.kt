package com.zendevia.channelconn.internal.entity

/**
 * Stateless EntityResult shared as one instance, so identity checks against INSTANCE are enough.
 */
internal object EntityDefaultSingleton : EntityResult
