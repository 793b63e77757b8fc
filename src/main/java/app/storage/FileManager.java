/*
 * Resolves the app's storage locations, creates or finds directories in them, and reads text files
 * back, decrypting where asked. Each location is a storage root chosen by an AppConfig setting
 * (cache dir, files dir, external storage or the app data dir) with AppUtils.getBasePath()
 * appended directly. The find and getExisting methods only check existence, while the getOrCreate
 * methods call mkdirs for missing directories. A device-derived AES key is computed once and held
 * in a static field shared by getCipherKey and readEncryptedText.
 */
package app.storage;

import logging.AppLog;
import support.DeviceIdProvider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.settings.AppConfig;
import app.util.AppUtils;

/**
 * A Utility class to provide convenience functions for managing files used in
 * the viewer
 *
 */
public abstract class FileManager {
    /**
     * Set lazily by getCipherKey and kept for the life of the process; it stays null when
     * derivation fails, so the next call tries again.
     */
    private static SecretKey cipherKey;
    /**
     * Finds a file by name in the application's folder of the Cache Directory.
     *
     * @param context
     * @param fileName
     *            the filename with its extension
     * @return a file object if any such file found in the storage volume,
     *         otherwise returns null
     */
    public static File findCacheFile(Context context, String fileName) {
        // Returns null when the path cannot be built or the file is absent, and returns the File
        // anyway when the existence check itself throws.
        File file = null;
        String filePath;
        File mFile;
        try {
            // The base path and name are joined as plain strings with no separator added; a null
            // context throws here, and the method returns null.
            filePath = context.getCacheDir() + AppUtils.getBasePath() + fileName;
            mFile = new File(filePath);
        } catch (Exception e) {
            return file;
        }
        try {
            if (mFile.exists())
                return mFile;
        } catch (Exception e) {
            // the file is returned when its existence can't be checked
            file = mFile;
        }

        return file;
    }

    /**
     * Uses the secondary-storage location from resolveBasePath and never creates anything; an
     * absent directory gives null.
     */
    public static File getExistingBaseDir(Context cntx) {
        File mFile = new File(resolveBasePath(cntx));

        if (mFile.exists())
            return mFile;

        return null;
    }

    public static File getExistingSubDir(Context cntx, String path) {
        // path is appended to the base path string exactly as given, so any separator it needs
        // must be part of path.
        File mFile = new File(resolveBasePath(cntx) + path);

        if (mFile.exists())
            return mFile;

        return null;
    }

    public static File getExistingFile(String path) {
        File mFile = new File(path);

        if (mFile.exists())
            return mFile;

        return null;
    }
    /**
     * Creates a sub-directory in the application's folder of the Cache
     * Directory
     *
     * OR
     *
     * Finds a sub-directory in the application's folder of the Cache
     * Directory.
     *
     * @param context
     * @param dirName
     *            the directory-name
     * @return a file object to the created sub-directory
     */
    public static File getOrCreateCacheDir(Context context, String dirName) {
        // The result of mkdirs is ignored, so the returned File may not exist if creation failed.
        String filePath = context.getCacheDir() + AppUtils.getBasePath() + dirName;
        File mFile = new File(filePath);
        if (!mFile.exists())
            mFile.mkdirs();
        return mFile;
    }
    /**
     * Same find-or-create step for a full path that is not tied to any storage setting.
     */
    public static File getOrCreateDir(String filePath) {
        File mFile = new File(filePath);
        if (!mFile.exists())
            mFile.mkdirs();
        return mFile;
    }
    /**
     * Creates a "base directory" in application's designated default storage
     * area.
     *
     * OR
     *
     * Finds an existing "base directory" in application's designated default
     * storage area
     *
     * @param context
     * @return the application's default storage-directory
     */
    public static File getOrCreateBaseDir(Context context) {
        // The base directory follows the secondary-storage setting, the same one
        // getExistingBaseDir and getOrCreateSubDir use.
        String filePath = FileManager.resolveBasePath(context);
        File mFile = new File(filePath);
        if (!mFile.exists())
            mFile.mkdirs();
        return mFile;
    }

