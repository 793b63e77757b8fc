/*
 * Pairs the two-level bitmap cache with the temporary download directory.
 */
package com.zendevia.imageloader.internal

internal class BitmapRepository(
    val lruCacheManager: TwoLevelBitmapCache,
    val bitmapDownloader: TempDownloadDir,
)
