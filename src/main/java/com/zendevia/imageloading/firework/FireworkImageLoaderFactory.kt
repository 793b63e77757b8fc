package com.zendevia.imageloading.firework

import android.content.Context
import com.zendevia.imageloader.FwImageLoaderFactory
import com.zendevia.imageloading.ImageLoader
import com.zendevia.storage.CacheWindowManagerFactory
import com.zendevia.storage.KeyValueStorageFactory

/** Builds the SDK's own [ImageLoader]: the [FwImageLoaderFactory] loader with a 10-day disk cache window. */
object FireworkImageLoaderFactory {

    private const val DISK_CACHE_WINDOW_IN_MILLIS = 864000000L

    fun createInstance(context: Context): ImageLoader =
        FireworkImageLoader(
            FwImageLoaderFactory.create(
                context,
                CacheWindowManagerFactory.create(KeyValueStorageFactory.create(context), DISK_CACHE_WINDOW_IN_MILLIS),
            ),
        )
}
