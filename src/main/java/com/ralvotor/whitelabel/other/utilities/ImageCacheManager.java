package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The app-wide memory cache of bitmaps loaded ahead of time (the tour's images). */
public final class ImageCacheManager {

    private static ImageCacheManager instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCacheManager() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }
}
