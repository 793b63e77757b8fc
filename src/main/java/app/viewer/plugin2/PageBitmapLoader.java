package app.viewer.plugin2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.viewer.plugin.ContentDownloader;
import app.viewer.plugin.PagePaths;
import app.viewer.plugin.PerPdfThumbLoader;
import app.volume.CurrentVolume;
import app.volume.KeyValue;
import app.util.AppUtils;

/**
 * The image of a page (1-based) of the open volume: load reads the copy on disk only; fetch first
 * downloads the page from its page meta URL when it is not on disk yet (so it must not run on the
 * main thread).
 */
public abstract class PageBitmapLoader {

    public static Bitmap load(Context context, int pageNo) {
        String volumeId = CurrentVolume.getVolumeId();
        if (volumeId == null) {
            return null;
        }
        File file = PagePaths.getVolumeFile(context, PagePaths.pounceFilePath(volumeId, pageNo));
        if (file == null || file.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            BitmapSize.width = bitmap.getWidth();
            BitmapSize.height = bitmap.getHeight();
        }
        return bitmap;
    }

    public static Bitmap fetch(Context context, int pageNo) {
        Bitmap bitmap = load(context, pageNo);
        String volumeId = CurrentVolume.getVolumeId();
        if (bitmap != null || volumeId == null || ContentDownloader.pageMetaList == null
                || pageNo < 1 || pageNo > ContentDownloader.pageMetaList.size()) {
            return bitmap;
        }
        String url = ((KeyValue) ContentDownloader.pageMetaList.get(pageNo - 1)).getValue();
        if (url == null) {
            return null;
        }
        new PerPdfThumbLoader(context, AppUtils.toProxiedImageUrl(url), PagePaths.pounceDirPath(volumeId),
                PagePaths.pounceFileName(volumeId, pageNo), PagePaths.pounceFilePath(volumeId, pageNo));
        return load(context, pageNo);
    }
}
