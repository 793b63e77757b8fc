package com.zendevia.channelconn.internal.entity;

/**
 * Separate stateless EntityResult. It is a different object from EntityDefaultSingleton, so the
 * two never compare equal.
 */
public final class EntityFallbackSingleton implements EntityResult {
    public static final EntityFallbackSingleton INSTANCE;

    static {
        EntityFallbackSingleton entityFallbackSingleton = new EntityFallbackSingleton();
        INSTANCE = entityFallbackSingleton;
    }
}
