package files;

import java.io.File;

/** File helpers of the app. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file or a folder with all it holds; true if it no longer exists. */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
