/*
 * Stores a bitmap in memory and as a PNG file in the disk cache; BitmapLoadTask reads the file
 * back by the same name.
 */
package com.zendevia.imageloader.internal

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class TwoLevelBitmapCache(
    val memoryCacheManager: MemoryBitmapCache,
    val diskCacheManager: DiskCacheManager,
) {

    fun put(key: String, bitmap: Bitmap) {
        memoryCacheManager.put(key, bitmap)
        // The memory entry is made before taking the disk lock, so it stays even when the disk
        // write fails.
        synchronized(diskCacheManager) {
            val outputFile = run {
                // The name is the key's String.hashCode() in decimal and may start with a minus
                // sign; BitmapLoadTask builds the same name.
                val file = File(diskCacheManager.path, "${key.hashCode()}")
                val isFileExist = file.exists()
                if (!isFileExist) {
                    try {
                        file.createNewFile()
                    } catch (_: IOException) {
                        return@run null
                    }
                }
                return@run if (file.exists()) {
                    file
                } else {
                    null
                }
            }
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect; encoding runs even when no
            // file was obtained.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
            // If outputFile is null or cannot be opened, the image is not written to disk.
            if (outputFile != null) {
                try {
                    // An existing file is truncated and overwritten, and any I/O failure is
                    // swallowed.
                    FileOutputStream(outputFile).use {
                        try {
                            it.write(byteArray)
                            it.flush()
                            it.close()
                        } catch (_: IOException) {
                        }
                    }
                } catch (_: IOException) {
                }
            }
        }
    }
}
