package com.zendevia.storage

/**
 * Interface for cache window manager
 */
interface CacheWindowManager {
    /**
     * check if the cache window is expired
     */
    fun isCacheWindowExpired(): Boolean
    /**
     * update the cache window
     */
    fun updateCacheWindow()
}
