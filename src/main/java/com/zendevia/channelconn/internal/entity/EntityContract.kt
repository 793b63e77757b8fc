package com.zendevia.channelconn.internal.entity

/**
 * Enable/disable events of entities: EntityDisabled, EntityEnabled, DisabledEntitiesReset.
 */
internal sealed interface EntityContract
