/*
 * Keeps a book's bookmarks as one Java-serialized ArrayList in a hidden .bookmarks file under
 * <bookId>/epub. The constructor creates that directory through FileUtils.ensureDir. loadBookmarks
 * and saveBookmarks then read or replace the whole list at once, with no merging.
 */
package epub.storage;

import com.android.viewerlib.epubviewer.EpubViewerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import logging.AppLog;

/**
 * Reads and writes the serialized bookmark list of a book. */
public class BookmarkStore {
    public int bookId;
    EpubViewerActivity activity;
    public File bookmarksDir;
    public String logTag = "com.ralvotor.app.epubviewer.EpubBookMarkOperations";

    public BookmarkStore(EpubViewerActivity activity, int bookId) {
        this.activity = activity;
        this.bookId = bookId;
        // ensureDir builds the path under the base storage directory and creates missing parents,
        // and it returns the File even when mkdirs fails.
        this.bookmarksDir = FileUtils.ensureDir(activity, bookId + "/epub");
    }

    public ArrayList loadBookmarks() {
        File file = new File(this.bookmarksDir, ".bookmarks");
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            // The cast assumes the file holds an ArrayList. A missing file, a read error or an
            // unknown class each log and return null, so callers must handle null rather than an
            // empty list.
            return (ArrayList) objectInputStream.readObject();
        } catch (IOException e) {
            AppLog.info(this.logTag, "Reading Failed::IO Error::" + e);
            return null;
        } catch (ClassNotFoundException e) {
            AppLog.info(this.logTag, "Reading Failed :: Class Not Found::" + e);
            return null;
        }
    }

    public boolean saveBookmarks(ArrayList bookMarkList) {
        File file = new File(this.bookmarksDir, ".bookmarks");
        // FileOutputStream truncates the existing file, so each save replaces the whole stored
        // list; an IOException is logged and reported as false.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(bookMarkList);
            AppLog.debug(this.logTag, "BookMarksWritten::" + bookMarkList.size());
            return true;
        } catch (IOException e) {
            AppLog.info(this.logTag, "Writting Failed::" + e);
            return false;
        }
    }
}
