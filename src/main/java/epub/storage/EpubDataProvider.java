/*
 * Chooses between a cached epub file and a fresh download for one book. getEpubPath checks the
 * book directory, then the cached JSON marker, then the cached .rwb file, and falls back to
 * EpubDownloader.prepare when either file is missing. It returns an absolute path, or null when
 * preparation fails.
 */
package epub.storage;

import com.android.viewerlib.epubviewer.EpubViewerActivity;

import java.io.File;

import logging.AppLog;

/**
 Returns the local epub file path of a book, downloading it when it is not cached.
*/
public class EpubDataProvider {
    private EpubViewerActivity activity;
    private String bookIdString;
    private boolean useCache = false;
    private String logTag = "com.ralvotor.app.epubviewer.EpubDataProvider";

    public EpubDataProvider(EpubViewerActivity activity, int bookId, boolean useCache) {
        this.activity = activity;
        this.bookIdString = Integer.toString(bookId);
        this.useCache = useCache;
    }

    public String getEpubPath() {
        String epubFilePath = null;
        if (FileUtils.ensureDir(this.activity, this.bookIdString) == null) {
            this.activity.errorMessage = "Unable to write on external storage!";
            return null;
        } else if (FileUtils.getJsonFile(this.activity, this.bookIdString) == null) {
            // useCache becomes the downloader's returnUrlOnly flag.
            EpubDownloader downloader = new EpubDownloader(this.activity, this.bookIdString, this.useCache);
            if (downloader.prepare()) {
                epubFilePath = downloader.getFilePath();
            }
            return epubFilePath;
        } else {
            // When both the marker and the .rwb file exist, the cached file is returned without
            // any network access.
            File sqlitefile = FileUtils.getEpubFile(this.activity.getApplicationContext(), this.bookIdString);
            if (sqlitefile != null) {
                AppLog.info(this.logTag, "Serving from SQLite from cache getEpubSqlitePath :: sqlitefile==" + sqlitefile);
                return sqlitefile.getAbsolutePath();
            }
            AppLog.info(this.logTag, "HTML not found in cache");
            // When the marker exists but the .rwb file does not, prepare takes its second branch,
            // reuses the stored URL and only downloads the file.
            EpubDownloader downloader = new EpubDownloader(this.activity, this.bookIdString, this.useCache);
            if (downloader.prepare()) {
                epubFilePath = downloader.getFilePath();
            }
            return epubFilePath;
        }
    }
}
