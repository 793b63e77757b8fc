/*
 * Guards a BitmapCache of the given size with this object's monitor, so gets and puts from pool
 * threads do not interleave.
 */
package com.zendevia.imageloader.internal

import android.graphics.Bitmap

internal class MemoryBitmapCache(size: Int) {

    private val lruMap = BitmapCache(size)

    operator fun get(key: String): Bitmap? {
        return synchronized(this) { lruMap[key] }
    }

    fun put(key: String, bitmap: Bitmap) {
        synchronized(this) { lruMap.put(key, bitmap) }
    }
}
