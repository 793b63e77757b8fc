/*
 * Names the "cache_temp" directory; BitmapLoadTask creates it when first needed.
 */
package com.zendevia.imageloader.internal

import android.content.Context

internal class TempDownloadDir(context: Context) {
    val path: String = CacheUtils.getCacheSubdir(context, "cache_temp")
}
