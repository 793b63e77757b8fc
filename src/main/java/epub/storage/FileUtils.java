/*
 * Builds storage paths under the base directory from FileManager. Each book lives in
 * <bookId>/epub/, and its files are named by the MD5 hex of the book's API URL. getJsonFile and
 * getEpubFile return the file only when it exists and null otherwise, while ensureDir creates
 * directories as needed.
 */
package epub.storage;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.storage.FileManager;

/**
 Locations of cached epub files, keyed by an MD5 of the book's JSON URL.
*/
public abstract class FileUtils {
    public static File getJsonFile(Context context, String bookId) {
        String cacheKey = cacheKey(bookId) + ".json";
        return existingFile(context, cacheKey);
    }

    public static File getEpubFile(Context context, String bookId) {
        String cacheKey = cacheKey(bookId) + ".rwb";
        return existingFile(context, cacheKey);
    }

    public static File existingFile(Context context, String fileName) {
        // getBaseDir is joined directly to fileName with no separator added, unlike ensureDir,
        // which inserts "/".
        File file = new File(getBaseDir(context) + fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static File ensureDir(Context context, String path) {
        File dir = new File(getBaseDir(context) + "/" + path);
        if (!dir.exists()) {
            // The File is returned whether or not mkdirs succeeds, so this method never returns
            // null.
            dir.mkdirs();
        }
        return dir;
    }

    public static String getBaseDir(Context context) {
        return FileManager.resolveBasePath(context);
    }

    public static String hashBookUrl(String bookId) {
        return md5Hex("https://www.ebookstore.example/read/pagesapi/epub/book/" + bookId);
    }

    /**
     * For example, book 42 maps to 42/epub/ followed by 32 hex characters, and callers append
     * .json or .rwb.
     */
    public static String cacheKey(String bookId) {
        return bookId + "/epub/" + hashBookUrl(bookId);
    }

    private static String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(s.getBytes());
            byte[] digest = md.digest();
            int len = digest.length;
            // Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
            // characters: the high nibble comes from & 0xF0 >> 4 and the low nibble from & 0x0F,
            // for example byte 0x3A gives '3' then 'a'.
            StringBuilder hexRep = new StringBuilder(len << 1);
            for (int j = 0; j < len; ++j) {
                hexRep.append(Character.forDigit((digest[j] & 0xF0) >> 4, 16));
                hexRep.append(Character.forDigit((digest[j] & 0x0F), 16));
            }
            return hexRep.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; string concatenation by callers then turns the null
        // into the text "null".
        return null;
    }
}
