/*
 * Static helpers for display metrics and density buckets, date, hash and text conversion, file
 * sizing and deletion, DES text encryption, analytics tracking, image loading and URL rewriting,
 * plus thin delegates to AppConfig and FileManager. Several values are cached in static fields on
 * first use (display metrics, density bucket, analytics instance, package name), so later calls do
 * not consult the Context they pass. Event names pass through toEventName before reaching
 * analytics, and trackAction and trackScreen also report to PrefSync first. Image loading builds
 * an ImageLoadTask and posts it to the main looper, where ImageLoadCallback hides the progress bar
 * once the image arrives.
 */
package app.util;

import logging.AppLog;
import support.Constants;
import support.DeviceIdProvider;
import support.PrefSync;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.settings.AppConfig;
import app.storage.FileManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static boolean debugMode = false;
    private static AppUtils instance;
    private static String packageName;
    /**
     * Cached density bucket; 0 means not yet computed, and every branch of getDensityBucket stores
     * a nonzero value.
     */
    private static int densityDpi;
    /**
     * Filled once by getDisplayMetrics3 and reused afterward.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Created from the Context of the first tracking call and shared by every later event.
     */
    private static FirebaseAnalytics analytics;


    /**
     * Reads the default display's metrics only on the first call; each later call returns the same
     * cached object, so its values are not refreshed.
     */
    public static DisplayMetrics getDisplayMetrics3(Context mContext) {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager windowManager =
                    (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;

    }

    /**
     * The key comes from FileManager on each call; nothing is cached here.
     */
    public static SecretKey getSecretKey(Context mContext) {
        return FileManager.getCipherKey(mContext);
    }

    /**
     * Maps the display density to a bucket, computed once and cached in densityDpi. A raw
     * densityDpi of 213 returns DENSITY_TV directly; otherwise density picks the branch, checked
     * from highest: density 2.2 fails the 2.5 test and meets 2.0, giving DENSITY_TV, while 1.3
     * gives 106 and 0.75 gives 80.
     */
    public static int getDensityBucket(Context mContext) {

        if (densityDpi == 0) {
            displayMetrics = getDisplayMetrics3(mContext);
            DisplayMetrics metrics = displayMetrics;

            if (metrics.densityDpi == 213) // TV
            {
                return (densityDpi = DisplayMetrics.DENSITY_TV);
            }

            float density = metrics.density;

            if (density >= 2.5f) {
                densityDpi = 266;
            } else if (density >= 2.0f) {
                densityDpi = DisplayMetrics.DENSITY_TV;
            } else if (density >= 1.5f) {
                densityDpi = 160;
            } else if (density >= 1.0f) {
                densityDpi = 106;
            } else {
                densityDpi = 80;
            }
        }

        return densityDpi;
    }

    /**
     * Parses a UTC timestamp written as yyyy-MM-dd HH:mm:ss and returns its relative-time phrase
     * against the current clock; text that fails to parse gives an empty string.
     */
    public static CharSequence getRelativeTime(String createDate) {
        CharSequence timeAgo = "";
        try {

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(createDate);

            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            // The moment is written out as wall-clock text in the device's zone, and the formatter
            // below, which uses the default zone, reads that text back into newDate.
            String dateStr = dateFormatter.format(value);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date newDate = sdf.parse(dateStr);

            // SECOND_IN_MILLIS sets the smallest unit the phrase reports.
            timeAgo = (CharSequence) DateUtils.getRelativeTimeSpanString(newDate.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

        } catch (ParseException ex) {
            // unparsable dates yield an empty string
        }
        return timeAgo;
    }

    /**
     * Hyphens become underscores, the text is cut to 30 characters, then anything other than
     * letters, digits and underscore is removed. Because cutting comes first, removed characters
     * shorten the result further: "page-view: home" becomes "page_viewhome".
     */
    public static String toEventName(String s) {
        s = s.replace("-", "_");

        int max = s.length();
        int min = (max < 30 ? max : 30);
        s = s.substring(0, min);

        s = s.replaceAll("[^A-Za-z0-9_]", "");

        return s;
    }

    /**
     * Wraps the configured brand key in slashes: key "x" gives "/x/".
     */
    public static String getBasePath() {
        return "/" + AppConfig.getInstance()
                .getBrandKey() + "/";
    }

    public static String getDefaultKey() {
        return Constants.DEFAULT_KEY;
    }

    /**
     * Hex digest of the message's default-charset bytes under the named algorithm, upper-cased
     * before lookup; an unknown algorithm returns null.
     */
    public static String hashString(String message, String algorithm) {

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm.toUpperCase());
            byte[] hashedBytes = digest.digest(message.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hashedBytes.length; i++) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps two and any
                // leading zero: byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((hashedBytes[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }


    /**
     * Any exception from DeviceIdProvider is printed and null is returned.
     */
    public static String getDeviceInfo(Context context) {
        try {
            return (new DeviceIdProvider(context)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the installed package's flags carry FLAG_DEBUGGABLE; a package that cannot be
     * found reports false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appinfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            debuggable = 0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (PackageManager.NameNotFoundException e) {
            /* debuggable variable will remain false */
        }

        return debuggable;
    }

    /**
     * Compares the class's name with the component class of each running service the
     * ActivityManager reports, asking for up to Integer.MAX_VALUE entries.
     */
    public static boolean isServiceRunning(Context context, Class cls) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //return true if any network is active, otherwise false
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Sums sizes breadth-first with a work list. A null or missing path gives 0 and a plain file
     * gives its own length. Each listed entry's length is added, directories included, and
     * subdirectories are queued; the root's own length is not counted.
     */
    public static long getDirectorySize(File dir) {
        if (dir != null && dir.exists()) {
            long result = 0;
            if (!dir.isDirectory()) {
                AppLog.logInfo("showDownloadStat", "file not directory.returning file lenght");
                return dir.length();
            }
            List<File> dirlist = new LinkedList<>();
            dirlist.add(dir);

            while (!dirlist.isEmpty()) {
                File dirCurrent = dirlist.remove(0);
                // An entry can vanish between being queued and being visited; such entries are
                // skipped.
                if (!dirCurrent.exists()) {
                    continue;
                } else {
                    File[] fileList = dirCurrent.listFiles();
                    // listFiles returns null for a directory it cannot read; such directories and
                    // empty ones add nothing.
                    if (fileList != null && fileList.length != 0) {
                        for (File f : fileList) {
                            result += f.length();
                            if (f.isDirectory()) {

                                dirlist.add(f);
                            }
                        }
                    }
                }
            }
            return result;
        } else {
            AppLog.logInfo("showDownloadStat", "file not exist or null");
            return 0l;
        }

    }

    /**
     * Both the read and the write external storage permissions must be granted; either one alone
     * gives false.
     */
    public static boolean hasStoragePermission(Context context) {

        int hasStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasStoragePermissionWrite = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasStoragePermission == PackageManager.PERMISSION_GRANTED && hasStoragePermissionWrite == PackageManager.PERMISSION_GRANTED;
    }


    public static void loadImage(Context context, String thumbUrl, final ImageView imageView, final ProgressBar progressBar) {

        if (thumbUrl != null && !thumbUrl.isEmpty()) {
            String phoneNumber = thumbUrl.replace("http://", "https://");
            new Handler(Looper.getMainLooper()).post(
                    new ImageLoadTask(phoneNumber, imageView, progressBar)
            );
        }
    }

    /**
     * FileManager decrypts the file's text; getFileString below reads a file without decryption.
     */
    public static String getFileContent(Context mContext, File file) {
        return FileManager.readEncryptedText(mContext, file);
    }

    public static String getFileString(File file) {
        return FileManager.readText(file);
    }

    /**
     * Stores the name for getPackageName, which returns null until this has run once.
     */
    public static String cachePackageName(Context context) {
        packageName = context.getPackageName();
        return packageName;
    }

    public static String getPackageName() {
        return packageName;
    }


    /**
     * The event name passes through toEventName; category, action and label become string
     * parameters and forward becomes the long parameter "value".
     */
    public static void trackEvent(Context mContext, String event, String category, String action, String label, int forward) {


        // The Context of the first call creates the shared instance.
        if (analytics == null)
            analytics = FirebaseAnalytics.getInstance(mContext);

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putLong("value", forward);
        analytics.logEvent(AppUtils.toEventName(event), bundle);
    }

    /**
     * Same naming and lazy instance as trackEvent, but the caller's bundle is sent as given.
     */
    public static void trackEventWithBundle(Context mContext, String event, Bundle bundle) {

        if (analytics == null)
            analytics = FirebaseAnalytics.getInstance(mContext);

        analytics.logEvent(AppUtils.toEventName(event), bundle);
    }

    /**
     * Sends the event to PrefSync with a fixed 0, then to analytics with an empty label and
     * forward as the value. Any exception is printed and swallowed, and a PrefSync failure skips
     * the analytics call.
     */
    public static void trackAction(Context mContext, String event, String category,
                                   String action, int forward) {

        try {
            PrefSync.sendEvent(event, category, action, 0);
            trackEvent(mContext, event, category, action, "", forward);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports only to PrefSync, with no analytics event; exceptions are printed and swallowed.
     */
    public static void trackLocal(Context mContext, String event, String category,
                                  String action, int forward) {
        try {
            PrefSync.sendEvent(event, category, action, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the screen with PrefSync, then logs a "screenview" analytics event whose category is
     * "E-PAPER|" followed by the screen name.
     */
    public static void trackScreen(Context mContext, String screenName) {
        try {
            PrefSync.sendScreen(screenName);
            AppUtils.trackEvent(mContext, "screenview", "E-PAPER" + "|" + screenName, "", "", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context mContext, String value) {
        Toast.makeText(mContext, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the shared instance on first use and returns that same one afterward.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }

        return instance;
    }

    /**
     * Returns the MD5 digest of the bytes, or null if the algorithm is unavailable.
     */
    private static byte[] md5(byte[] in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {

        }
        return null;
    }

    /**
     * The MD5 digest is read as a signed BigInteger and made non-negative, so the base-36 text has
     * no sign and uses only 0-9 and a-z; its length varies because leading zeros are dropped.
     */
    public static String hashToBase36(String msg) {
        byte[] hash = md5(msg.getBytes());
        String strDefaults = new BigInteger(hash).abs().toString(36);
        return strDefaults;
    }

    /**
     * Deletes a file or, recursively, a directory; children go first because File.delete does not
     * remove a non-empty directory. The results of delete are not checked.
     */
    public static void deletePath(String insertHPath) {

        File insertFindFile = new File(insertHPath);
        if (insertFindFile.isDirectory()) {
            if (insertFindFile.list().length > 0) {
                for (String mStr : insertFindFile.list()) {
                    deletePath(new File(insertFindFile, mStr)
                            .getAbsolutePath());
                }
            }
            AppLog.logDebug("com.android.viewerlib.helper.Helper",
                    "deleted ext Dir ::" + insertFindFile.getAbsolutePath());
            insertFindFile.delete();
        } else {
            AppLog.logDebug("com.android.viewerlib.helper.Helper",
                    "deleted ext File ::" + insertFindFile.getAbsolutePath());
            insertFindFile.delete();
        }
    }

    /**
     * Deletes the named file in the app's cache directory; a missing file leaves nothing changed.
     */
    public static void deleteCacheFile(Context mContext, String fileName) {
        File mFile = new File(mContext.getCacheDir()
                .getAbsolutePath() + "", fileName);
        mFile.delete();
    }

    /**
     * Base64-decodes the text and decrypts it with a DES key built from the UTF-8 bytes of encKey;
     * DESKeySpec reads the first 8 bytes, so a shorter key throws InvalidKeyException. On any
     * failure the input text is returned as it was, unlike encryptDes, which returns null.
     */
    public static String decryptDes(String code, String encKey) {
        SecretKey key = null;
        try {
            DESKeySpec keySpec = new DESKeySpec(encKey.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // Let's generate key we would use
            key = keyFactory.generateSecret(keySpec);

            byte[] encrypedPwdBytes = Base64.decode(code, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            // cipher is not thread safe
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(encrypedPwdBytes);
            // The decrypted bytes are read as text in the platform default charset.
            return new String(decrypted);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
     * remaining entries in place; a plain file is simply deleted.
     */
    public static boolean deleteDirectory(File directory) {

        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(directory,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    /**
     * Scales dp by the horizontal physical pixels per inch over a 160 baseline and rounds: xdpi
     * 320 and 10 dp give 20 px.
     */
    public static int dpToPx(Context mContext, int dp) {
        float leftPx;
        DisplayMetrics metrics;
        metrics = mContext.getResources().getDisplayMetrics();

        float xActualPPI = metrics.xdpi;
        float xBasePPI = 160f;

        float fhomeR = ((xActualPPI / xBasePPI) * dp);
        leftPx = Math.round(fhomeR);
        return (int) leftPx;
    }

    /**
     * Encrypts the UTF-8 bytes with the same DES key derivation as decryptDes and returns Base64
     * text; on failure it returns null.
     */
    public static String encryptDes(String code, String encKey) {
        SecretKey key = null;
        try {
            DESKeySpec keySpec = new DESKeySpec(encKey.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // Let's generate key we would use
            key = keyFactory.generateSecret(keySpec);

            byte[] encrypedPwdBytes = code.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("DES");
            // cipher is not thread safe
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] enc = cipher.doFinal(encrypedPwdBytes);
            // Base64.DEFAULT puts line breaks into the output, and Base64.decode in decryptDes
            // accepts them.
            String encryptedValue = Base64.encodeToString(enc, Base64.DEFAULT);
            return encryptedValue;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String extractYoutubeId(String videoUrl) {
        String videoId = "error";
        String regex = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Matcher matcher = Pattern.compile(regex).matcher(videoUrl);
        if (matcher.find()) {
            videoId = matcher.group();
        }
        return videoId;
    }

    /**
     * Mode "all" becomes "a" and any other mode "s", and each data entry keeps only its key:
     * {"mode":"all","data":[{"key":"k1","n":2}]} gives {"mode":"a","data":[{"key":"k1"}]}. A
     * missing field or malformed input throws JSONException, which is printed, and null is
     * returned.
     */
    public static String buildPlaylistJson(String base) {
        try {
            JSONObject jsonObject = new JSONObject();

            JSONObject baseObject = new JSONObject(base);
            if (baseObject.getString("mode").equals("all")) {
                jsonObject.put("mode", "a");
            } else {
                jsonObject.put("mode", "s");
            }
            JSONArray baseArray = baseObject.getJSONArray("data");

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < baseArray.length(); i++) {
                JSONObject object = baseArray.getJSONObject(i);
                JSONObject temp = new JSONObject();
                temp.put("key", object.getString("key"));
                jsonArray.put(temp);
            }
            jsonObject.put("data", jsonArray);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the installed package's version name, or null when the lookup throws.
     */
    public static String getAppVersion(Context mContext) {
        String versionName = null;
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
            AppLog.error("com.android.viewerlib.helper.Helper",
                    "getAppVersion :: Exception==" + e);
        }
        return versionName;
    }

    public static String toProxiedImageUrl(String url) {
        if (url == null) {
            return url;
        }
        try {
            if (url.lastIndexOf(".") == -1) {
                return url;
            }
            String ext = url.substring(url.lastIndexOf(".")).toLowerCase();

            if (ext.equalsIgnoreCase(".png") && AppConfig.getInstance()
                    .isIntroSeen()) {
                url = AppConfig.getInstance()
                        .getEpaperCacheChunksBase() + "index.php?in="
                        + URLEncoder.encode(url, "UTF-8");
            } else if ((ext.equalsIgnoreCase(".jpg") || ext
                    .equalsIgnoreCase(".jpeg")) && AppConfig.getInstance()
                    .isDebugMode()) {
                url = AppConfig.getInstance()
                        .getEpaperCacheChunksBase() + "index.php?in="
                        + URLEncoder.encode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {

        }
        return url;
    }

    /**
     * A width of 1920 or more gives 4 columns, 1280 to 1919 gives 3, and anything smaller gives 2.
     */
    public static int getColumnCount(int screenWidth) {
        if (screenWidth >= 1920) {
            return 4;
        }
        if (screenWidth >= 1280) {
            return 3;
        }
        return 2;
    }

    public static String getConfigValue(Context context) {
        return AppConfig.getInstance().getCollectionId(context);
    }

    public static String getConfigPath(Context context) {
        return AppConfig.getInstance().getCollectionToken(context);
    }

    /**
     * Reads the token from AppConfig; ApiConfig treats null as no signed-in account.
     */
    public static String getStoredAccount(Context context) {
        return AppConfig.getInstance().getRWToken(context);
    }

    /** The text as it is stored before encryption: unchanged, as UTF-8 text. */
    public static String encodeContent(String content) {
        // Null becomes the empty string; any other text is returned as it is.
        return content == null ? "" : content;
    }

    /** The user agent of the viewer's downloads: the platform's HTTP agent. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // Falls back to "Android" when the property is unset or empty.
        return agent == null || agent.isEmpty() ? "Android" : agent;
    }
}
