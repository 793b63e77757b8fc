package common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A volume (issue) as the viewer opens it: its ids, names, type and price, and the page the reader
 * was last on. Every volume created is also kept in one list, so that clearing the app's cache
 * clears the reading state of each.
 */
public class CacheClearable implements Serializable {
    private static final long serialVersionUID = 1;
    private static final ArrayList<CacheClearable> instances = new ArrayList<>();

    private String volumeId;
    private String volumeName;
    private String description;
    private String thumbPath;
    private String contentType;
    private String titleId;
    private String name;
    private String price;
    private int savedPage;

    public CacheClearable() {
    }

    public static CacheClearable create(String volumeId, String volumeName, String description, String thumbPath,
                                        String contentType, String titleId, String name, String price) {
        CacheClearable document = new CacheClearable();
        document.volumeId = volumeId;
        document.volumeName = volumeName;
        document.description = description;
        document.thumbPath = thumbPath;
        document.contentType = contentType;
        document.titleId = titleId;
        document.name = name;
        document.price = price;
        synchronized (instances) {
            instances.add(document);
        }
        return document;
    }

    public static ArrayList getInstances() {
        synchronized (instances) {
            return new ArrayList<>(instances);
        }
    }

    /** Forgets the saved reading position. */
    public void clearCache() {
        savedPage = 0;
    }

    /** Remembers the last page downloaded (and so readable) of a volume. */
    public void updateDownloadedPages(String volumeId, int pages) {
        if (volumeId != null && volumeId.equals(this.volumeId)) {
            savedPage = pages;
        }
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getDocumentId() {
        return volumeId;
    }

    public String getTitle() {
        return volumeName;
    }

    public String getIssueName() {
        return volumeName;
    }

    public String getDocumentName() {
        return volumeName;
    }

    public String getName() {
        return name;
    }

    public String getPublicationName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getShareKey() {
        return titleId + "/" + volumeId;
    }

    public String getPrice() {
        return price;
    }

    public int getSavedPage() {
        return savedPage;
    }

    public void setSavedPage(int page) {
        savedPage = page;
    }

    /** Remembers the page the reader is on, for the next opening of the volume. */
    public void saveCurrentPage(int page) {
        savedPage = page;
    }

    /** Records the reading position of every open copy of this volume. */
    public void syncCurrentPage(int page) {
        synchronized (instances) {
            for (CacheClearable document : instances) {
                if (document.volumeId != null && document.volumeId.equals(volumeId)) {
                    document.savedPage = page;
                }
            }
        }
    }
}
