package com.torneren.ads.mediation.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.logger.AdsATALog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Device, storage and life-cycle helpers of the mediation: the local cache of the server's
 * answers, the first open date, the in-house click id and the installed network SDKs.
 */
public final class Utilities {

    private static final String PREFERENCES = "com.torneren.ads.mediation";
    private static final String KEY_OPEN_DATE = "openDate";

    /** Name, marker class and id of the networks whose SDK can be detected. */
    private static final Object[][] PROVIDERS = {
            {AdProvider.ADCOLONY, AdProvider.ADCOLONY_CLASS, AdProvider.ADCOLONY_ID},
            {AdProvider.SMAATO, AdProvider.SMAATO_CLASS, AdProvider.SMAATO_ID},
            {AdProvider.INMOBI, AdProvider.INMOBI_CLASS, AdProvider.INMOBI_ID},
            {AdProvider.ADMOB, AdProvider.ADMOB_CLASS, AdProvider.ADMOB_ID},
            {AdProvider.APPLOVIN, AdProvider.APPLOVIN_CLASS, AdProvider.APPLOVIN_ID},
            {AdProvider.STARTAPP, AdProvider.STARTAPP_CLASS, AdProvider.STARTAPP_ID},
            {AdProvider.TAPJOY, AdProvider.TAPJOY_CLASS, AdProvider.TAPJOY_ID},
            {AdProvider.AMAZON, AdProvider.AMAZON_CLASS, AdProvider.AMAZON_ID},
            {AdProvider.VUNGLE, AdProvider.VUNGLE_CLASS, AdProvider.VUNGLE_ID},
            {AdProvider.MOPUB, AdProvider.MOPUB_CLASS, AdProvider.MOPUB_ID},
            {AdProvider.MYTARGET, AdProvider.MYTARGET_CLASS, AdProvider.MYTARGET_ID},
            {AdProvider.UNITYADS, AdProvider.UNITYADS_CLASS, AdProvider.UNITYADS_ID},
            {AdProvider.NATIVEX, AdProvider.NATIVEX_CLASS, AdProvider.NATIVEX_ID},
            {AdProvider.YANDEX, AdProvider.YANDEX_CLASS, AdProvider.YANDEX_ID},
            {AdProvider.SUPERSONIC, AdProvider.SUPERSONIC_CLASS, AdProvider.SUPERSONIC_ID},
            {AdProvider.INHOUSE, AdProvider.INHOUSE_CLASS, AdProvider.INHOUSE_ID},
            {AdProvider.FACEBOOK, AdProvider.FACEBOOK_CLASS, AdProvider.FACEBOOK_ID},
            {AdProvider.OGURY, AdProvider.OGURY_CLASS, AdProvider.OGURY_ID},
            {AdProvider.RTB, AdProvider.RTB_CLASS, AdProvider.RTB_ID},
            {AdProvider.TIKTOK, AdProvider.TIKTOK_CLASS, AdProvider.TIKTOK_ID},
            {AdProvider.CRITEO, AdProvider.CRITEO_CLASS, AdProvider.CRITEO_ID},
    };

    private static volatile boolean resumed;

    private Utilities() {
    }

    private static SharedPreferences preferences(@NonNull Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Nullable
    public static String readStringLocalData(@NonNull Context context, @NonNull String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveStringLocalData(@NonNull Context context, @NonNull String key, @Nullable String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The date of the first call, stored on that call.
     */
    @NonNull
    public static Date getOpenDate2(@NonNull Context context) {
        SharedPreferences preferences = preferences(context);
        long time = preferences.getLong(KEY_OPEN_DATE, 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            preferences.edit().putLong(KEY_OPEN_DATE, time).apply();
        }
        return new Date(time);
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTablet(@NonNull Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The app's manifest must request the internet and network-state permissions; the missing one
     * is logged.
     */
    public static boolean checkBasePermissions(@NonNull Activity activity) {
        List<String> requested = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                requested.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdsATALog.e("Package not found: " + e.getMessage());
        }
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (!requested.contains(permission)) {
                AdsATALog.e("Permission " + permission + " is required");
                return false;
            }
        }
        return true;
    }

    public static void onResume() {
        resumed = true;
    }

    /**
     * Warns when ads are requested before the SDK got the activity's onResume.
     */
    public static void checkActivityLifeCycleSync() {
        if (!resumed) {
            AdsATALog.e("AdMediationSDK.onResume(activity) was not called from the activity's onResume");
        }
    }

    private static Uri inHouseAppsUri() {
        return new Uri.Builder().scheme("content").authority(InHouseConsts.AUTHORITY)
                .appendPath(InHouseConsts.APP_PATH).build();
    }

    /**
     * The click id the in-house tracker stored for this app, or null when there is none.
     */
    @Nullable
    public static String getInHouseClickId(@NonNull Context context) {
        try (Cursor cursor = context.getContentResolver().query(inHouseAppsUri(),
                new String[]{InHouseConsts.APP_СLICK},
                InHouseConsts.APP_NAME + " = ?",
                new String[]{context.getPackageName()},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AdsATALog.d("No in-house click id: " + e.getMessage());
        }
        return null;
    }

    public static void findAndRemoveInHouseClickId(@NonNull Context context) {
        try {
            context.getContentResolver().delete(inHouseAppsUri(),
                    InHouseConsts.APP_NAME + " = ?",
                    new String[]{context.getPackageName()});
        } catch (RuntimeException e) {
            AdsATALog.d("No in-house click id to remove: " + e.getMessage());
        }
    }

    /**
     * A JSON array of {"id", "name"} for each network whose SDK is in the app.
     */
    @NonNull
    public static String getInstalledProvidersJson(@NonNull Context context) {
        JSONArray array = new JSONArray();
        for (Object[] provider : PROVIDERS) {
            try {
                Class.forName((String) provider[1], false, context.getClassLoader());
                array.put(new JSONObject().put("id", provider[2]).put("name", provider[0]));
            } catch (ClassNotFoundException | LinkageError | JSONException e) {
                // not installed
            }
        }
        return array.toString();
    }
}
