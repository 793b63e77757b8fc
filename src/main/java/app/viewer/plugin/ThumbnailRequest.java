package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.utility.RWException;

import java.io.File;

import app.volume.CurrentVolume;
import constants.IntentActions;
import logging.AppLog;

/**
 * Starts the page image downloads of the open volume once its page list is known and tells the
 * viewer its pages can be shown (PAGES_READY); each page's image is kept in the volume's page
 * directory (PagePaths.pounceFilePath).
 */
public class ThumbnailRequest {
    private final Context context;
    private String url;
    private String rootDir;
    private String thumbDir;
    private int pageCount;
    private String quality;

    public ThumbnailRequest(Context context) {
        this.context = context;
    }

    /** True when the image of the given page (1-based) of the open volume is on disk. */
    public static boolean isCached(Context context, int pageNo) {
        return isCached(context, CurrentVolume.getVolumeId(), pageNo);
    }

    /** True when the image of the given page (1-based) of the given volume is on disk. */
    public static boolean isCached(Context context, String volumeId, int pageNo) {
        File file = PagePaths.getVolumeFile(context, PagePaths.pounceFilePath(volumeId, pageNo));
        return file != null && file.length() > 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setThumbDir(String thumbDir) {
        this.thumbDir = thumbDir;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void start() throws RWException {
        if (url == null || rootDir == null || thumbDir == null || quality == null || pageCount <= 0) {
            throw new RWException(404, "Some values are null");
        }
        AppLog.debug("app.viewer.plugin.ThumbnailRequest", "start :: " + pageCount + " pages " + quality + " " + url.split("\\?")[0]);
        if (ContentDownloader.pageMetaList != null) {
            ContentDownloader.startDownloadTasks(ContentDownloader.pageMetaList, quality);
        }
        context.sendBroadcast(new Intent(IntentActions.PAGES_READY));
    }
}
