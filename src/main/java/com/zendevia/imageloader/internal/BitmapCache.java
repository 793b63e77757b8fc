package com.zendevia.imageloader.internal;

import android.util.LruCache;

/**
 * In-memory LRU cache.
 */
public final class BitmapCache extends LruCache {
    /**
     * maxSize is passed unchanged to LruCache; with no sizeOf override each entry counts as one.
     */
    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
