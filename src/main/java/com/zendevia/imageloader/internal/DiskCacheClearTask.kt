/*
 * When the cache window has expired, empties the disk cache directory under the lock that cache
 * reads and writes also take, then starts a new window.
 */
package com.zendevia.imageloader.internal

import java.io.File

internal class DiskCacheClearTask(private val owner: FwImageLoaderImpl) : () -> Unit {

    override fun invoke() {
        val isExpired = owner.cacheWindowManager.isCacheWindowExpired()
        if (isExpired) {
            val diskCache = owner.bitmapRepository.lruCacheManager.diskCacheManager
            synchronized(diskCache) {
                val diskCacheDir = File(diskCache.path)
                val isExist = diskCacheDir.exists()
                // A missing directory is not created here, yet the window is still renewed below.
                if (isExist) {
                    diskCacheDir.deleteRecursively()
                    diskCacheDir.mkdirs()
                }
            }
            owner.cacheWindowManager.updateCacheWindow()
        }
    }
}