    /**
     * Creates a sub-directory in a "base directory" in application's designated
     * default storage area.
     *
     * OR
     *
     * Finds an existing sub-directory under "base directory" in application's
     * designated default storage area
     *
     * @param context
     * @param dirName
     * @return a File object to the dirName
     */
    public static File getOrCreateSubDir(Context context, String dirName) {
        String filePath = FileManager.resolveBasePath(context) + dirName;
        File mFile = new File(filePath);
        if (!mFile.exists())
            mFile.mkdirs();
        return mFile;
    }
    public static File getOrCreateViewerDir(Context context) {
        // resolveViewerPath returns null when the package lookup fails, and new File(null) then
        // throws NullPointerException.
        String filePath = FileManager.resolveViewerPath(context);
        File  res = new File(filePath);
        if (!res.exists()) {
            res.mkdirs();
        }
        return res;
    }
    /**
     * Deletes an existing directory from the application's storage area.
     *
     * @param fileToDelete
     *            File Object to delete
     */
    public static void deleteDir(File fileToDelete) {
        if (fileToDelete == null) {
            return;
        }
        // Renaming to the path plus the current milliseconds frees the original name at once. If
        // the rename fails, the renamed path does not exist and nothing is deleted.
        File to = new File(fileToDelete.getAbsolutePath() + System.currentTimeMillis());
        fileToDelete.renameTo(to);
        deleteFileTree(to);
    }

    private static void deleteFileTree(File tree) {
        // Children go first because File.delete removes only empty directories.
        if (tree.isDirectory()) {
            for (File f : tree.listFiles()) {
                deleteFileTree(f);
            }
        }
        tree.delete();
    }

    public static File hashedFile(File parent, String fileURL) {
        // The name is the decimal String.hashCode of the URL and can be negative, such as "-1234";
        // different URLs can share a hash and so the same file.
        String hashedName = String.valueOf(fileURL.hashCode());
        return new File(parent, hashedName);
    }

    public static String getBaseDirPath(Context context) {
        return resolveBasePath(context);
    }

    public static String getCacheDirPath(Context context) {
        return resolveCacheBasePath(context);
    }

    public static String toSafeName(String str) {
        // Delegates to AppUtils.hashToBase36, so the name depends only on the input string.
        return AppUtils.hashToBase36(str);
    }

    public static String resolveCacheBasePath(Context context) {
        String path;
        // The primary-storage setting is compared ignoring case; any value other than "cache" or
        // "filestorage" falls through to external storage.
        if (AppConfig.getInstance().getPrimaryStorageName().equalsIgnoreCase("cache")) {
            path = context.getCacheDir() + AppUtils.getBasePath();
        } else if (AppConfig.getInstance().getPrimaryStorageName().equalsIgnoreCase("filestorage")) {
            path = context.getFilesDir() + AppUtils.getBasePath();
        } else {
            // From API 29 on, the app-specific external files directory is used; earlier versions
            // use the shared external storage root.
            if (Build.VERSION.SDK_INT >= 29) {
                path = context.getExternalFilesDir(null).toString() + AppUtils.getBasePath();
            } else {
                path = Environment.getExternalStorageDirectory().toString() + AppUtils.getBasePath();
            }
        }
        return path;
    }

    public static SecretKey getCipherKey(Context context){
        if(cipherKey == null ){
            // The key is derived from the device's secure id, with a fixed fallback text when that
            // id is null.
            String id = new DeviceIdProvider(context).getSecureId();
            if(id == null)
                id = "DefaultSecretKeyText";
            AppLog.log("com.ralvotor.app.v3.storagemanager.Filemanager MobileInfo : getSecureID ");

            MessageDigest digest = null;
            try {
                // SHA-256 always yields 32 bytes, so the copy takes the whole digest as a 256-bit
                // AES key; the same id always gives the same key.
                digest = MessageDigest.getInstance("SHA-256");
                digest.update(id.getBytes("UTF-8"));
                final byte[] finalKey = new byte[32];
                System.arraycopy(digest.digest(), 0, finalKey, 0, 32);
                cipherKey = new SecretKeySpec(finalKey, "AES");;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }catch (IOException e){
                AppLog.log("com.ralvotor.app.v3.storagemanager.Filemanager SecretKey Exception : e getMessage "+e.getMessage());
            }
        }
        return cipherKey;

    }

