package common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.settings.AppConfig;
import app.storage.FileManager;
import app.util.AppUtils;
import logging.AppLog;

/**
 * The viewer's process-wide state: the application context, the collection lists, preview mode
 * and the cache rule (downloaded volumes older than AppConfig.cacheDays are removed).
 */
public abstract class AppInit {
    private static Context appContext;
    private static ArrayList lists = new ArrayList();
    private static boolean previewMode;
    private static int appliedCacheDays = -1;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setLists(ArrayList list) {
        lists = list == null ? new ArrayList() : list;
    }

    public static ArrayList getLists() {
        return lists;
    }

    public static void setPreviewMode(Boolean preview) {
        previewMode = preview != null && preview;
    }

    public static boolean isPreviewMode() {
        return previewMode;
    }

    public static void resetCacheConfig() {
        appliedCacheDays = -1;
    }

    /** Removes the downloaded volume folders not touched for more than cacheDays days (once per setting). */
    public static void applyCacheConfig() {
        int days = AppConfig.getInstance().cacheDays;
        if (appContext == null || days == appliedCacheDays) {
            return;
        }
        appliedCacheDays = days;
        File base = new File(FileManager.getBaseDirPath(appContext));
        File[] children = base.listFiles();
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory() && children[i].lastModified() < limit) {
                AppLog.debug("common.AppInit", "applyCacheConfig :: removing " + children[i].getName());
                AppUtils.deleteDirectory(children[i]);
            }
        }
    }
}
