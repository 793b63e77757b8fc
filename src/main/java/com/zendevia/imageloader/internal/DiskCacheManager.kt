/*
 * Creates the "cache" directory under the app cache dir on construction; the instance is also the
 * lock that disk reads, writes and clearing take.
 */
package com.zendevia.imageloader.internal

import android.content.Context
import java.io.File

internal class DiskCacheManager(context: Context) {

    val path: String = CacheUtils.getCacheSubdir(context, "cache")

    init {
        File(path).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }
}