    /**
     * Chooses the directory by the package-dir setting; the default branch uses the app's private
     * data directory from its PackageInfo.
     */
    public static String resolveViewerPath(Context context) {
        String dir_path;
        if (AppConfig.getInstance().getPackageDirName().equalsIgnoreCase("cache")) {
            dir_path = context.getCacheDir()+AppUtils.getBasePath();
        } else if (AppConfig.getInstance().getPackageDirName().equalsIgnoreCase("filestorage")) {
            dir_path = context.getFilesDir()+AppUtils.getBasePath();
        } else {
            //By Default going to package
            try {
                PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                dir_path = p.applicationInfo.dataDir + AppUtils.getBasePath();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A failed package lookup yields a null path, which callers such as
                // getOrCreateViewerDir pass to File.
                dir_path = null;
            }
        }
        AppLog.debug("com.ralvotor.app.v3.storagemanager.Filemanager"," getViewerSOSaveArea dir_path "+dir_path);
        return dir_path;
    }

    public static String resolveBasePath(Context context) {
        String path;

        // Same three-way choice as resolveCacheBasePath, but read from the secondary-storage
        // setting; every getExisting and getOrCreate base or sub method goes through here.
        if (AppConfig.getInstance().getSecondaryStorageName().equalsIgnoreCase("cache")) {
            path = context.getCacheDir() + AppUtils.getBasePath();
        } else if (AppConfig.getInstance().getSecondaryStorageName().equalsIgnoreCase("filestorage")) {
            path = context.getFilesDir() + AppUtils.getBasePath();
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                path = context.getExternalFilesDir(null).toString() + AppUtils.getBasePath();
            } else {
                path = Environment.getExternalStorageDirectory().toString() + AppUtils.getBasePath();
            }
        }
        return path;
    }

    /**
     * Decrypts with the key from getCipherKey. Any failure returns "", so an empty file and a
     * failed read look the same to callers.
     */
    public static String readEncryptedText(Context context, File inFile){
        Cipher c;

        try {

            c= Cipher.getInstance("AES");
            // Reassigns the static field with the value getCipherKey already cached, or null if
            // derivation failed, which makes init below throw.
            cipherKey = FileManager.getCipherKey(context);
            c.init(Cipher.DECRYPT_MODE, cipherKey);
            FileInputStream fis = new FileInputStream(inFile);

            CipherInputStream cis = new CipherInputStream(fis, c);

            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(cis));
            try {
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips "\n" and "\r\n", and each line gets '\n' back, so line
                    // endings become "\n" and text without a final newline gains one.
                    total.append(line + '\n');
                }

                return total.toString();
            } finally {
                // Closing the reader also closes the cipher and file streams beneath it.
                reader.close();
            }

        }catch (NoSuchAlgorithmException e){
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }catch (NoSuchPaddingException e){
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }catch (InvalidKeyException e){
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }catch (FileNotFoundException e){
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }catch (Exception e){
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e);
        }


        return "";
    }
    public static String readText(File inFile){
        // A garbage collection is requested before reading large text; an OutOfMemoryError during
        // the read is caught below and gives "".
        System.gc();
        try {

            FileReader inputStreamReader = new FileReader(inFile);
            // A 4096-character buffer; lines are rebuilt with '\n' endings as in
            // readEncryptedText.
            BufferedReader br = new BufferedReader(inputStreamReader,4096);
            try {
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    total.append(line + '\n');
                }
                return total.toString();
            } finally {
                br.close();
            }
        }catch (OutOfMemoryError e){

            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readData :: OutOfMemoryError Exception==" + e);
        } catch (Exception e) {
            AppLog.error("com.ralvotor.app.v3.storagemanager.Filemanager", "readData ::  Exception==" + e);
        }

        return "";
    }
}
