/*
 * Builds a new EpubDataProvider on each getEpubPath call and keeps the last result in a field.
 */
package epub.storage;

import com.android.viewerlib.epubviewer.EpubViewerActivity;

/**
 Resolves the local epub file path of a book.
 */
public class ContentDownloader {
    private String epubFilePath;
    private EpubViewerActivity activity;
    private int bookId;
    private boolean useCache;

    public String getEpubPath() {
        // Because a new provider is made per call, nothing is reused between calls except files
        // already on disk.
        this.epubFilePath = new EpubDataProvider(this.activity, this.bookId, this.useCache).getEpubPath();
        return this.epubFilePath;
    }

    public ContentDownloader(EpubViewerActivity activity, int bookId, boolean useCache) {
        this.activity = activity;
        this.bookId = bookId;
        this.useCache = useCache;
    }
}
