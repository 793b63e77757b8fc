package com.zendevia.channelconn.internal.entity;

/**
 * Stateless EntityResult shared as one instance, so identity checks against INSTANCE are enough.
 */
public final class EntityDefaultSingleton implements EntityResult {
    public static final EntityDefaultSingleton INSTANCE;

    static {
        EntityDefaultSingleton entityDefaultSingleton = new EntityDefaultSingleton();
        INSTANCE = entityDefaultSingleton;
    }
}
