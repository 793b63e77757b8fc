/*
 * Builds image loaders that share one set of caches and one download directory across calls. Each
 * call to create returns a new FwImageLoaderImpl with its own ImageWorkerPool. The repository,
 * two-level cache, memory cache, disk cache and TempDownloadDir are built on first need and then
 * reused from the volatile fields below. Dependencies are built from the top down: the repository
 * pulls in the two-level cache and the downloader, and the two-level cache pulls in the memory and
 * disk caches.
 */
package com.zendevia.imageloader

import android.content.Context
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.DiskCacheManager
import com.zendevia.imageloader.internal.FwImageLoaderImpl
import com.zendevia.imageloader.internal.MemoryBitmapCache
import com.zendevia.imageloader.internal.TempDownloadDir
import com.zendevia.imageloader.internal.TwoLevelBitmapCache
import com.zendevia.imageloader.internal.worker.ImageWorkerPool
import com.zendevia.storage.CacheWindowManager

object FwImageLoaderFactory {

    /**
     * Each cached field is volatile, so a value written inside a lock is seen by the unlocked null
     * checks on other threads.
     */
    @Volatile
    private var memoryCacheManager: MemoryBitmapCache? = null

    @Volatile
    private var diskCacheManager: DiskCacheManager? = null

    @Volatile
    private var lruCacheManager: TwoLevelBitmapCache? = null

    @Volatile
    private var bitmapRepository: BitmapRepository? = null

    @Volatile
    private var bitmapDownloader: TempDownloadDir? = null

    private fun createMemoryCacheManager(): MemoryBitmapCache {
        if (memoryCacheManager == null) {
            synchronized(this) {
                memoryCacheManager = MemoryBitmapCache(500)
            }
        }
        return requireNotNull(memoryCacheManager)
    }

    private fun createBitmapDownloader(context: Context): TempDownloadDir {
        if (bitmapDownloader == null) {
            synchronized(this) {
                bitmapDownloader = TempDownloadDir(context)
            }
        }
        return requireNotNull(bitmapDownloader)
    }

    private fun createBitmapRepository(context: Context): BitmapRepository {
        if (bitmapRepository == null) {
            synchronized(this) {
                // Unlike the other builders, this one checks again under the lock, so a thread
                // that waited keeps the repository the first thread built. The nested builders
                // lock the same object, which works because Kotlin's synchronized lock is
                // reentrant.
                bitmapRepository = bitmapRepository ?: BitmapRepository(
                    lruCacheManager = createLruCacheManager(context),
                    bitmapDownloader = createBitmapDownloader(context),
                )
            }
        }
        return requireNotNull(bitmapRepository)
    }

    private fun createDiskCacheManager(context: Context): DiskCacheManager {
        if (diskCacheManager == null) {
            synchronized(this) {
                diskCacheManager = DiskCacheManager(context)
            }
        }
        return requireNotNull(diskCacheManager)
    }

    /**
     * The repository given to FwImageLoaderImpl and the one given to the worker pool are the same
     * shared instance, since both come from createBitmapRepository.
     */
    private fun createImageLoader(context: Context, cacheWindowManager: CacheWindowManager): FwImageLoader {
        val bitmapRepository = createBitmapRepository(context)
        val imageWorkerPool = createImageWorkerPool(context)
        return FwImageLoaderImpl(bitmapRepository, cacheWindowManager, imageWorkerPool)
    }

    private fun createImageWorkerPool(context: Context): ImageWorkerPool {
        return ImageWorkerPool(createBitmapRepository(context))
    }

    private fun createLruCacheManager(context: Context): TwoLevelBitmapCache {
        if (lruCacheManager == null) {
            synchronized(this) {
                lruCacheManager = TwoLevelBitmapCache(
                    memoryCacheManager = createMemoryCacheManager(),
                    diskCacheManager = createDiskCacheManager(context),
                )
            }
        }
        return requireNotNull(lruCacheManager)
    }

    fun create(context: Context, cacheWindowManager: CacheWindowManager): FwImageLoader {
        return createImageLoader(context, cacheWindowManager)
    }
}
