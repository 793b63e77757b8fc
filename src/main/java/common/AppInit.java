package common;

import android.content.Context;

import android.content.Intent;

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

    /**
     * Fetches the HD reader's library (url from the library lookup) into the viewer directory, where
     * AppConfig.loadMupdfLibrary looks for it, and then tells the open reader (SODownloadedReceiver)
     * that the HD reader can open the volume at the given page.
     */
    public static void downloadLibrary(final String url, final String volumeId, final CacheClearable document, final int page) {
        final Context context = appContext != null ? appContext : AppConfig.getAppContext();
        if (context == null || url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(FileManager.resolveViewerPath(context), "libmupdf_java.so");
                File temp = new File(target.getPath() + ".temp");
                try (java.io.InputStream in = new java.net.URL(url).openStream();
                     java.io.OutputStream out = new java.io.FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    AppLog.debug("common.AppInit", "downloadLibrary :: " + e.getMessage());
                    temp.delete();
                    return;
                }
                if (temp.renameTo(target)) {
                    Intent intent = new Intent("com.android.viewerlib.broadcasts.SODownloadedReceiver");
                    intent.putExtra("volume_id", volumeId);
                    intent.putExtra("document", document);
                    intent.putExtra("current_page_no", page);
                    context.sendBroadcast(intent);
                }
            }
        }).start();
    }

    /** Leaves the reader: the volume's preview mode ends with it. */
    public static void release() {
        previewMode = false;
    }
}
