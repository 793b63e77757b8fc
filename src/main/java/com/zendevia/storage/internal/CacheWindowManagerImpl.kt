/*
 * Stores a cleanup time under one key and reports the window expired once more than
 * cacheWindowInMillis has passed since it; updateCacheWindow restamps it with the current time.
 */
package com.zendevia.storage.internal

import com.zendevia.storage.CacheWindowManager
import com.zendevia.storage.KeyValueStorage

private const val DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY = "DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY"

/**
 * CacheWindowManagerImpl is responsible for managing the cache window
 */
internal class CacheWindowManagerImpl(private val keyValueStorage: KeyValueStorage,private val cacheWindowInMillis: Long) : CacheWindowManager {
    override fun isCacheWindowExpired(): Boolean {
        val latestCleanUpTimeStamp = keyValueStorage.getLong(DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY)
        // A 0 reading counts as no stamp yet, so the first check stores now and reports not
        // expired.
        if(latestCleanUpTimeStamp == 0L){
            keyValueStorage.setValue(DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY, System.currentTimeMillis())
            return false
        }

        // The comparison is strict: with a 1000 ms window, exactly 1000 ms elapsed is not yet
        // expired.
        return System.currentTimeMillis() - latestCleanUpTimeStamp > cacheWindowInMillis
    }

    override fun updateCacheWindow() {
        keyValueStorage.setValue(DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY, System.currentTimeMillis())
    }
}
