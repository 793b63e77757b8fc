/*
 * Builds the relative paths and file names used to store a volume's data, from fixed directory and
 * suffix constants. Most paths start at "<volumeId>/data", add a subdirectory, and end with a
 * per-page name that is the MD5 hash of "<key>-<page>". Only externalVolumePath and pageCachePath
 * prepend an absolute root. The file lookups and pageCachePath choose cache storage when
 * CurrentVolume's volume name is "s" and external storage otherwise. The key methods return their
 * argument unchanged.
 */
package app.viewer.plugin;

import android.content.Context;

import java.io.File;

import app.volume.CurrentVolume;
import app.storage.FileManager;
import app.util.AppUtils;

public abstract class PagePaths {
    /**
     * Starts with a slash, so volumeDataPath("v42") gives "v42/data".
     */
    private static String dataDir = "/data";
    private static String dataSuffix = ".datav1";
    private static String pounceDir = ".pounce";
    private static String thumbDir = ".thumb";
    private static String fitDir = "/.fit";
    private static String pageDir = "/.p";
    private static String lockDir = "/.l";
    private static String pluginPounceDir = ".pluginpounce";
    private static String pluginSuffix = ".plugin";
    private static String chunkDir = ".chunk";
    private static String pageMetaDir = ".sdpagemeta";

    public static String volumeRoot(String volumeId) {
        return volumeDataPath(volumeId);
    }

    public static String getThumbDir() {
        return thumbDir;
    }

    /**
     * For "v42" this gives "v42/data/.thumb".
     */
    public static String thumbPath(String volumeId) {
        return volumeRoot(volumeId) + "/" + getThumbDir();
    }

    private static String volumeDataPath(String volumeId) {
        return volumeId + dataDir;
    }

    /**
     * Resolved base directory followed by "<key>/data", so the base path is expected to supply its
     * own trailing separator.
     */
    public static String externalVolumePath(Context context, String encryptionKey) {
        String resolvedRoot = FileManager.resolveBasePath(context);
        return resolvedRoot + volumeDataPath(encryptionKey);
    }

    /**
     * Looks up an existing file or directory; a null volume name takes the external branch.
     */
    public static File getVolumeFile(Context context, String encryptionKey) {
        return CurrentVolume.getVolumeName() != null && CurrentVolume.getVolumeName().equals("s") ?
                FileManager.findCacheFile(context, encryptionKey) : FileManager.getExistingSubDir(context, encryptionKey);
    }

    /**
     * Same choice of branch as getVolumeFile, but through the get-or-create variants, so the
     * directory is made if missing.
     */
    public static File getVolumeFileForMode(Context context, String encryptionKey) {
        return "s".equals(CurrentVolume.getVolumeName()) ?
                FileManager.getOrCreateCacheDir(context, encryptionKey) : FileManager.getOrCreateSubDir(context, encryptionKey);
    }

    /**
     * Like getVolumeFile, a null volume name falls into the external branch here, so the two
     * methods agree when no name is set.
     */
    public static String pageCachePath(Context context, String encryptionKey, int actualPageNum) {
        final String path;
        if (!"s".equals(CurrentVolume.getVolumeName())) {
            path = FileManager.resolveBasePath(context) + volumeDataPath(encryptionKey) + "/" + hashedName(encryptionKey, actualPageNum);
        } else {
            // Cache branch: the app cache directory, then AppUtils' base path, then the same
            // relative part as the external branch.
            path = context.getCacheDir() + AppUtils.getBasePath() + volumeDataPath(encryptionKey) + "/" + hashedName(encryptionKey, actualPageNum);
        }
        return path;
    }

    /**
     * Both parts start with a slash: "v42" gives "v42/data/.fit/.l".
     */
    public static String fitLockPath(String volumeId) {
        return volumeDataPath(volumeId) + fitDir + lockDir;
    }

    public static String fitPagePath(String volumeId) {
        return volumeDataPath(volumeId) + fitDir + pageDir;
    }

    /**
     * For "v42" page 3: "v42/data/.fit/.p/" followed by the MD5 of "v42-3".
     */
    public static String fitPageFilePath(String volumeId, int actualPageNo) {
        return fitPagePath(volumeId) + "/" + hashedName(volumeId, actualPageNo);
    }

    /**
     * The char '-' joins the key and page as text, so "v42" with page 3 hashes "v42-3". Equal
     * inputs always give the same name, which is why pageFileName, pounceFileName and
     * pluginPounceHash return identical names for identical arguments.
     */
    public static String hashedName(String encryptionKey, int pageNo) {
        return AppUtils.hashString(encryptionKey + '-' + pageNo, "MD5");
    }

    public static String volumeKey(String encryptionKey) {
        return encryptionKey;
    }

    public static String getDataSuffix() {
        return dataSuffix;
    }

    /**
     * Not under the data directory: "v42" gives "v42/.datav1". PdfDownloaderAsync passes this to
     * PdfListLoader as the volume key.
     */
    public static String dataFilePath(String volumeId) {
        return volumeKey(volumeId) + "/" + getDataSuffix();
    }

    public static String dataDirPath(String volumeId) {
        return volumeDataPath(volumeId);
    }

    public static String pageFileName(String encryptionKey, int actualPageNum) {
        return hashedName(encryptionKey, actualPageNum);
    }

    /**
     * Joins dataDirPath with pageFileName, so PdfDownloader's three values for a page all describe
     * one file.
     */
    public static String pageFilePath(String volumeId, int actualPageNum) {
        return volumeDataPath(volumeId) + "/" + hashedName(volumeId, actualPageNum);
    }

    public static String pluginPounceDirPath(String volumeId) {
        return volumeDataPath(volumeId) + "/" + pluginPounceDir;
    }

    public static String pluginPounceHash(String encryptionKey, int actualPageNum) {
        return hashedName(encryptionKey, actualPageNum);
    }

    public static String pluginPounceFilePath(String volumeId, int actualPageNum) {
        return pluginPounceDirPath(volumeId) + "/" + hashedName(volumeId, actualPageNum);
    }

    /**
     * pounceDir has no leading slash, so one is added here: "v42/data/.pounce".
     */
    public static String pounceDirPath(String volumeId) {
        return volumeDataPath(volumeId) + "/" + pounceDir;
    }

    public static String pounceFileName(String encryptionKey, int actualPageNum) {
        return hashedName(encryptionKey, actualPageNum);
    }

    public static String pounceFilePath(String volumeId, int actualPageNum) {
        return pounceDirPath(volumeId) + "/" + hashedName(volumeId, actualPageNum);
    }

    public static String pluginKey(String encryptionKey) {

        return encryptionKey;

    }

    public static String getPluginSuffix() {
        return pluginSuffix;
    }

    /**
     * For "v42" this gives "v42/.plugin", beside the data directory rather than inside it.
     */
    public static String pluginFilePath(String volumeId) {
        return pluginKey(volumeId) + "/" + getPluginSuffix();
    }

    public static String chunkPath(String volumeId) {
        return volumeDataPath(volumeId) + "/" + chunkDir;
    }

    public static String chunkKey(String encryptionKey) {
        return encryptionKey;
    }

    public static String getPageMetaSuffix() {
        return pageMetaDir;
    }

    /**
     * For "v42" this gives "v42/.sdpagemeta".
     */
    public static String pageMetaPath(String volumeId) {
        return chunkKey(volumeId) + "/" + getPageMetaSuffix();
    }
}
