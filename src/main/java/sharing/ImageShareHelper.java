package sharing;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import logging.AppLog;

/** Saves an image from the network into the app's cache (its images folder, which the app's file provider shares) so that it can be shared. */
public class ImageShareHelper {
    private final Context context;

    public ImageShareHelper(Context context) {
        this.context = context;
    }

    /** Returns the saved file's path, or null when the image could not be read. */
    public String saveImage(String imageUrl, String fileName) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.error("sharing.ImageShareHelper", "saveImage :: " + e);
            return null;
        }
    }
}
