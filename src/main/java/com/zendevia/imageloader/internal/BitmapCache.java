/*
 * Caches bitmaps by string key; since sizeOf is not overridden, maxSize counts entries.
 */
package com.zendevia.imageloader.internal;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory LRU cache.
 */
public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
