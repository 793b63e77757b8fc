package com.zendevia.storage

import com.zendevia.storage.internal.CacheWindowManagerImpl

/**
 * Factory for creating CacheWindowManager instances
 */
object CacheWindowManagerFactory {
    /**
     * Creates a CacheWindowManager instance
     */
    fun create(
        keyValueStorage: KeyValueStorage,
        cacheWindowInMillis: Long
    ) : CacheWindowManager {
        // The window length is passed through unchecked; zero or a negative value makes every
        // check after the first report expired.
        return CacheWindowManagerImpl(keyValueStorage, cacheWindowInMillis)
    }
}
