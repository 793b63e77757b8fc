/*
 * Static helpers for file locations. The download lookups and hashName delegate to DownloadQueue
 * and Helper, while the cache path is built from the app's cache directory.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import java.io.File;

public abstract class CacheDirs {
    public static File downloadFile(final String name) {
        return DownloadQueue.getDownloadFile(name);
    }

    public static File downloadPath(final String name) {
        return DownloadQueue.getDownloadPath(name);
    }

    private static String buildCachePath(final Context context) {
        // The trailing slash lets callers append a file name directly.
        return context.getCacheDir() + "/ralvotor/";
    }

    public static String hashName(final String name) {
        return Helper.md5Base36Hash(name);
    }

    public static String getCachePath(final Context context) {
        return buildCachePath(context);
    }
}
