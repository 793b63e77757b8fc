/*
 * Produces the bitmap for one worker on a pool thread, trying the memory cache, then the disk
 * cache, then a download. A download is saved to a temp file and decoded twice, first for bounds
 * and then with a sample size fitted to the view; the result enters both caches. The outcome,
 * possibly null, is stored on the worker, and delivery is posted to the main thread.
 */
package com.zendevia.imageloader.internal.worker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zendevia.imageloader.internal.AppExecutors
import com.zendevia.imageloader.internal.CacheUtils
import com.zendevia.imageloader.internal.FileDeleteTask
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLConnection
import kotlin.math.roundToInt

internal class BitmapLoadTask(
    private val worker: ImageLoadWorker
) : () -> Unit {

    override fun invoke() {
        // An unmeasured view reports 0, so a fixed fallback bound is used instead.
        val maxWidth = run {
            val metaDataWidth = worker.imageViewMetaData.width
            if (metaDataWidth > 0) {
                return@run metaDataWidth
            }
            return@run 256
        }

        val maxHeight = run {
            val metaDataHeight = worker.imageViewMetaData.height
            if (metaDataHeight > 0) {
                return@run metaDataHeight
            }
            return@run 256 + 199
        }

        val bitmapRepository = worker.bitmapRepository
        val remoteImageUrl = worker.url
        var result: Bitmap?
        val hashedKey = CacheUtils.hashKey(remoteImageUrl)
        val bitmapCache = bitmapRepository.lruCacheManager
        val diskCacheManager = bitmapCache.diskCacheManager
        val memoryCache = bitmapCache.memoryCacheManager

        result = memoryCache[hashedKey]

        if (result == null) {
            // The lock is held while reading, so the file is not read while put writes it or while
            // the clear task deletes the directory.
            synchronized(diskCacheManager) {
                // This is the name TwoLevelBitmapCache.put writes: the decimal hashCode of the
                // hashed key.
                val cachedFile = File(diskCacheManager.path, "${hashedKey.hashCode()}")
                val isCached = cachedFile.exists()
                result = if (isCached) {
                    // decodeFile yields null for an unreadable file, which sends the load on to
                    // the download.
                    BitmapFactory.decodeFile(cachedFile.path)
                } else {
                    null
                }
            }
        }

        if (result == null) run {
            val tempDownloadDir = bitmapRepository.bitmapDownloader
            val tempFileDir = File(tempDownloadDir.path)
            val isDirExists = tempFileDir.exists()
            if (!isDirExists) {
                tempFileDir.mkdirs()
            }
            // The temp file is named by the URL hash, so each URL gets its own file.
            val fileName = CacheUtils.hashKey(remoteImageUrl)
            val outputFile = File(tempFileDir, fileName)
            try {
                val url = URL(remoteImageUrl)
                val conn: URLConnection = url.openConnection()
                conn.connectTimeout = 15_000
                conn.readTimeout = 15_000
                conn.connect()
                val input = conn.getInputStream()
                // The whole body is read into memory and then written out in one go.
                FileOutputStream(outputFile).use { output ->
                    input.use {
                        val data = input.readBytes()
                        output.write(data)
                    }
                }
                val optionsContainer = BitmapFactory.Options()
                // This first pass reads only the dimensions and allocates no pixels.
                optionsContainer.inJustDecodeBounds = true
                BitmapFactory.decodeFile(outputFile.path, optionsContainer)
                val imageHeight: Int = optionsContainer.outHeight
                val imageWidth: Int = optionsContainer.outWidth
                var inSampleSize = 1
                // Example: a 2000x1000 image with a 500x455 bound gives ratios round(2.20)=2 and
                // round(4.0)=4; taking the smaller, 2, keeps both decoded sides near or above the
                // bound.
                if (imageHeight > maxHeight || imageWidth > maxWidth) {
                    val heightRatio = (imageHeight.toFloat() / maxHeight.toFloat()).roundToInt()
                    val widthRatio = (imageWidth.toFloat() / maxWidth.toFloat()).roundToInt()
                    inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
                }

                optionsContainer.inSampleSize = inSampleSize
                optionsContainer.inJustDecodeBounds = false
                result =
                    BitmapFactory.decodeFile(outputFile.path, optionsContainer)

                // The temp file is deleted on another thread once decoding is done.
                AppExecutors.executeInBackground(
                    FileDeleteTask(outputFile)
                )
            } catch (_: Exception) {
                // A failed download or decode leaves the result empty.
            }
            // Only a decoded bitmap is cached; a failure caches nothing.
            result?.let {
                bitmapCache.put(hashedKey, it)
            }
        }

        // The bitmap is set before the post, so CallbackDispatchTask reads it on the main thread;
        // a null is delivered as is.
        worker.bitmap = result
        AppExecutors.invokeOnMain(
            CallbackDispatchTask(worker = worker)
        )
    }
}
