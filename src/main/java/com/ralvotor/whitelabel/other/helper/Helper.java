/*
 * Static helpers shared by the app's screens: SharedPreferences wrappers, date and read-time
 * formatting, config URL building and remote config loading, story navigation, sharing, dialogs,
 * choice of the live TV screen, and styling of views from AppConfiguration's design settings.
 * Config flows from getConfigUrl into fetchAppConfig or refreshConfigAndChooseLanguage. Those push
 * the response into AppConfiguration and save it under AppConfig/AppConfigData, where
 * refreshAppData reloads it later. Story openers filter a list by post type and hand it to
 * StoryListHolder before starting a screen, passing only a position in the intent. Static fields
 * cache the debuggable flag, thumbnail sizes and display metrics for the life of the process.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ironsource.sdk.mediation.R;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.AuthorPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.CommentActivity;
import com.ralvotor.whitelabel.FeedActivities.LanguageItem;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.ShortStory.ShortsActivity;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.localNews.LocationFilterActivity;
import com.ralvotor.whitelabel.localNews.LocationNewsActivity;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.utilities.CustomAlertDialogActivity;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.UtilityConstants;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;
import com.ralvotor.whitelabel.video.LiveTvInWebViewActivity;
import com.ralvotor.whitelabel.video.LiveTvJWPlayerActivity;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.vidgyor.activity.LiveTVFullScreenActivity;

import ads.InterstitialAdManager;
import app.settings.AppConfig;
import files.FileUtils;
import logging.AppLog;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import network.RequestManager;
import push.PushManager;
import pushfactory.PushManagerFactory;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import streams.StreamReader;
import tour.TourStateHolder;
import models.VolumeProduct;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helper {

    /**
     * Prefix for the debug log lines written by isAppDebuggable, getGridColumnCount and the
     * thumbnail getters.
     */
    private static String logTag = "com.ralvotor.whitelabel.other.helper";

    /**
     * Thumbnail height in pixels; 0 means not yet computed. getThumbHeight sets it once and never
     * recomputes it for the life of the process, even if the screen density changes.
     */
    private static int thumbHeight;
    /**
     * Thumbnail width in pixels, computed once by getThumbWidth. The same 0-means-unset rule
     * applies as for the height.
     */
    private static int thumbWidth;
    /**
     * Last metrics read by setupContext or by the first call of either thumbnail getter; each of
     * those overwrites it.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Cached result of isAppDebuggable. It stays false if the package lookup fails.
     */
    private static boolean isDebuggable;
    /**
     * True while the debuggable lookup is still to be done. isAppDebuggable sets it to false after
     * its first call, whatever that lookup returned.
     */
    private static boolean debuggableChecked = true;

    public static boolean isInitialized;
    public static boolean isDefaultEnabled = true;

    /**
     * Written only through setAdsFlagged within this class.
     */
    public static boolean adsFlagged;
    public static boolean isAdjacentVideo;
    public static boolean isPageChanged;

    /**
     * Created lazily by getInstance. It holds no state of its own, so every instance method
     * behaves the same on any Helper object.
     */
    private static Helper instance;

    /** Keeps the screen metrics of the given context for the thumbnail sizes. */
    public static void setupContext(Context context) {
        // The thumbnail getters refresh this field themselves on their first call, so calling this
        // is not a precondition for them.
        displayMetrics = getDisplayMetrics2(context);
    }

    /** The user agent sent with the notification reports: the platform's HTTP agent. */
    public static String getUserAgent() {
        return app.util.AppUtils.getUserAgent();
    }

    /** The text shared with the app link: an invitation naming the app. */
    public static String getShareMessage(Context context) {
        // The app name comes from the flavour's R.string.app_name. The download texts further down
        // read app_name through the imported SDK R class instead.
        return "Read the latest news on the " + context.getString(com.ralvotor.whitelabel.eightpmprimetime.R.string.app_name) + " app";
    }

    /** The subject of the app share: the app's name. */
    public static String getShareSubject(Context context) {
        return context.getString(com.ralvotor.whitelabel.eightpmprimetime.R.string.app_name);
    }

    /**
     * Private, so the instance methods are reached only through getInstance.
     */
    private Helper() {}

    /**
     * Dark mode counts as on only when the config allows it and the user has chosen it. Either
     * isDarkThemeEnable() or the isDarkEnable field allows it. The choice is the "dark_mode"
     * boolean in the "dark_mode_pref" file. openHomeScreen may preset that boolean to true on
     * first launch.
     */
    public boolean isDarkModeOn(Context context){

        boolean isDarkEnable=false;

        // A null platFormConfig or featuresConfig leaves isDarkEnable false, so the method returns
        // false without reading any preference.
        if(AppConfiguration.getInstance().platFormConfig!=null&&AppConfiguration.getInstance().platFormConfig.featuresConfig!=null&&AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()){
            isDarkEnable=AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable();
        }
        if(AppConfiguration.getInstance().platFormConfig!=null&&AppConfiguration.getInstance().platFormConfig.featuresConfig!=null&&AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable){
            isDarkEnable=true;
        }
        // With dark mode allowed by config, the stored user choice decides, defaulting to false
        // when it was never saved.
        if(isDarkEnable)
        {
            boolean onMode = Helper.getBooleanPref(context, "dark_mode_pref", "dark_mode", false);
            if(onMode)
            {
                return true;
            }else {
                return false;
            }
        }
        else
        {return false;}
    }

    /**
     * Returns the number of grid columns for the given screen width.
     */
    public static int getColumnCountForWidth(int width) {
        // Example: width 1080 gives 2 columns, 1280 up to 1919 gives 3, and 1920 or more gives 4.
        // getGridColumnCount further down uses different thresholds and up to 5 columns.
        int maxWidth = width;
        int columns = 2;
        if (maxWidth >= 1920) {
            columns = 4;
        } else if (maxWidth >= 1280) {
            columns = 3;
        }
        return columns;
    }

    public boolean isSubscriptionActive(Context context) {

        // platFormConfig and featuresConfig must already be loaded; only a missing
        // appSubscriptionConfig is handled, returning false. This is the app-wide subscription
        // switch, not the user's own subscription.
        AppSubscriptionConfig subscriptionConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.appSubscriptionConfig;

        if(subscriptionConfig!=null){
            return subscriptionConfig.isStatus();

        }

        return false;
    }

    public boolean hasUserAccess (Context context){
        // Per-user check backed by UserPreferences, as opposed to isSubscriptionActive, which
        // reads the app config switch.
        UserPreferences userPreferences = new UserPreferences(context);
        return userPreferences.isActiveSubscriber();
    }

    /**
     * Blanks two MainActivityNewDesign preferences and then reloads the config. A saved JSON copy
     * is used when one exists; otherwise AppConfiguration refreshes from the network.
     */
    public void refreshAppData(final Context context) {
        saveStringPref(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
        saveStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", "");

        // AppConfigData is written by fetchAppConfig and refreshConfigAndChooseLanguage after a
        // successful config response.
        String appConfigurationData=Helper.getStringPref(context, "AppConfig", "AppConfigData");
        if(!TextUtils.isEmpty(appConfigurationData))
        {
            AppConfiguration.getInstance(context).setAppConfigurationData(appConfigurationData);

        }else
        {
            // Network refresh used only when no saved copy exists. The callback ignores whether
            // the refresh succeeded.
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean isRefreshed) {

                }
            });
        }
    }

    /**
     * Native method; its library must be loaded with System.loadLibrary before the first call or
     * the JVM throws UnsatisfiedLinkError. getConfigUrl calls it to get the default meta key.
     */
    public static native String stringFromJNI(String text);

    /**
     * Returns the first entry of the tts_languages array that starts with lang, ignoring case.
     * Otherwise lang comes back unchanged. An empty lang matches the first entry, because every
     * string starts with the empty string.
     */
    public String findTtsLanguage(Context context, String lang) {
        String[] tts_langs = context.getResources().getStringArray(com.ralvotor.whitelabel.eightpmprimetime.R.array.tts_languages);
        for (String langName : tts_langs) {
            if (langName.toLowerCase().startsWith(lang.toLowerCase()))
                return langName;
        }
        return lang;
    }

    /**
     * Falls back to "INR" when the key has never been written.
     */
    public static String getCurrencyPref(Context context, String prefrence, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        return sp.getString(key, "INR");
    }

    /**
     * Default is whatever the caller passes. A stored value of another type under the same key
     * makes SharedPreferences throw ClassCastException.
     */
    public static Boolean getBooleanPref(Context context, String prefrence, String key,
                                         Boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static int getIntPref(Context context, String prefrence, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * Returns 0 when the key is absent. showInterstitialAdIfDue relies on this, so a never-saved
     * time reads as the epoch.
     */
    public static long getLongPref(Context context, String prefrence, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        return sp.getLong(key, 0L);
    }

    /**
     * The whole list is stored as one Gson JSON string under key. getStoryListPref reads it back
     * with the matching TypeToken.
     */
    public static void saveListPref(Context context, String prefrence, String key, ArrayList<NewsStory> value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefrence, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Gson serialises the NewsStory fields as they are now, so readers must expect the same
        // field layout when deserialising.
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    public static String getStringPref(Context context, String prefrence, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * defaultValue is used only when the key is missing. A missing key with a null or "" default,
     * or a stored "", yields a new empty list rather than null.
     */
    public static ArrayList<NewsStory> getStoryListPref(Context context, String prefrence, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefrence, Context.MODE_PRIVATE);
        // The anonymous TypeToken subclass keeps the generic ArrayList<NewsStory> type, which Gson
        // needs to build NewsStory elements instead of maps.
        Type type = new TypeToken<ArrayList<NewsStory>>() {
        }.getType();
        String json = sp.getString(key, defaultValue);
        if (json != null && !json.equals("")) {
            AppLog.debug("GoodNews", "return not empty array list " + json);
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw here; the method does not catch it.
            return gson.fromJson(json, type);
        } else {
            AppLog.debug("GoodNews", "return empty array list");
            return new ArrayList<>();
        }

    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background. The int,
     * long and boolean savers below use commit(), which writes synchronously before returning.
     */
    public static void saveStringPref(Context context, String preference, String key, String value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveIntPref(Context context, String preference, String key, int value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit() blocks until the write finishes; its success flag is not checked.
        editor.commit();
    }

    public static void saveLongPref(Context context, String preference, String key, long value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * Boolean saves are synchronous. This matters where a value must be on disk before the screen
     * is finished.
     */
    public static void saveBooleanPref(
            Context context, String preference, String key, Boolean value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Override for the feed API base; getConfigUrl copies it into AppConfiguration.FEED_API_BASE
     * when non-empty.
     */
    public static String getFeedApiUrlPref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        return sp.getString("AppConfigFeedApiUrl", "");
    }

    /**
     * Override for the staging base; getConfigUrl copies it into AppConfiguration.API_BASE_STAGING
     * when non-empty.
     */
    public static String getFeedStagingUrlPref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        return sp.getString("AppConfigFeedStagingApiUrl", "");
    }


    public static String saveFeedApiUrl(Context context, String value) {

        String savedValue = getStringPref(context, "AppConfig", "AppConfigFeedApiUrl");

        if (TextUtils.isEmpty(savedValue)) {
            saveStringPref(context, "AppConfig", "AppConfigFeedApiUrl", value);
            return value;
        } else if (!savedValue.equalsIgnoreCase(value)) {
            saveStringPref(context, "AppConfig", "AppConfigFeedApiUrl", value);
            return value;
        }

        return value;
    }

    /**
     * Same write-if-changed rule as saveFeedApiUrl, for the staging key.
     */
    public static String saveFeedStagingUrl(Context context, String value) {

        String savedValue = getStringPref(context, "AppConfig", "AppConfigFeedStagingApiUrl");

        if (TextUtils.isEmpty(savedValue)) {
            saveStringPref(context, "AppConfig", "AppConfigFeedStagingApiUrl", value);
            return value;
        } else if (!savedValue.equalsIgnoreCase(value)) {
            saveStringPref(context, "AppConfig", "AppConfigFeedStagingApiUrl", value);
            return value;
        }

        return value;
    }

    /**
     * Builds the config URL as base + meta key + "/v/" + version, adding "/environment/staging" in
     * debuggable builds. Example: meta key abc and version 5.1 give APP_CONFIG_URL + "abc/v/5.1"
     * in a release build. A debuggable build gives APP_CONFIG_URL_STAGING +
     * "abc/v/5.1/environment/staging". It also rewrites static AppConfiguration bases as a side
     * effect.
     */
    public static String getConfigUrl(Context context) {
        // Turns AppLog output on or off for the whole process as a side effect of building the
        // URL.
        AppLog.enabled = isAppDebuggable(context);
        String metaKey;
        try {
            // The language chosen on the ChooseLanguage screen stores its own meta key here.
            // Changing language therefore changes which config is requested.
            metaKey=getStringPref(context,ChooseLanguage.class.getName(),"SELECTED_LANGUAGE_KEY");
        }catch (Exception e)
        {
            e.printStackTrace();
            metaKey = "";
        }

        // No stored key means no language has been picked yet, so the key compiled into the native
        // library is used.
        if(metaKey==null||TextUtils.isEmpty(metaKey))
        {
            metaKey = stringFromJNI("eightpmprimetime");
            // The warning toast appears only in debuggable builds, and only when the native key
            // came back empty.
            if (isDebugFlagSet(context)) {
                if (!isNonEmpty(metaKey)) {
                    Toast.makeText(context, "Meta key is not available", Toast.LENGTH_LONG).show();
                }
            }

        }

        String appName = "";
        String appVersionName;

        try {
            appName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed lookup leaves the version null, which StringBuilder appends as the text "null".
        appVersionName = getAppVersionName(context);


        // Under the package com.ralvotor both the key and the version come from AppConfiguration's
        // static fields instead of the build.
        if (isNonEmpty(appName) && appName.equalsIgnoreCase("com.ralvotor")) {
            metaKey = AppConfiguration.appTestPackageName;
            appVersionName = AppConfiguration.versionName;
        }

        // For this one meta key, the staging base and the staging config URL are replaced before
        // the URL is built.
        if(metaKey.equalsIgnoreCase("1384365360")){
            AppConfiguration.API_BASE_STAGING = "http://api.staging.example/";
            AppConfiguration.APP_CONFIG_URL_STAGING = AppConfiguration.API_BASE_STAGING+"v3/post/getmeta/mk/";
        }

        // Saved overrides replace the static bases for the whole process. APP_CONFIG_URL_STAGING
        // was already fixed above and is not rebuilt from the new staging base.
        if (!TextUtils.isEmpty(getFeedApiUrlPref(context))) {
            AppConfiguration.FEED_API_BASE = getFeedApiUrlPref(context);
        }

        if (!TextUtils.isEmpty(getFeedStagingUrlPref(context))) {
            AppConfiguration.API_BASE_STAGING = getFeedStagingUrlPref(context);
        }
        Log.d("getConfigUrl: FeedApi",  AppConfiguration.FEED_API_BASE);
        Log.d("getConfigUrl: APIBase",  AppConfiguration.API_BASE_STAGING);

        StringBuilder url;
        // Staging versus release is chosen by the manifest debuggable flag, read fresh here rather
        // than from the cached isAppDebuggable value.
        if (isDebugFlagSet(context)) {
            url = new StringBuilder(AppConfiguration.APP_CONFIG_URL_STAGING + metaKey);
        } else {
            url = new StringBuilder(AppConfiguration.APP_CONFIG_URL + metaKey);
        }

        url.append("/v/").append(appVersionName);
        if (isDebugFlagSet(context)) {
            url.append("/environment/staging");
        }

        return url.toString();
    }

    /**
     * Reads the flag from this app's ApplicationInfo on every call, with no caching.
     */
    public static boolean isDebugFlagSet(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Returns whether the installed package is debuggable, asking PackageManager only on the first
     * call. If the package lookup throws NameNotFoundException, isDebuggable stays false and that
     * false is kept.
     */
    public static boolean isAppDebuggable(Context target) {
        AppLog.debug(logTag + " isDebuggable starts ");
        AppLog.debug(logTag + " isDebuggable debuggable_set " + debuggableChecked);

        // The flag is looked up only once and cached afterwards
        if (debuggableChecked)
        {
            AppLog.debug(logTag + " isDebuggable processinf for first time ");
            PackageManager pm = target.getPackageManager();
            try {
                isDebuggable = (0 != (pm.getApplicationInfo(target.getPackageName(), 0).flags &= ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (PackageManager.NameNotFoundException e) {
            }
            debuggableChecked = false;
        }
        AppLog.debug(logTag + " isDebuggable value = " + isDebuggable);
        return isDebuggable;
    }

    /**
     * Fills the extras that handleNotificationBundle later reads back. The fixed "flag" extra is
     * what marks the intent as coming from a notification. context is not read.
     */
    public static void putNotificationExtras(
            Context context,
            Intent intent,
            String id,
            String title,
            String type,
            String sentOn,
            String guid,
            String notificationId,
            String deliveryMethod) {
        intent.putExtra("flag", NameConstant.NOTIFICATION_TAB_VALUE_FOR_ANALYTICS);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("sentOn", sentOn);
        intent.putExtra("guid", guid);
        intent.putExtra("notificationId", notificationId);
        // deliveryMethod is left out when empty, so readers get null from getString for it.
        if (isNonEmpty(deliveryMethod)) {
            intent.putExtra("deliveryMethod", deliveryMethod);
        }
    }

    /**
     * True for any non-null, non-empty string; whitespace such as " " counts as non-empty.
     */
    public static boolean isNonEmpty(String value) {
        if (value != null && !TextUtils.isEmpty(value) && !value.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True unless the running package is exactly com.ralvotor, ignoring case.
     */
    public static boolean isNotRalvotorApp(Context context) {
        String packageNameFromAppConfig = context.getPackageName();
        if (packageNameFromAppConfig.equalsIgnoreCase("com.ralvotor")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the whole asset as text; a missing or unreadable asset yields "".
     */
    public static String readAssetAsString(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            return StreamReader.read(inputStream).toText();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Writes bytes to directory/fileName in 1024-byte chunks, replacing every ":" in the name with
     * "." first, so "a:b.pdf" becomes "a.b.pdf". Null bytes write nothing. The directory must
     * already exist; otherwise FileOutputStream throws and the error is only printed.
     */
    public static void saveBytesToFile(byte[] bytes, String fileName, String directory) {

        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {


            if (bytes != null) {

                fileName = fileName.replace(":", ".");

                File saveFilePath = new File(directory, fileName);
                inputStream = new ByteArrayInputStream(bytes);
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(saveFilePath));

                int read = -1;
                byte[] buffer = new byte[1024];
                while ((read = inputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, read);
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();

                inputStream.close();
            }

        } catch (IOException exception) {
            // On a failed write the output stream is closed here, so the file handle is not left
            // open.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }

            exception.printStackTrace();
        }
    }

    /**
     * Line placed before the store link in share texts, for example "Download <app name> official
     * app:".
     */
    public static String getDownloadAppTextWithColon(Context context) {
        return "Download " + context.getResources().getString(R.string.app_name) + " official app:";
    }

    /**
     * Same text without the trailing colon.
     */
    public static String getDownloadAppText(Context context) {
        return "Download " + context.getResources().getString(R.string.app_name) + " official app";
    }


    /**
     * The shared text becomes the caller's text, a "-- powered by news.example" line, the download
     * line and a store link built from this package name, separated by newlines.
     */
    public static void shareTextWithLink(String subject, String text, Context context) {
        String link = getDownloadAppTextWithColon(context) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
        shareTextIntent(subject, text + "\n-- powered by news.example\n" + link, context);
    }

    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser, so the user always picks the target
     * app.
     */
    private static void shareTextIntent(String subject, String text, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share to ..."));
    }

    public static void openAppOrPlayStore(Context context, String packagename) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (intent == null) {

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packagename));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the upgrade prompt from design.appUpgradeConfig, opening this app's store page. If the
     * market: link has no handler, it falls back to the https store page. Any failure reading the
     * config leaves it null and no dialog appears.
     */
    public static void showUpgradeDialogWithStoreFallback(final Context context) {

        AppUpgradeConfig appUpgradeConfig = null;
        try {
            appUpgradeConfig = AppConfiguration.getInstance(context).design.appUpgradeConfig;

        } catch (Exception e) {
            e.printStackTrace();
        }
        final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;
        if (finalAppUpgradeConfig != null) {


            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setTitle(finalAppUpgradeConfig.getTitle());
            final AlertDialog.Builder finalBuilder = builder1;
            builder1.setMessage(finalAppUpgradeConfig.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(finalAppUpgradeConfig.getButtonText(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            try {
                                // For a non-flexible upgrade the builder shows a fresh copy of the
                                // dialog before leaving, because tapping the button dismisses the
                                // current one. The user cannot get past the prompt that way.
                                if (!finalAppUpgradeConfig.getType().equals("flexible")) {
                                    finalBuilder.show();
                                }
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }

                        }
                    });
            // Only a flexible upgrade gets a "Later" button and becomes cancelable; otherwise
            // setCancelable(false) above stands.
            if (appUpgradeConfig.getType().equals("flexible")) {
                final AlertDialog.Builder finalbuilder1 = builder1;
                finalbuilder1.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(true);
            }


            builder1.create().show();


        }
    }

    /**
     * Same flow as showUpgradeDialogWithStoreFallback, except the button opens the package named
     * in the config through openAppOrPlayStore. That package may be an app other than this one.
     */
    public static void showAppUpgradeDialog(final Context context) {
        AppUpgradeConfig appUpgradeConfig = null;

        try {
            appUpgradeConfig = AppConfiguration.getInstance(context).design.appUpgradeConfig;

        } catch (Exception e) {
            e.printStackTrace();
        }

        final AppUpgradeConfig finalAppUpgradeConfig = appUpgradeConfig;
        if (finalAppUpgradeConfig != null) {


            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setTitle(finalAppUpgradeConfig.getTitle());
            final AlertDialog.Builder finalBuilder = builder1;
            builder1.setMessage(finalAppUpgradeConfig.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(appUpgradeConfig.getButtonText(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            // The target app or its store page opens first; a forced upgrade then
                            // re-shows the dialog behind it.
                            Helper.openAppOrPlayStore(context, finalAppUpgradeConfig.getPackageName());
                            if (!finalAppUpgradeConfig.getType().equals("flexible")) {
                                finalBuilder.show();
                            }

                        }
                    });
            if (appUpgradeConfig.getType().equals("flexible")) {
                final AlertDialog.Builder finalbuilder1 = builder1;
                finalbuilder1.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(true);
            }


            builder1.create().show();


        }
    }

    /**
     * Joins the lines with "\n" after each one, the last included, so "a\r\nb" reads back as
     * "a\nb\n". Any failure, such as a missing file, returns "".
     */
    public static String readFileAsString(File fileToRead) {
        StringBuilder sb = new StringBuilder();
        String line = "";

        try (BufferedReader br = new BufferedReader(new FileReader(fileToRead))) {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            AppLog.debug("Helper : readData :: Exception==" + e.toString());
            return "";
        }
        return sb.toString();
    }

    /**
     * Path only; nothing is created on disk here.
     */
    public static String getAppStorageDirectory(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);
    }

    /**
     * Path of the Fonts folder inside the app storage folder; nothing is created on disk here.
     */
    public static String getFontsDirectory(Context context) {
        return Environment.getExternalStorageDirectory()
                + "/" + context.getResources().getString(R.string.app_name) + "/Fonts";
    }

    /**
     * Opens a mailto: URI with a subject naming the app and a body listing device details. The
     * built-in address is used unless the config supplies a non-empty feedbackEmail.
     */
    public static void sendFeedbackEmail(Context context) {
        final Intent _Intent = new Intent(android.content.Intent.ACTION_VIEW);
        String emailTo = "helpdesk@mail.example";
        if (AppConfiguration.getInstance(context).feedbackEmail != null && !AppConfiguration.getInstance(context).feedbackEmail.equals("")) {
            emailTo = AppConfiguration.getInstance(context).feedbackEmail;
        }

        final AnalyticsTracker.DeviceInfo2 deviceInfo2 = new AnalyticsTracker.DeviceInfo2(context);
        String subject = "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App";
        String body = "\tDevice Info :\n" +
                "\tModel Name : " + deviceInfo2.getModel() + "\n" +
                "\tAndroid OS Version : " + deviceInfo2.getOsRelease() + "\n" +
                "\tMobile Resolution : " + deviceInfo2.getScreenSize() + "\n" +
                "\tManufacturer : " + deviceInfo2.getManufacturer() + "\n" +
                "\tApplication Version : " + deviceInfo2.getAppVersion() + "\n\n";

        // Subject and body go into the URI query as plain text, including the tabs and newlines.
        _Intent.setData(Uri.parse("mailto:" + emailTo + "?subject=" + subject + "&body=" + body));

        context.startActivity(_Intent);
    }

    /**
     * context must be an AppCompatActivity with a support action bar. The whole title is coloured
     * with the toolbar's categoryLabelFontColor.
     */
    public static void setActionBarTitle(String title, Context context) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.categoryLabelFontColor)), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ((AppCompatActivity) context).getSupportActionBar().setTitle(s);
    }

    /**
     * Shows the card's overflow menu only when the global context menu feature is on, forceHide is
     * false and the card's own isContextMenu() is false. The click listener is attached either
     * way.
     */
    public static void setupCardToolbarMenu(Toolbar toolbar, final NewsStory story, final CardConfig cardConfig, final Activity activity, boolean forceHide, final LinearLayout shareLayout) {

        FeaturesConfig mFeaturesConfig = null;
        try {
            mFeaturesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mFeaturesConfig != null && mFeaturesConfig.isContextMenu && !forceHide && !cardConfig.isContextMenu()) {
            AppLog.debug("Helper", "menuBarWork Show toolbar item: " + story.title);
            toolbar.setVisibility(View.VISIBLE);
            Drawable icon = toolbar.getOverflowIcon();
            // The overflow icon is wrapped and mutated before tinting, so the tint affects only
            // this toolbar and not other users of the same drawable.
            if (icon != null) {
                final Drawable wrapIcon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapIcon.mutate(), Color.parseColor(cardConfig.listingMenuColor));
                toolbar.setOverflowIcon(wrapIcon);
            }
        } else {
            AppLog.debug("Helper", "menuBarWork Hide toolbar item: " + story.title);
            toolbar.setVisibility(View.GONE);
        }


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            // Fetched on each save tap; whether a story counts as saved is decided by its postId.
            BookmarkManager bookmarkManager;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppLog.debug("Helper", "onMenuItemClick() card toolbar");
                if (item.getItemId() == com.ralvotor.whitelabel.eightpmprimetime.R.id.share) {
                    // Sharing needs the card layout; a null shareLayout makes the share item do
                    // nothing.
                    if (shareLayout != null) {
                        shareCard(story, activity, shareLayout);
                    }
                }

                if (item.getItemId() == com.ralvotor.whitelabel.eightpmprimetime.R.id.save) {


                    bookmarkManager = BookmarkManager.getInstance(activity);
                    if (bookmarkManager.isBookmarked(story.postId)) {
                        Toast.makeText(activity, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                        bookmarkManager.addBookmark(story);

                    }
                }

                // Returning true marks every menu item click as consumed, including items other
                // than share and save.
                return true;
            }
        });
    }

    /**
     * Builds the coloured "byline, separator, relative date" text for a card. The parts shown
     * follow the byline and date switches in cardConfig. It returns null only if building the
     * relative date fails outright, and otherwise at worst "".
     */
    public static CharSequence buildByLineDateText(NewsStory story, CardConfig cardConfig, Context context) {
        CharSequence byLineAndDateText = "";
        String relativeTimeText;
        SimpleDateFormat sdf;
        Date date;
        try {
            // Formatting and parsing with the same pattern and the default time zone gives back
            // the original instant to the second.
            sdf = new SimpleDateFormat("yyyy-MMMM-dd kk:mm:ss", new Locale("en", "IN"));
            date = null;

            // Converts the epoch string received from the server into a Date.
            final String format = Helper.formatEpochSeconds(story.dateString, "yyyy-MMMM-dd kk:mm:ss");
            // A non-numeric dateString makes formatEpochSeconds return "". The parse then fails,
            // the time stays 0 and formatRelativeTime takes its over-a-year branch, which also
            // yields "".
            try {
                date = sdf.parse(format);
            } catch (ParseException e) {
                System.out.println("Exception " + e);
            }
            long timeInMilliSeconds = 0;
            if (date != null) {
                timeInMilliSeconds = date.getTime();
            }
            relativeTimeText = formatRelativeTime(timeInMilliSeconds, story.dateString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            Spannable byLine = new SpannableString("");
            Spannable storyDate = new SpannableString("");
            Spannable separator = new SpannableString("");

            // Each span is built in its own try, so a bad colour in one part leaves that part as
            // empty text without losing the others.
            try {
                byLine = new SpannableString(story.byLine);
                byLine.setSpan(
                        new ForegroundColorSpan(Color.parseColor(cardConfig.byLineColor)),
                        0,
                        story.byLine.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                storyDate = new SpannableString(relativeTimeText);
                storyDate.setSpan(
                        new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)),
                        0,
                        relativeTimeText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                separator = new SpannableString(cardConfig.byLineAndDateSeprator);

                separator.setSpan(
                        new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)),
                        0,
                        cardConfig.byLineAndDateSeprator.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no byline, or the byline disabled, only the date can appear. If the date is
            // disabled too, the result stays "".
            if (TextUtils.isEmpty(story.byLine) || (cardConfig != null && !cardConfig.isByLineEnable)) {
                if (cardConfig.isDateLabelEnable) {
                    byLineAndDateText = TextUtils.concat(storyDate);
                }

            } else {

                if (cardConfig != null && cardConfig.isDateLabelEnable) {

                    byLineAndDateText = TextUtils.concat(byLine, separator, storyDate);

                } else {
                    byLineAndDateText = TextUtils.concat(byLine);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byLineAndDateText;
    }

    /**
     * Splits the age into days, hours, minutes and seconds and reports the largest non-zero unit.
     * Example: a difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, so the
     * result is "1 day ago". Ages over 7 days switch to "MMM dd" and ages over 365 days to
     * "dd/MM/yyyy", both formatted from epochSeconds.
     */
    public static String formatRelativeTime(long timeInMillis, String epochSeconds) {
        long diff = Calendar.getInstance().getTimeInMillis() - timeInMillis;
        long days = diff / 86400000L;
        long remainder = diff - 24L * days * 60L * 60L * 1000L;
        long hours = remainder / 3600000L;
        long minuteRemainder = remainder - hours * 60L * 60L * 1000L;
        long minutes = minuteRemainder / 60000L;
        // A time in the future makes every unit negative, so the result falls through to the
        // seconds text, for example "-5 seconds ago".
        long seconds = (minuteRemainder - 60L * minutes * 1000L) / 1000L;
        if (days > 365L) {
            return formatEpochSeconds(epochSeconds, "dd/MM/yyyy");
        }
        // Exactly 7 days still reads "7 days ago"; 8 days switches to the month and day.
        if (days > 7L) {
            return formatEpochSeconds(epochSeconds, "MMM dd");
        }
        if (days >= 1L) {
            return days + (days == 1L ? " day ago" : " days ago");
        }
        if (hours >= 1L) {
            return hours + (hours == 1L ? " hour ago" : " hours ago");
        }
        if (minutes >= 1L) {
            return minutes + (minutes == 1L ? " minute ago" : " minutes ago");
        }
        return seconds + (seconds == 1L ? " second ago" : " seconds ago");
    }

    /**
     * The language's name as shown to the user. openLocalNews uses it in a preference key, so a
     * saved location belongs to one display language.
     */
    public static String getDeviceLanguageName() {
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * Parses with the default locale and time zone; any failure, null input included, yields 0.
     */
    public static long parseDateToMillis(String date, String format) {
        SimpleDateFormat customDateFormat = new SimpleDateFormat(format);
        long millis = 0;
        try {
            millis = customDateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatCurrentDate(String format) {
        SimpleDateFormat customDateFormat = new SimpleDateFormat(format);
        return customDateFormat.format(new Date());
    }

    /**
     * timestamp is in seconds and is multiplied by 1000. A null or blank timezone uses the device
     * zone. Example: 0 with "UTC" and pattern "yyyy" gives "1970". Any formatting error returns
     * "".
     */
    public static String formatTimestamp(long timestamp, String timezone, String format) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = null;
            if (timezone != null && !TextUtils.isEmpty(timezone)) {
                timeZone = TimeZone.getTimeZone(timezone);
            } else {
                timeZone = TimeZone.getDefault();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(timeZone);
            return sdf.format(new Date(timestamp * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * epochSeconds is a decimal string of seconds, formatted in the device time zone with the
     * en-IN locale. For example "86400" is one day after the epoch. A null or blank pattern uses
     * "yyyy-MM-dd kk:mm:ss", and non-numeric or null input returns "".
     */
    public static String formatEpochSeconds(String epochSeconds, String outputFormat) {
        try {
            outputFormat = outputFormat != null && !TextUtils.isEmpty(outputFormat) ? outputFormat : "yyyy-MM-dd kk:mm:ss";
            Long longVar = Long.parseLong(epochSeconds);
            return new SimpleDateFormat(outputFormat, new Locale("en", "IN")).format(new Date(longVar * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds offsetInSeconds before formatting, so an offset of 3600 shows the time one hour later.
     * A negative offset moves it back. Bad input returns "".
     */
    public static String formatEpochWithOffset(String epochSeconds, String outputFormat, int offsetInSeconds) {
        try {
            outputFormat = outputFormat != null && !TextUtils.isEmpty(outputFormat) ? outputFormat : "yyyy-MM-dd kk:mm:ss";
            Long longVar = Long.parseLong(epochSeconds);
            SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, new Locale  ("en", "IN"));
            Date d = new Date(longVar * 1000L);
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            cal.add(Calendar.SECOND, offsetInSeconds);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads dateString as UTC, then formats and re-parses it in the device zone, which keeps the
     * same instant. The 1000 ms minimum resolution lets DateUtils report seconds. A string that
     * does not parse returns "".
     */
    public static CharSequence getRelativeTimeText(String dateString) {
        CharSequence relativeTimeText = "";
        try {
            SimpleDateFormat calenderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            calenderFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = calenderFormat.parse(dateString);
            SimpleDateFormat fmtOfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            fmtOfDate.setTimeZone(TimeZone.getDefault());
            String dateStr = fmtOfDate.format(date);
            Date dateParsed = fmtOfDate.parse(dateStr);
            relativeTimeText = DateUtils.getRelativeTimeSpanString(dateParsed.getTime(), System.currentTimeMillis(), 1000);
        } catch (ParseException e) {
        }
        return relativeTimeText;
    }

    /**
     * Compares at day precision using "dd-MM-yyyy". The parser reads only the leading date, so
     * trailing text such as a time is ignored. The lenient parser rolls invalid days over, for
     * example day 32 into the next month. Null, empty or unparseable input returns false.
     */
    public static boolean isSameDate(String firstDate, String secondDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            if (firstDate != null && !TextUtils.isEmpty(firstDate) && secondDate != null && !TextUtils.isEmpty(secondDate)) {
                Date date = format.parse(secondDate);
                if (format.parse(firstDate).equals(date)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when platFormConfig.objectCategory equals "lite" ignoring case. A missing config
     * is treated as not lite, unlike getObjectCategory, whose default is "lite".
     */
    public static boolean isLiteCategory(Context context) {
        String objCategory = "";
        try {
            objCategory=AppConfiguration.getInstance(context).platFormConfig.objectCategory;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (objCategory != null && !TextUtils.isEmpty(objCategory) && objCategory.equalsIgnoreCase("lite")) {
            return true;
        }
        return false;
    }

    public static String getUtilityConstant() {

        return UtilityConstants.b;
    }

    /**
     * Sets the public adsFlagged field.
     */
    public static void setAdsFlagged(boolean value) {
        adsFlagged = value;
    }

    /**
     * Reads AppConfiguration's static notificationsEnabled switch.
     */
    public static boolean areNotificationsEnabled() {
        return AppConfiguration.notificationsEnabled;
    }

    /**
     * expiryDate is epoch seconds. It is formatted to second precision in the device zone, parsed
     * back and compared with the current time, so an expiry of "0" is always expired. A
     * non-numeric value throws NumberFormatException, and null or empty returns false.
     */
    public static boolean isExpired(String expiryDate) throws ParseException {
        if (expiryDate != null && !TextUtils.isEmpty(expiryDate)) {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String parsedDate = formatTimestamp(Long.parseLong(expiryDate), "", "dd-MM-yyyy HH:mm:ss");
            Date parsedDateObj = format.parse(parsedDate);
            return System.currentTimeMillis() > parsedDateObj.getTime();
        }
        return false;
    }

    /**
     * True only when optInt reads 1. optInt coerces "1" or 1.0 to 1 and returns 0 for a missing
     * key. A null object is caught and gives false.
     */
    public static boolean isFlagEnabled(JSONObject object, String key) {
        boolean enabled = false;
        try {
            if (object.optInt(key) == 1) {
                enabled = true;
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * Paints a horizontal three-stop gradient across the view's current width. It reads the first
     * three colours, and its only caller, applyPinPostStyle, always passes three.
     */
    private static void applyThreeColorGradientBackground(final View view, String[] colors) {
        List<String> colorList = Arrays.asList(colors);
        if (colorList != null && colorList.size() > 1) {
            final int startColor = Color.parseColor(colorList.get(0));
            final int midColor = Color.parseColor(colorList.get(1));
            final int endColor = Color.parseColor(colorList.get(2));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

                @Override
                public Shader resize(int width,
                                     int height) {
                    // The width is read from the view when the drawable is resized, not from the
                    // size passed in. A view that has not been laid out yet has width 0.
                    float mWidth = view.getWidth();


                    LinearGradient linGrad = new LinearGradient(0, 0, mWidth, 0,

                            new int[]{startColor, midColor, endColor},

                            new float[]{0, 0.5f, 1f},

                            Shader.TileMode.REPEAT);
                    return linGrad;
                }
            };
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(shaderFactory);
            view.setBackground(p);


        }

    }

    /**
     * Paints a top-to-bottom gradient from colors[0] to colors[1]. The stop at 0.5 means the end
     * colour is reached halfway down and fills the lower half.
     */
    public static void applyTwoColorGradientBackground(final View view, String[] colors) {
        List<String> colorList = Arrays.asList(colors);

        if (colorList != null && colorList.size() > 1) {

            final int startColor = Color.parseColor(colorList.get(0));
            final int endColor = Color.parseColor(colorList.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

                @Override

                public Shader resize(int width,

                                     int height) {
                    float mHeight = view.getHeight();

                    LinearGradient linGrad = new LinearGradient(0, 0, 0, mHeight,

                            new int[]{startColor, endColor},

                            new float[]{0, 0.5f},

                            Shader.TileMode.REPEAT);

                    return linGrad;

                }

            };

            PaintDrawable p = new PaintDrawable();

            p.setShape(new RectShape());

            p.setShaderFactory(shaderFactory);

            view.setBackground(p);

        }

    }

    /**
     * Inserts a two-digit alpha after "#". Example: "#1A2B3C" with 0.5 gives round(127.5) = 128,
     * hex "80", so "#801A2B3C"; with 0.0 the hex "0" is padded to "00". The input must be #RRGGBB,
     * because a colour that already has alpha would end up with ten digits.
     */
    private static String applyColorAlpha(String color, double alpha) {
        String alphaHex = Long.toHexString(Math.round(alpha * 255));
        if (alphaHex.length() == 1) {
            alphaHex = "0" + alphaHex;
        }
        color = color.replace("#", "#" + alphaHex);
        return color;
    }

    /**
     * Raw 16-byte MD5 digest, or null when the platform has no MD5 provider.
     */
    private static byte[] md5Bytes(byte[] input) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(input);
            return messagedigest.digest();

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The digest is read as a signed BigInteger, made non-negative and written in base 36, so the
     * output length varies. s.getBytes() uses the platform default charset.
     */
    static String md5Base36Hash(String s) {
        return new BigInteger(md5Bytes(s.getBytes())).abs().toString(36);
    }

    /**
     * Returns the YouTube video id from the url, null if none is found, or an empty string on error.
     */
    public static String extractYoutubeVideoId(String url) {
        // The regular expression captures the text after a marker such as youtu.be/ or embed/ up
        // to the first #, & or ?. For example, youtu.be/abc123?t=5 gives abc123. Anything the
        // pattern does not match goes to extractYoutubeId.
        String vId;
        try {
            String expression = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);

            if (matcher.matches()) {
                vId = matcher.group(1);
            } else {
                vId = extractYoutubeId(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vId = "";
        }

        return vId;
    }

    /**
     * With "?v=", exactly the next 11 characters are taken; a shorter URL throws, and the caller
     * turns that into "". Embed and shorts URLs return everything after the marker, any query
     * string included. Other URLs return null.
     */
    private static String extractYoutubeId(String url) {
        String videoId;
        if (url.contains("?v=")) {
            int start = url.indexOf("?v=") + 3;
            videoId = url.substring(start, start + 11);
        } else {
            if (url.contains("//www.youtube.com/embed/")) {
                String[] parts = url.split("www.youtube.com/embed/");
                if (parts.length == 2) {
                    return parts[1];
                }
            } else if (url.contains("//www.youtube.com/shorts/")) {
                String[] parts = url.split("www.youtube.com/shorts/");
                if (parts.length == 2) {
                    return parts[1];
                }
            }
            videoId = null;
        }
        return videoId;
    }

    public static Boolean isYoutubeUrl(String url) {
        if (url == null) {
            return false;
        }
        if (URLUtil.isValidUrl(url)) {
            return "www.youtube.com".equals(Uri.parse(url).getHost());
        }
        return false;
    }

    /**
     * Width in pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Height in pixels from the default display's metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Height in pixels from Display.getSize.
     */
    public static int getWindowHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Stacks a grey "ADVERTISEMENT" label above the ad view; the padding and margin values are raw
     * pixels. The ad view must not already have a parent, because addView throws
     * IllegalStateException in that case.
     */
    public static LinearLayout buildAdvertisementLayout(Context context, AdManagerAdView unifiedNativeAdView) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 10, 0, 30);
        linearLayout.setBackgroundColor(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.adv_bg));
        TextView textView = new TextView(context);
        textView.setText("ADVERTISEMENT");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = 10;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#888888"));
        linearLayout.addView(textView);
        linearLayout.addView(unifiedNativeAdView);
        return linearLayout;
    }

    /**
     * The word count is divided by 3 before any rounding. Below 60 the text is seconds, rounded to
     * the nearest 10 with a floor of 10: 90 words give 30, so "30 seconds read". From 60 up it is
     * minutes, value × 10/6 / 100, rounded. For example 600 words give 200 and 3.33, so "3 minutes
     * read".
     */
    public static String getReadTimeText(int wordCount) {
        String timeText;
        wordCount = wordCount / 3;
        if (wordCount < 60) {
            long seconds = (Math.round(wordCount / 10.0) * 10);
            if (seconds == 0) {
                seconds = 10;
            }
            timeText = seconds + " seconds read";
        } else {
            // Example at the boundary: 180 words give 60, and 60 × 1.667 / 100 rounds to 1, so "1
            // minute read".
            int minute = (int) Math.round(wordCount * (10 / 6.0) / 100.0);
            if (minute > 1) {
                timeText = minute + " minutes read";
            } else {
                timeText = minute + " minute read";
            }

        }
        return timeText;
    }

    /**
     * Picks the media badge for a card and returns a code: 1 for the play and audio icons, 2 for
     * the gallery icon and 0 for web story, shorts or no icon. The checks run in order, so a story
     * that is both gallery and video gets the play icon.
     */
    public static int applyStoryMediaIcon(final NewsStory story, final ImageView view, final boolean showVideoBtnOnImage, final Context context, boolean isGalleryEnabled, boolean isVideoEnabled) {

        view.setVisibility(View.VISIBLE);

        if (showVideoBtnOnImage && isVideoEnabled) {
            // Only this branch rewrites the layout params, centring the icon at 40dp. The other
            // branches do not restore them, so a recycled view keeps the centred placement.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.height = (int) Helper.dpToPx(context, 40);
            params.width = (int) Helper.dpToPx(context, 40);
            view.setLayoutParams(params);
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
            return 1;
        } else if ((story.isGallery && story.isVideo) && isGalleryEnabled && isVideoEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
            return 1;
        } else if (story.postType.equalsIgnoreCase("audio")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_audio);
            return 1;
        } else if (story.postType.equalsIgnoreCase("web_story")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_webstory);
            return 0;
        } else if (story.postType.equalsIgnoreCase("shorts")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
            return 0;
        } else if (story.isGallery && isGalleryEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.galleryicon);
            return 2;
        } else if (story.isVideo && isVideoEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
            return 1;
        } else {
            view.setVisibility(View.GONE);
            return 0;
        }
    }

    /**
     * Same badge choice as applyStoryMediaIcon, but web story and shorts are read from
     * categoryType, and they are checked before audio. The optional iconLayout is shown or hidden
     * together with the icon.
     */
    public static void showStoryMediaIcon(NewsStory story, ImageView view, boolean showVideoBtnOnImage, Context context, boolean isGalleryEnabled, boolean isVideoEnabled, RelativeLayout iconLayout) {
        if (iconLayout != null) {
            iconLayout.setVisibility(View.VISIBLE);
        }
        view.setVisibility(View.VISIBLE);
        if (showVideoBtnOnImage && isVideoEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
        } else if (story.isGallery && story.isVideo && isGalleryEnabled && isVideoEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
        } else if (story.categoryType.equalsIgnoreCase("web_story")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_webstory);
        } else if (story.categoryType.equalsIgnoreCase("shorts")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
        } else if (story.postType.equalsIgnoreCase("audio")) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_audio);
        } else if (story.isGallery && isGalleryEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.galleryicon);
        } else if (story.isVideo && isVideoEnabled) {
            view.setImageResource(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.youtube_play_icon);
        } else {
            if (iconLayout != null) {
                iconLayout.setVisibility(View.GONE);
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before closing every activity in the task. When the alert-ad config is enabled and a
     * network is present, CustomAlertDialogActivity takes the question instead. A missing ads
     * config is caught, which leaves the plain dialog.
     */
    public static void confirmExit(final Activity activity) {

        PlatformConfig platFormConfig = AppConfiguration.getInstance().platFormConfig;
        AdConfig mAdConfig = null;

        try {
            mAdConfig = platFormConfig.appAdsConfig.alerdAdsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean showAlertAdDialog = false;
        if (mAdConfig != null && mAdConfig.isEnable()) {
            showAlertAdDialog = true;
        }


        if (showAlertAdDialog && Helper.isNetworkAvailable(activity)) {

            activity.startActivity(new Intent(activity, CustomAlertDialogActivity.class).putExtra("MSG", "Are you sure you want to exit the app?"));
        } else {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, com.ralvotor.whitelabel.eightpmprimetime.R.style.AlertDialogCustom))
                    .setTitle(AppConfiguration.getInstance(activity).appName)
                    .setMessage("Are you sure you want to exit the app?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // finishAffinity closes this activity and every activity below it in
                            // the same task.
                            activity.finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();

        }


    }

    /**
     * Two-letter initials in upper case: one word gives its first two letters ("al" gives "AL"),
     * more words give the first letter of the first two. A one-letter name, or leading spaces that
     * make array[0] empty, throws inside the try and returns "".
     */
    public static String getInitials(String name) {
        try {
            AppLog.error("getShortName", "name - " + name);
            if (isNonEmpty(name)) {

                String[] array = name.split(" +");
                AppLog.error("getShortName", "name array- " + array);


                if (array.length > 0) {
                    String shortName = (array.length == 1) ? (array[0].substring(0, 2)) : (array[0].substring(0, 1) + array[1].substring(0, 1));
                    return shortName.toUpperCase();
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reformats "yyyy-MM-dd kk:mm:ss" into "MMM dd, yyyy" using the default locale's month names.
     * A parse failure returns null; the input must be non-null.
     */
    public static String formatMonthDateShort(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date;
        String newString;
        try {
            date = formatter.parse(dateInString);
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd, yyyy");
            newString = formatter2.format(date);

        } catch (ParseException pe) {
            pe.printStackTrace();
            newString = null;
        }

        return newString;
    }

    /**
     * Same conversion as formatMonthDateShort, but null input and any exception both return null.
     */
    public static String formatDateMonthDayYear(String dateInString) {
        if (dateInString == null) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date;
        String newString = "";
        try {
            date = formatter.parse(dateInString);
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd, yyyy");
            newString = formatter2.format(date);
            return newString;

        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return null;
    }

    /**
     * Like formatDateMonthDayYear, with a two-digit year.
     */
    public static String formatDateMonthDayShortYear(String dateInString) {
        if (dateInString == null) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date;
        String newString = "";
        try {
            date = formatter.parse(dateInString);
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd, yy");
            newString = formatter2.format(date);
            return newString;

        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only on the four manufacturers named in the check. Three get an auto-start request and
     * the other a battery-optimisation request. The "action_taken_for_push" flag is saved as soon
     * as the dialog is shown and again by either button.
     */
    public static void showOemAutoStartDialog(final Context context) {
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();

            String dialogTitle;
            String dialogMessage;
            String buttonTitle = "Allow";

            if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer)) {
                dialogTitle = "Please Enable Auto Start";
                dialogMessage = "To deliver notification properly we need auto start permission for " + context.getResources().getString(R.string.app_name) + ".";
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                dialogTitle = "Please Disable Battery Optimization";
                dialogMessage = "Please disable battery optimization for " + context.getResources().getString(R.string.app_name) + ". To deliver notification properly.";
            } else {
                buttonTitle = "";
                dialogTitle = "";
                dialogMessage = "";
            }

            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // The flag is saved before the settings screen is tried, so it is recorded
                        // even when the intent fails.
                        saveBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);
                        Intent intent = new Intent();
                        String manufacturer = Build.MANUFACTURER;
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            launchAutoStartSettings(intent, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            launchAutoStartSettings(intent, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", context);
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            launchAutoStartSettings(intent, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", context);
                        } else {
                            // Without a known auto-start screen, the system battery-optimisation
                            // list opens.
                            Intent _Intent = new Intent();
                            _Intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            context.startActivity(_Intent);
                        }
                    } catch (Exception e) {
                    }

                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    saveBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);
                    dialog.cancel();
                }
            });
            builder.setCancelable(false);
            builder.show();
            saveBooleanPref(context, Helper.class.getName(), "action_taken_for_push", true);
        }
    }

    /**
     * Starts the vendor screen only if some installed activity resolves to that component.
     * Otherwise nothing opens and no exception is raised.
     */
    private static void launchAutoStartSettings(Intent intent, String packageName, String activityName, Context context) {
        intent.setComponent(new ComponentName(packageName, activityName));
        if (context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * Confirms, then deletes this app's cache directory recursively. The clear_cache event is
     * logged with 1 only when deleteRecursively reports success; the No button logs 0.
     */
    public static void showClearCacheDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cache Data")
                .setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        File dir = context.getCacheDir();
                        if (dir != null && dir.isDirectory()) {
                            FileUtils.deleteRecursively(dir);
                            if (FileUtils.deleteRecursively(dir)) {
                                AnalyticsTracker.getInstance(context).logStatusEvent("clear_cache", 1);
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AnalyticsTracker.getInstance(context).logStatusEvent("clear_cache", 0);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * "Go to settings" opens this app's own details page in system settings, where permissions can
     * be switched on.
     */
    public static void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission Access")
                .setMessage("To continue, go to settings and turn on permission")
                .setCancelable(true)
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                })
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Converts with the current font scale and truncates toward zero.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by density with no rounding; at density 2.0, 30px gives 15.0dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 so that an (int) cast rounds: 15dp at density 1.5 is 22.5 + 0.5 = 23.0, which gives
     * 23.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Example: 800 to 1279 pixels give 3 columns, 1280 to 1919 give 4, 1920 or more give 5, and
     * anything narrower gives 2.
     */
    public static int getGridColumnCount(int width) {
        int columnCount = 2;
        AppLog.debug(logTag + " : setGridViewCol screen_width" + width);
        if (width >= 1920) {
            columnCount = 5;
        } else if (width >= 1280) {
            columnCount = 4;
        } else if (width >= 800) {
            columnCount = 3;
        } else {
            columnCount = 2;
        }
        return columnCount;
    }

    /**
     * True whenever any active network exists, even one that cannot reach the internet. Needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Uses the absolute difference, so the order of the two times does not matter, and truncates:
     * 90,000 ms in MINUTES gives 1.
     */
    public static long elapsedTimeIn(long begin, long end, TimeUnit timeUnit) {
        return timeUnit.convert(Math.abs(end - begin), TimeUnit.MILLISECONDS);
    }

    /**
     * Whole days between now and the timestamp, truncated toward zero. 36 hours ahead gives 1, and
     * 36 hours in the past gives -1.
     */
    public static int daysUntil(long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();
        long then = timestamp;
        return (int) ((then - now) / (24 * 60 * 60 * 1000));
    }

    /**
     * Compares in whole hours, each truncated: with a 24-hour interval, 23 h 59 min gives 23 and
     * returns false. A zero interval is always elapsed, and a null Long is caught and returns
     * false.
     */
    private static boolean isIntervalElapsed(Long now, Long lastDate, Long interval) {

        try {
            long diffInMillis = now - lastDate;
            long diffInHour = TimeUnit.HOURS.convert(diffInMillis, TimeUnit.MILLISECONDS);
            Long timeIntervalInHour = TimeUnit.HOURS.convert(interval, TimeUnit.MILLISECONDS);
            if (diffInHour >= timeIntervalInHour) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Rate-limits the forced-upgrade prompt by the config's interval in hours. It returns true
     * only when a force update applies and the interval has passed since "saved_date", then moves
     * saved_date to now.
     */
    public static boolean shouldShowUpgradeDialog(Context context) {
        AppUpgradeConfig appUpgradeConfig = null;

        final Date date = new Date();
        SharedPreferences prefs = context.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            appUpgradeConfig = AppConfiguration.getInstance(context).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appUpgradeConfig != null) {
            final int upgradeInterval = appUpgradeConfig.getInterval();
            boolean isUpgradeDialogNeedtoShow = false;
            try {
                Long upgradeIntervalInMillis = TimeUnit.HOURS.toMillis(upgradeInterval);
                // With no saved date, the default is exactly one interval ago, so the first check
                // counts as elapsed.
                long lastDateInMillis = prefs.getLong("saved_date", date.getTime() - upgradeIntervalInMillis);
                isUpgradeDialogNeedtoShow = isIntervalElapsed(date.getTime(), lastDateInMillis, upgradeIntervalInMillis);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // saved_date is written only when the prompt is due. A force update that is not due
            // leaves the timer running from the last prompt.
            if (shouldForceUpdate(context, appUpgradeConfig) && isUpgradeDialogNeedtoShow) {
                editor.putLong("saved_date", date.getTime());
                editor.apply();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * True only when the config demands a force update and the installed version is lower than the
     * config's version. A non-numeric version part throws inside compareVersions, is caught here
     * and returns false.
     */
    private static Boolean shouldForceUpdate(Context context, AppUpgradeConfig mAppUpgradeConfig) {

        try {
            if (mAppUpgradeConfig.isForceUpdate()) {
                String currentAppVersion = getAppVersionName(context);
                if (currentAppVersion != null && !TextUtils.isEmpty(currentAppVersion)) {
                    int resultOfComparison = compareVersions(currentAppVersion, mAppUpgradeConfig.getAppVersionFromConfig());
                    if (resultOfComparison == -1) {
                        System.out.println("appVersionFromConfig is greater than currentAppVersion");
                        return true;
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares dot-separated numeric parts from the left: "1.10" against "1.9" gives 1 because 10
     * > 9. If all shared parts are equal, the longer version is greater, so "1.2" against "1.2.0"
     * gives -1.
     */
    private static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.min(parts1.length, parts2.length);
        int result = 0;

        for (int i = 0; i < length; i++) {
            final int sub1 = Integer.valueOf(parts1[i]);
            final int sub2 = Integer.valueOf(parts2[i]);

            if (sub1 < sub2) {
                result = -1;
                break;
            }
            if (sub1 > sub2) {
                result = 1;
                break;
            }
        }

        if (result == 0 && parts1.length != parts2.length) {
            result = parts1.length > parts2.length ? 1 : -1;
        }


        return result;
    }

    /**
     * Returns "lite" when the config is missing or the value is empty.
     */
    public static String getObjectCategory(Context context) {
        String objCategory;
        try {
            objCategory = AppConfiguration.getInstance(context).platFormConfig.objectCategory;
        } catch (Exception e) {
            e.printStackTrace();
            objCategory = "lite";
        }
        if(isNonEmpty(objCategory)){
            return  objCategory;
        }
        return "lite";
    }

    /**
     * versionName of the installed package, or null if the lookup fails.
     */
    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String appVersionName = null;
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            appVersionName = info.versionName;

        } catch (Exception e) {
            AppLog.error(Helper.class.getSimpleName(), "getAppVersion :: Exception==" + e.toString());

        }
        return appVersionName;
    }

    /**
     * False on a device in TV UI mode even when Play services are present.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        return isNotTelevision(context)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Decides by the current UI mode type, not by the hardware.
     */
    public static boolean isNotTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return false;
    }


    /**
     * A stored story matches when the postIds are equal ignoring case, or when both guids are
     * non-empty and equal ignoring case. Null entries in the list are skipped.
     */
    public static boolean containsStory(ArrayList<NewsStory> mBookmarkPost, NewsStory storyAtIndex) {
        boolean found = false;
        for (NewsStory story : mBookmarkPost) {
            if (story != null) {
                if ((story.postId == null || !story.postId.equalsIgnoreCase(storyAtIndex.postId))
                        && (story.guid == null || TextUtils.isEmpty(story.guid) || TextUtils.isEmpty(storyAtIndex.guid)
                        || !story.guid.equalsIgnoreCase(storyAtIndex.guid))) {
                    continue;
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * The "videos" extra carries a single id string extracted from url.
     */
    private static Intent buildLiveVideoIntent(Activity activity, String url) {
        Intent intent = null;
        String videoId = extractYoutubeVideoId(url);
        intent = new Intent(activity, LiveVideoActivity.class);
        intent.putExtra("videos", videoId);
        return intent;
    }

    /**
     * Chooses the live TV screen from the newer LiveTvSettingsConfig, falling back to the older
     * LiveTvConfig when the newer one or its type is missing. An enabled vidgyor config overrides
     * the configured type in both paths. Returns null when no config has a type.
     */
    public static Intent buildLiveTvIntent(final Context context) {
        Intent intent = null;
        LiveTvSettingsConfig mLiveTvSettingsConfig = AppConfiguration.getInstance(context).getLiveTvSettingsConfig();
        if (mLiveTvSettingsConfig != null && mLiveTvSettingsConfig.type != null) {
            String liveTvType = mLiveTvSettingsConfig.type;
            String channelName = "";
            if (AppConfiguration.getInstance().platFormConfig != null) {
                FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                if (featuresConfig != null && featuresConfig.getVidgyorConfig() != null
                        && featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                    channelName = featuresConfig.getVidgyorConfig().getChannelName();
                    liveTvType = "vidgyor";
                }
            }

            // The vidgyor screen needs a non-empty channel name. If vidgyor is enabled without
            // one, the type is already "vidgyor", so no later branch matches and this path returns
            // null.
            if (liveTvType.equalsIgnoreCase("vidgyor") && isNonEmpty(channelName)) {
                intent = new Intent(context, LiveTVFullScreenActivity.class);
                intent.putExtra("channelName", channelName);
                intent.putExtra("packageName", context.getPackageName());
            } else if (liveTvType.equalsIgnoreCase("youtube")) {
                String videoId = extractYoutubeVideoId(mLiveTvSettingsConfig.liveTvUrl);
                intent = new Intent(context, LiveVideoActivity.class);
                intent.putExtra("videos", videoId);
            } else if (liveTvType.equalsIgnoreCase("weblink")) {
                intent = new Intent(context, LiveTvInWebViewActivity.class);
                intent.putExtra("url", mLiveTvSettingsConfig.liveTvUrl);

            } else if (liveTvType.equalsIgnoreCase("native")) {

                if (mLiveTvSettingsConfig.playerType.equalsIgnoreCase("jwplayer")) {
                    intent = new Intent(context, LiveTvJWPlayerActivity.class);
                    intent.putExtra("video_url", mLiveTvSettingsConfig.liveTvUrl);
                    intent.putExtra("jw_player_key", mLiveTvSettingsConfig.JwPlayerKey);
                    intent.putExtra("video_url_type", "native");
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", mLiveTvSettingsConfig.liveTvUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }
        } else {
            LiveTvConfig mLiveTvConfig = AppConfiguration.getInstance(context).getLiveTvConfig();
            if (mLiveTvConfig != null && mLiveTvConfig.type != null) {
                String liveTvType = mLiveTvConfig.type;
                String channelName = "";
                if (AppConfiguration.getInstance().platFormConfig != null) {
                    FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                    if (featuresConfig != null && featuresConfig.getVidgyorConfig() != null
                            && featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                        channelName = featuresConfig.getVidgyorConfig().getChannelName();
                        liveTvType = "vidgyor";
                    }
                }

                if (liveTvType.equalsIgnoreCase("vidgyor") && isNonEmpty(channelName)) {
                    intent = new Intent(context, LiveTVFullScreenActivity.class);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("packageName", context.getPackageName());
                } else if (liveTvType.equalsIgnoreCase("youtube")) {
                    String videoId = extractYoutubeVideoId(mLiveTvConfig.liveTvYoutubeUrl);
                    intent = new Intent(context, LiveVideoActivity.class);
                    intent.putExtra("videos", videoId);
                } else if (liveTvType.equalsIgnoreCase("weblink")) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", mLiveTvConfig.liveTvYoutubeUrl);
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", mLiveTvConfig.liveTvYoutubeUrl);
                    intent.putExtra("video_url_type", "native");

                }
            }
        }
        return intent;
    }

    /**
     * Same choice as buildLiveTvIntent, but youtube intents come from buildLiveVideoIntent; the
     * extras end up the same.
     */
    public static Intent buildLiveTvIntentFromActivity(Activity context) {
        Intent intent = null;
        LiveTvSettingsConfig mLiveTvSettingsConfig = AppConfiguration.getInstance(context).getLiveTvSettingsConfig();
        if (mLiveTvSettingsConfig != null && mLiveTvSettingsConfig.type != null) {
            String liveTvType = mLiveTvSettingsConfig.type;
            String channelName = "";
            if (AppConfiguration.getInstance().platFormConfig != null) {
                FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                if (featuresConfig != null && featuresConfig.getVidgyorConfig() != null
                        && featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                    channelName = featuresConfig.getVidgyorConfig().getChannelName();
                    liveTvType = "vidgyor";
                }
            }

            if (liveTvType.equalsIgnoreCase("vidgyor") && isNonEmpty(channelName)) {
                intent = new Intent(context, LiveTVFullScreenActivity.class);
                intent.putExtra("channelName", channelName);
                intent.putExtra("packageName", context.getPackageName());
            } else if (liveTvType.equalsIgnoreCase("youtube")) {
                intent = buildLiveVideoIntent(context, mLiveTvSettingsConfig.liveTvUrl);
            } else if (liveTvType.equalsIgnoreCase("weblink")) {
                intent = new Intent(context, LiveTvInWebViewActivity.class);
                intent.putExtra("url", mLiveTvSettingsConfig.liveTvUrl);

            } else if (liveTvType.equalsIgnoreCase("native")) {

                if (mLiveTvSettingsConfig.playerType.equalsIgnoreCase("jwplayer")) {
                    intent = new Intent(context, LiveTvJWPlayerActivity.class);
                    intent.putExtra("video_url", mLiveTvSettingsConfig.liveTvUrl);
                    intent.putExtra("jw_player_key", mLiveTvSettingsConfig.JwPlayerKey);
                    intent.putExtra("video_url_type", "native");
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", mLiveTvSettingsConfig.liveTvUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }
        } else {
            LiveTvConfig mLiveTvConfig = AppConfiguration.getInstance(context).getLiveTvConfig();
            if (mLiveTvConfig != null && mLiveTvConfig.type != null) {
                String liveTvType = mLiveTvConfig.type;
                String channelName = "";
                if (AppConfiguration.getInstance().platFormConfig != null) {
                    FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                    if (featuresConfig != null && featuresConfig.getVidgyorConfig() != null
                            && featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                        channelName = featuresConfig.getVidgyorConfig().getChannelName();
                        liveTvType = "vidgyor";
                    }
                }

                if (liveTvType.equalsIgnoreCase("vidgyor") && isNonEmpty(channelName)) {
                    intent = new Intent(context, LiveTVFullScreenActivity.class);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("packageName", context.getPackageName());
                } else if (liveTvType.equalsIgnoreCase("youtube")) {
                    intent = buildLiveVideoIntent(context, mLiveTvConfig.liveTvYoutubeUrl);
                } else if (liveTvType.equalsIgnoreCase("weblink")) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", mLiveTvConfig.liveTvYoutubeUrl);
                } else {
                    intent = new Intent(context, NativeVideoPlayActivity.class);
                    intent.putExtra("video_url", mLiveTvConfig.liveTvYoutubeUrl);
                    intent.putExtra("video_url_type", "native");
                }
            }
        }
        return intent;
    }


    /**
     * Logs a notification tap using the extras written by putNotificationExtras. A bundle without
     * a non-empty "flag" is not from a notification and logs nothing.
     */
    public static void handleNotificationBundle(Context context, Bundle bundle) {
        String title;
        String flag;
        String id;
        String type;
        String sendOn;
        String guid;
        String notificationId;
        String deliveryMethod;

        if (bundle != null && bundle.containsKey("flag")) {
            flag = bundle.getString("flag");
            if (flag != null && !TextUtils.isEmpty(flag)) {
                id = bundle.getString("id");
                type = bundle.getString("type");
                title = bundle.getString("title");
                sendOn = bundle.getString("sentOn");
                guid = bundle.getString("guid");
                notificationId = bundle.getString("notificationId");
                deliveryMethod = bundle.getString("deliveryMethod");
                AnalyticsTracker.getInstance(context).logNotificationTap(title, type, sendOn, id, guid, notificationId, deliveryMethod);
            }
        }
    }

    /**
     * Logs where the notification came from, only for bundles carrying a non-empty "flag".
     */
    public static void handleNotificationClick(Context context, Bundle bundle, String deliveredFrom) {
        if (bundle != null && bundle.containsKey("flag")) {
            String flag = bundle.getString("flag");
            if (flag != null && !TextUtils.isEmpty(flag)) {
                AnalyticsTracker.getInstance(context).logNotificationStatus(deliveredFrom);
            }
        }
    }

    /**
     * Lazily created; the instance is stateless, so the exact object returned does not matter.
     */
    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }


    /**
     * Requests the source data for this website key and caches the raw JSON as "source_data" in
     * the AppConfig RwPref. The main screen then opens on both success and error. context must be
     * an Activity, because startMainActivityNewDesign casts it.
     */
    private static void fetchSourceDataAndOpen(final Context context) {
        String source_api_url = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;

        Response.Listener<JSONObject> sourceApiResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        RwPref mSharedPreference = RwPref.getInstance(context, "AppConfig");
                        mSharedPreference.putString("source_data", response.toString());
                        mSharedPreference.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failure starting the main screen is retried once.
                try {
                    startMainActivityNewDesign(context);
                } catch (Exception ex) {
                    startMainActivityNewDesign(context);
                }

            }
        };
        Response.ErrorListener sourceApiErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                startMainActivityNewDesign(context);
            }
        };
        RequestManager.getInstance(context).requestJson(source_api_url, sourceApiResponseListener, sourceApiErrorListener, true, false);
    }

    /**
     * context must be an Activity, because ProgressHud.create casts it. Without a network, the
     * error dialog is shown and ssoCallback is never called. A response with status false
     * dismisses the progress indicator and calls neither callback.
     */
    public static void fetchAppConfig(final Context context, final SsoLoginHelper.SsoCallback ssoCallback) {
        if (Helper.isNetworkAvailable(context)) {
            String configUrl = Helper.getConfigUrl(context);

            final ProgressHud progressHud = ProgressHud.create((Activity) context)
                    .setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                    .setLabel("Please wait...")
                    .setDetailsLabel("")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();

            RequestManager.getInstance(context).requestJson(configUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                        // The saved copy of the config is written only when status is true. Parse
                        // errors are reported through the error callback.
                        Boolean config_status = response.getBoolean("status");
                        if (config_status) {

                            JSONObject data_object = response.getJSONObject("data");
                            // The toolbar is styled before the JSON is saved. If styling throws,
                            // for instance on a context without a support action bar, onError2
                            // runs and the copy is not saved.
                            AppConfiguration.getInstance().setAppConfigurationData(data_object.toString());

                            // If the new data still has no design or toolbarConfig,
                            // applyToolbarStyle requests the config again through this method.
                            applyToolbarStyle(context);

                            saveStringPref(context, "AppConfig", "AppConfigData", data_object.toString());
                            AppConfiguration.fontWork(context);

                            ssoCallback.onSuccess2(response,"");

                        }

                    } catch (Exception e) {
                        ssoCallback.onError2(new VolleyError(e),"");
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressHud.isShowing()) {
                        progressHud.dismiss();
                    }

                    ssoCallback.onError2(error,"");

                }
            }, false, false);


        } else {
            showNetworkErrorDialog(context);
        }
    }

    /**
     * The only button is "Quit", which finishes the activity, so context must be an Activity. Back
     * still dismisses the dialog because it stays cancelable.
     */
    private static void showNetworkErrorDialog(Context context) {
        try {

            final Context mContext = context;

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setNegativeButton("Quit", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ((Activity) mContext).finish();
                                }
                            })
                    .create();

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates the diagonal in inches from pixels and dpi and maps it to a tier: under 4 gives 2,
     * 4 up to 6 gives 3, 6 up to 7 gives 4, and 7 or more gives 5.
     */
    public static int getDeviceScreenTier(Context context) {
        final DisplayMetrics metrics = new DisplayMetrics();

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        int x = metrics.widthPixels;
        int y = metrics.heightPixels;


        // Example: 1080 × 2400 pixels at 400 dpi both ways give 2.7 and 6.0 inches, a diagonal of
        // about 6.58, so tier 4.
        final double screenSize = Math.sqrt(Math.pow(x / metrics.xdpi, 2.0) + Math.pow(y / metrics.ydpi, 2.0));

        int screenTier = 2;
        if (screenSize >= 7.0) {
            screenTier = 5;
        } else if (screenSize >= 6.0) {
            screenTier = 4;
        } else if (screenSize >= 4.0) {
            screenTier = 3;
        } else {
            screenTier = 2;
        }
        return screenTier;
    }

    /**
     * Photo posts open the gallery. Anything else opens the detail screen over only the news,
     * videos, photos and review posts.
     */
    public static void openStoryAtPosition(Context context, List<NewsStory> stories, int position, Category category, String storyReferrer) {
        NewsStory news = stories.get(position);
        if (news.postType.equalsIgnoreCase("photos")) {

            openPhotoGallery((Activity) context, stories, position, news);

        } else {
            ArrayList<NewsStory> mFilteredArray = new ArrayList<NewsStory>();
            for (int index = 0; index < stories.size(); index++) {
                NewsStory story = (NewsStory) stories.get(index);
                if (story.postType.equalsIgnoreCase("news")
                        || story.postType.equalsIgnoreCase("videos")
                        || story.postType.equalsIgnoreCase("photos")
                        || story.postType.equalsIgnoreCase("review")) {
                    mFilteredArray.add(story);
                } else {
                    // Each removed post before the tapped one moves the index back by one.
                    // Example: news, ad, news with position 2 becomes position 1, still the second
                    // news post. A tapped post that is itself removed lands on the next kept post.
                    if (index < position) {
                        position--;
                    }
                }
            }
            openStoryDetailActivity(context, mFilteredArray, position, category, storyReferrer);

        }
    }

    /**
     * Story types the detail pager can show go to StoryDetailActivity, or WebSeriesDetailActivity
     * for web series. Photos, web stories and shorts go to their own screens. Any other post type
     * opens nothing.
     */
    public static void openStoryDetail(Activity activity, final ArrayList<NewsStory> stories, int storyPosition, int requestCode, Category category, int currentPage, String storyReferrer) {
        final NewsStory news = stories.get(storyPosition);
        FeaturesConfig mFeaturesConfig = null;
        try {
            mFeaturesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (news.postType.equalsIgnoreCase("news")
                || news.postType.equalsIgnoreCase("videos")
                || news.postType.equalsIgnoreCase("astro")
                || news.postType.equalsIgnoreCase("review")
                || news.postType.equalsIgnoreCase("audio")
                || news.postType.equalsIgnoreCase("web_series")) {

            ArrayList<NewsStory> mFilteredArray = new ArrayList<NewsStory>();
            for (int index = 0; index < stories.size(); index++) {
                NewsStory story = (NewsStory) stories.get(index);
                if (story.postType.equalsIgnoreCase("news")
                        || story.postType.equalsIgnoreCase("videos")
                        || story.postType.equalsIgnoreCase("photos")
                        || story.postType.equalsIgnoreCase("astro")
                        || story.postType.equalsIgnoreCase("review")
                        || story.postType.equalsIgnoreCase("audio")) {
                    mFilteredArray.add(story);
                } else if (story.postType.equalsIgnoreCase("web_series")) {
                    mFilteredArray.add(story);
                }
            }

            // The filtered list also keeps photo posts, so the pager can page through them even
            // though tapping one opens the gallery.
            StoryListHolder.setData(mFilteredArray);

            Intent intent;

            if (news.postType.equalsIgnoreCase("web_series")) {
                intent = new Intent(activity, WebSeriesDetailActivity.class);
                // From these listing screens, or when only one story remains, the web series
                // screen gets an empty list and a category plus postID instead. The primary
                // category is preferred when set.
                if (activity instanceof BookmarkedPostsActivity || activity instanceof SearchActivityNew
                        || activity instanceof UnreadNewsActivity || activity instanceof LocationNewsActivity
                        || activity instanceof NewsForMeActivity || activity instanceof NotificationHubActivity
                        || mFilteredArray.size() == 1) {
                    StoryListHolder.setData(new ArrayList<NewsStory>());
                    if (!TextUtils.isEmpty(news.categoryIdPrimary)) {
                        intent.putExtra("catData", new Category(news.categoryIdPrimary, news.categoryNamePrimary, news.categoryType));
                    } else {
                        intent.putExtra("catData", new Category(news.categoryId, news.categoryName, news.categoryType));
                    }
                    intent.putExtra("postID", news.postId);
                }
            } else {
                intent = new Intent(activity, StoryDetailActivity.class);
            }

            intent.putExtra("story_referrer", storyReferrer);

            // If some category detail is available, add to intent
            if (category != null && isNonEmpty(category.categoryId)) {
                intent.putExtra("category", category);
                intent.putExtra("isPersonalised", category.isPersonalised);
            }

            // Every detail intent carries the page number and the tapped story's index in the
            // filtered list, as a string.
            intent.putExtra("current_page", currentPage);

            intent.putExtra("position", String.valueOf(mFilteredArray.indexOf(news)));

            try {

                // With the read-story feature on, the screen is started for a result under
                // requestCode.
                if (mFeaturesConfig != null && mFeaturesConfig.isReadStoryFeatureEnabled) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }


            } catch (Exception e) {
                e.printStackTrace();
                // The story list was too large to pass; fall back to loading the story by its id
                if (e.getCause() instanceof TransactionTooLargeException && mFilteredArray.size() > 0) {
                    // The retry fetches the story by postId without a progress indicator.
                    openStoryById(activity, news.postId, false, "", storyReferrer);
                }
            }


        } else {

            if (news.postType.equalsIgnoreCase("photos")) {
                openPhotoGallery(activity, stories, storyPosition, news);

            } else if (news.postType.equalsIgnoreCase("web_story")) {
                openWebStoryAtPosition(activity, stories, storyPosition);

            } else if (news.postType.equalsIgnoreCase("shorts")) {
                openShortsAtPosition(activity, stories, storyPosition);

            }
        }


    }

    /**
     * Opens one story on its own with requestCode 2, page 1 and no category. context must be an
     * Activity.
     */
    public static void openStory(Context context, NewsStory story, String storyReferrer) {
        ArrayList<NewsStory> stories = new ArrayList<>();
        stories.add(story);
        openStoryDetail((Activity) context, stories, 0, 2, null, 1, storyReferrer);
    }

    /**
     * Shorts screen filtered to one category id.
     */
    public static void openShortsByCategory(Activity activity, String catId) {
        Intent intent = new Intent(activity, ShortsActivity.class);
        intent.putExtra("catId", catId);
        activity.startActivity(intent);
    }

    /**
     * Hands the whole list to StoryListHolder and always opens at index 0, whatever storyPosition
     * is. An out-of-range storyPosition throws inside the try, so nothing opens.
     */
    public static void openShortsFromStart(Activity activity, ArrayList<NewsStory> stories, int storyPosition) {
        Intent intent = new Intent(activity, ShortsActivity.class);
        try {
            ArrayList<NewsStory> localArrayList = new ArrayList<>();
            localArrayList.add(stories.get(storyPosition));
            StoryListHolder.setData(stories);
            intent.putExtra("position", 0);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Unlike openShortsFromStart, this opens the pager at storyPosition.
     */
    public static void openShortsAtPosition(Activity activity, ArrayList<NewsStory> stories, int storyPosition) {
        Intent intent = new Intent(activity, ShortsActivity.class);
        StoryListHolder.setData(stories);
        intent.putExtra("position", storyPosition);
        activity.startActivity(intent);

    }

    /**
     * context must be an Activity. finishAffinity closes it and every activity below it in the
     * task, so the main screen becomes the task's only screen.
     */
    private static void startMainActivityNewDesign(Context context) {
        AppLog.error("openFeedMainActivity", "IN MainActivityNewDesign started");
        context.startActivity(new Intent(context, MainActivityNewDesign.class));
        ((Activity) context).finishAffinity();

    }

    /**
     * When isEditGuidDeep is on (also assumed if the config cannot be read), returns the trailing
     * digits: "/news/some-title-12345" gives "12345" and a path ending in a letter gives "". When
     * it is off, returns the last "/" segment: "/a/b/slug" gives "slug". split drops trailing
     * empty parts, so "/a/b/" gives "b".
     */
    public static String extractGuidOrSlug(String path) {

        boolean isEditGuidDeep;
        try {
            isEditGuidDeep = AppConfiguration.getInstance().platFormConfig.featuresConfig.isEditGuidDeep;
        } catch (Exception e) {
            e.printStackTrace();
            isEditGuidDeep = true;
        }
        if (isEditGuidDeep) {
            try {
                int i = path.length();
                while (i > 0 && Character.isDigit(path.charAt(i - 1))) {
                    i--;
                }
                path = path.substring(i);
            } catch (Exception e) {
                e.printStackTrace();
                path = "";
            }
        } else {

            try {
                String subPath = path.substring(0, path.length());
                String guid[] = subPath.split("/");
                String uniqueId = guid[guid.length - 1];
                path = uniqueId;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return path;
    }

    /**
     * The author travels as a Gson JSON string extra under "authorDetail".
     */
    public static void openAuthorPosts(Context context, PostAuthorModel author) {
        Intent intent = new Intent(context, AuthorPostsActivity.class);
        intent.putExtra("authorDetail", new Gson().toJson(author));
        context.startActivity(intent);
    }

    /**
     * The share is logged before the intent is built. The text is the title (unless
     * hideStoryTitleFromShareText is set), the share URL, the download line and the app URL, one
     * per line. Any exception, such as a missing config, cancels the share silently.
     */
    public static void shareStoryText(NewsStory storyObject, Activity context) {
        try {
            AnalyticsTracker.getInstance(context).logShare(storyObject);
            String shareText = "";
            if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                shareText = storyObject.shareUrl + "\n" + getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
            } else {
                shareText = storyObject.title + "\n" + storyObject.shareUrl + "\n" + getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
            }


            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, storyObject.title);
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            share.setType("text/plain");


            context.startActivity(Intent.createChooser(share, "Share Using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shares the card as an image through ShareImageIntent unless disableCardShare is set, in
     * which case the text share runs. The ShareImageIntent object is only constructed, not kept.
     */
    public static void shareCard(final NewsStory storyObject, final Activity context, LinearLayout cardView) {
        try {

            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {


                ShareImageIntent shareImageIntent = new ShareImageIntent(context, storyObject, cardView, "");
            } else {

                shareStoryText(storyObject, context);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Known share keys ("fbShare", "gmailShare" and so on) steer the share to the first resolved
     * activity whose package contains the matching package string. Unknown keys, or apps not
     * installed, fall back to the plain chooser.
     */
    public static void shareStoryToApp(final NewsStory storyObject, Activity context, String appName) {
        try {

            AnalyticsTracker.getInstance(context).logShare(storyObject);

            String shareText = "";
            if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                shareText = storyObject.shareUrl + "\n" + getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
            } else {
                shareText = storyObject.title + "\n" + storyObject.shareUrl + "\n" + getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, storyObject.title);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");

            Intent openInChooser = Intent.createChooser(intent, "Share Using...");


            if (isNonEmpty(appName)) {

                if (appName.equalsIgnoreCase("fbShare")) {
                    String fbPackage = findPackageInActivities(intent, "com.facebook.katana", context);
                    if (fbPackage != null)
                        intent.setPackage(fbPackage);
                } else if (appName.equalsIgnoreCase("gmailShare")) {
                    String gmailPackage = findPackageInActivities(intent, "com.google.android.gm", context);
                    if (gmailPackage != null) {

                        // When the mail app is found, the chooser is replaced by a direct
                        // ACTION_SENDTO mailto intent with the same subject and text.
                        openInChooser = new Intent();
                        openInChooser.setAction(Intent.ACTION_SENDTO);
                        openInChooser.setData(Uri.parse("mailto:"));
                        openInChooser.putExtra(Intent.EXTRA_SUBJECT, storyObject.title);
                        openInChooser.putExtra(Intent.EXTRA_TEXT, shareText);
                    }

                } else if (appName.equalsIgnoreCase("twitterShare")) {
                    String tweetPackage = findPackageInActivities(intent, "com.twitter.android", context);
                    if (tweetPackage != null)
                        intent.setPackage(tweetPackage);
                } else if (appName.equalsIgnoreCase("whatsappShare")) {
                    String whatsappPackage = findPackageInActivities(intent, "com.whatsapp", context);
                    if (whatsappPackage != null)
                        intent.setPackage(whatsappPackage);
                } else if (appName.equalsIgnoreCase("instagramShare")) {
                    String instagramPackage = findPackageInActivities(intent, "com.instagram.android", context);
                    if (instagramPackage != null)
                        intent.setPackage(instagramPackage);
                }


            }

            context.startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same card-or-text choice as shareCard, passing appName through so either path can target one
     * app.
     */
    public static void shareCardWithPackage(final NewsStory storyObject, final Activity context, LinearLayout cardView, String appName) {
        try {

            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {


                ShareImageIntent shareImageIntent = new ShareImageIntent(context, storyObject, cardView, appName);
            } else {

                shareStoryToApp(storyObject, context, appName);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the first resolved activity whose lower-cased package name contains
     * packageDescreption. It returns null when none match or the query fails.
     */
    private static String findPackageInActivities(Intent intent, String packageDescreption, Activity newContext) {
        try {
            PackageManager packageManager = newContext.getPackageManager();
            List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);
            if (!matches.isEmpty()) {
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().contains(packageDescreption)) {
                        return info.activityInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A freshly made toast is normally not shown yet, so this usually shows it. Text toasts can
     * return null from getView on newer platforms; the resulting exception is caught and the toast
     * is shown anyway.
     */
    public static void showToastIfNotShown(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(message);
        }
        try {
            if (toast != null && !toast.getView().isShown()) {
                toast.show();
            }
        } catch (Exception e) {
            toast.show();
            e.printStackTrace();
        }
    }

    /**
     * The story list goes through StoryListHolder and only the position travels in the intent, as
     * a string.
     */
    private static void openStoryDetailActivity(Context context, ArrayList<NewsStory> stories, int position, Category category, String storyReferrer) {
        Intent intent = new Intent(context, StoryDetailActivity.class);
        if (category != null) {
            intent.putExtra("category", category);
        }

        StoryListHolder.setData(stories);

        intent.putExtra("position", String.valueOf(position));

        intent.putExtra("story_referrer", storyReferrer);


        context.startActivity(intent);
    }

    /**
     * The selected story itself is passed as the "post" extra, and the filtered list goes through
     * StoryListHolder.
     */
    private static void openPhotoGalleryAt(Context context, ArrayList<NewsStory> photosPosts, int storyPosition) {
        NewsStory story = photosPosts.get(storyPosition);
        Intent photoGalleryIntent = new Intent(context, PhotoGalleryActivity.class);
        photoGalleryIntent.putExtra("post", story);
        StoryListHolder.setData(photosPosts);
        photoGalleryIntent.putExtra("pos", storyPosition);
        photoGalleryIntent.putExtra("title", story.title);
        context.startActivity(photoGalleryIntent);
    }

    /**
     * Keeps only photo posts and re-finds the selected story in that list. The selected story must
     * be in the list, because indexOf returns -1 otherwise and get(-1) throws. With no selected
     * story, storyPosition indexes the filtered list directly.
     */
    private static void openPhotoGallery(Activity context, List<NewsStory> stories, int storyPosition, NewsStory selectedStory) {
        ArrayList<NewsStory> photosPosts = new ArrayList<NewsStory>();
        for (int index = 0; index < stories.size(); index++) {
            NewsStory story = (NewsStory) stories.get(index);
            if (story.postType.equalsIgnoreCase("photos")) {
                photosPosts.add(story);
            }
        }

        if (selectedStory != null) {
            storyPosition = photosPosts.indexOf(selectedStory);
        }
        openPhotoGalleryAt(context, photosPosts, storyPosition);
    }

    /**
     * True for LARGE and XLARGE screen layouts.
     */
    public static boolean isTabletScreen(Context activity) {
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The whole list is handed over and the pager opens at storyPosition.
     */
    public static void openWebStoryAtPosition(Activity activity, ArrayList<NewsStory> arrayList, int storyPosition) {
        Intent intent = new Intent(activity, WebStoryActivity.class);

        StoryListHolder.setData(arrayList);

        intent.putExtra("position", storyPosition);

        activity.startActivity(intent);
    }

    /**
     * Hands over a one-item list with no position extra.
     */
    public static void openWebStory(Activity activity, NewsStory newsStory) {
        ArrayList<NewsStory> arrayList = new ArrayList<>();
        arrayList.add(newsStory);
        Intent intent = new Intent(activity, WebStoryActivity.class);

        StoryListHolder.setData(arrayList);


        activity.startActivity(intent);
    }

    /**
     * Reads the short keys n, k, b_t and l of each site object. Positions are the array index plus
     * one, so entries that are not objects leave gaps in the numbering.
     */
    public static ArrayList<LanguageItem> getMultipleSitesList() {
        JSONArray sitesJsonArray = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig.projectsMultipleSitesJsonArray;
        ArrayList<LanguageItem> sites = new ArrayList<>();
        sites.clear();
        for (int index = 0; index < sitesJsonArray.length(); index++) {
            JSONObject siteObject = sitesJsonArray.optJSONObject(index);
            if (siteObject != null) {
                LanguageItem item = new LanguageItem();
                item.setName(siteObject.optString("n"));
                item.setKey(siteObject.optString("k"));
                item.setButtonText(siteObject.optString("b_t"));
                item.setPosition(index + 1);
                item.setLanguage(siteObject.optString("l"));
                sites.add(item);
            }
        }
        return sites;
    }

    /**
     * Configures the e-paper SDK from the app config only when e-paper is enabled. An exception
     * part way through stops the remaining settings, and those already applied stay in place.
     */
    public static void initEpaperSdk(Context context) {
        try {
            if (AppConfiguration.getInstance(context).ePaperEnabled) {
                AppConfig.init(context);
                AppConfig.getInstance().setClipbookEnabled(false);
                AppConfig.getInstance().setEpaperUrl(AppConfiguration.EPAPER_SHARE_URL);
                AppConfig.getInstance().setRatingEnabled(Boolean.FALSE);
                AppConfig.getInstance().setLoginEnabled(false);
                AppConfig.getInstance().setHdButtonEnabled(true);
                AppConfig.getInstance().setGuestApiBase(AppConfiguration.getInstance(context).FEED_API_BASE);
                AppConfig.getInstance().setLoggedinApiBase(AppConfiguration.getInstance(context).API_BASE_STAGING);
                AppConfig.getInstance().setPostApiBase(AppConfiguration.getInstance(context).API_BASE_STAGING);
                AppConfig.getInstance().setCacheDays(7);

                if (AppConfiguration.getInstance(context).platFormConfig != null) {
                    AppConfig.getInstance().setAnalyticsId(context, AppConfiguration.getInstance(context).platFormConfig.analyticsId);
                    AppConfig.getInstance().setMasterAnalyticsId(context, AppConfiguration.getInstance(context).platFormConfig.RWAnalyticsId);
                    // Ad settings are applied only when an epaper ads config exists. The
                    // interstitial unit is set only when that ad type is enabled.
                    if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig != null && AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig != null) {
                        if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig() != null) {
                            AppConfig.getInstance().setBannerAdId(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig().getViewerAdUnit());
                        }
                        if (AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null && AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                            AppConfig.getInstance().setInterstitialAdId(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getViewerAdUnit());
                        }
                        AppConfig.getInstance().setInterstitialAdPerVolume(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getMaxAdsPerVolume());
                        AppConfig.getInstance().setInterstitialAdAfterSwipe(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.epaperAdsConfig.getiEpaperSwipeCount());
                        AppConfig.getInstance().setInterstitialAdAfterSeconds(AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.getEpaperInterstitialIntervalInSeconds());
                    }
                    AppConfig.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
                    AppConfig.getInstance().setIntroSeen(AppConfiguration.getInstance(context).platFormConfig.enableWebpPNG);
                    AppConfig.getInstance().setDebugMode(AppConfiguration.getInstance(context).platFormConfig.enableWebpJPG);
                    AppConfig.getInstance().setReadingAllowed(AppConfiguration.getInstance(context).platFormConfig.snackBarViewerEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void updateClipInViewer(String price, Context context) {
        // A price above zero means a paid volume, which uses the paid clip setting. Empty, "0" or
        // negative prices use the free-volume setting. A non-numeric price throws
        // NumberFormatException.
        if ((isNonEmpty(price) ? Float.parseFloat(price) : 0.0f) > 0.0) {
            AppConfig.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        } else {
            AppConfig.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewerForFreeVolume());
        }
    }

    /**
     * For a twin app whose user has not subscribed to the e-paper, the subscription screen opens;
     * otherwise the e-paper home screen does.
     */
    public static void openEpaperHome(Context context) {
        AppLog.enabled = isAppDebuggable(context);


        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Boolean isSubscribed = Helper.getBooleanPref(context, SubscribeEpaperCollection.class.getName(), "SUBSRIBED_FOR_EPAPPER", false);
        Intent homeScreenIntent;
        if (twinAppConfig != null && twinAppConfig.isTwinApp() && !isSubscribed) {
            AppLog.debug(logTag, "SubscribeEpaper");
            homeScreenIntent = new Intent(context, SubscribeEpaperCollection.class);

        } else {
            AppLog.debug(logTag, "HomeActivity");
            homeScreenIntent = new Intent(context, HomeActivity.class);
        }

        context.startActivity(homeScreenIntent);
    }

    /**
     * Routes a launch: with feeds enabled, to language choice, the intro tour or the main feed;
     * with only e-paper enabled, to the e-paper home. With neither, nothing opens. context must be
     * an Activity, because it is finished after each start.
     */
    public static void openHomeScreen(Context context) {
        AppLog.error("MainActivityNewDesign", "from " + context.getClass().getSimpleName());
        if (AppConfiguration.getInstance(context).feedsEnabled) {
            String name = MainActivityNewDesign.class.getName();

            boolean firstBrief = Helper.getBooleanPref(context, name, "first_time_brief", true);
            // On the first run, a config that enables dark mode presets the user's dark choice and
            // the story page's "night mode". platFormConfig and featuresConfig must be loaded
            // here.
            if (firstBrief && AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable) {
                Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", true);
                SharedPreferences sharedPreferences = context.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("mode", "night mode");
                editor.apply();
            }

            MultipleSitesConfig multipleSitesConfig = null;
            TourConfig tourConfig = null;

            try {
                multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
                tourConfig = AppConfiguration.getInstance().platFormConfig.tourConfig;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Multiple-site apps go to ChooseLanguage until a site has been chosen. Both branches
            // open the same screen.
            if (multipleSitesConfig != null && multipleSitesConfig.isMultipleSitesEnabled && !getBooleanPref(context, AppConfigSplashScreen.class.getName(), "multiplesites", false)) {
                if (getBooleanPref(context, IntroActivity.class.getName(), "first_time_brief", true) && tourConfig != null && tourConfig.isStatus()) {
                    context.startActivity(new Intent(context, ChooseLanguage.class));
                    ((Activity) context).finish();
                } else {
                    context.startActivity(new Intent(context, ChooseLanguage.class));
                    ((Activity) context).finish();
                }
            } else {
                String sessionKey = getStringPref(context, IntroActivity.class.getName(), "first_time_tour");
                // The intro tour opens whenever the config's session key differs from the one
                // saved in the IntroActivity preferences. Changing the session key in the config
                // therefore shows the tour again.
                if (tourConfig != null && tourConfig.isStatus() && !sessionKey.equalsIgnoreCase(tourConfig.getSessionKey())) {
                    context.startActivity(new Intent(context, IntroActivity.class));
                    ((Activity) context).finish();
                } else {
                    AppLog.error("openHomeActivity", "IN MainActivityNewDesign started");
                    context.startActivity(new Intent(context, MainActivityNewDesign.class));
                    ((Activity) context).finish();

                }
            }


        } else if (AppConfiguration.getInstance(context).ePaperEnabled) {
            openEpaperHome(context);
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing when no live TV config yields an intent.
     */
    public static void openLiveTv(Activity context) {

        Intent liveTvIntent = buildLiveTvIntentFromActivity(context);
        if (liveTvIntent != null) {
            context.startActivity(liveTvIntent);
        }
    }

    /**
     * Reloads the config for a newly chosen language or site and restarts on the main screen.
     * getConfigUrl reads SELECTED_LANGUAGE_KEY from the ChooseLanguage preferences, so the request
     * uses whatever key is stored there when this runs.
     */
    public static void refreshConfigAndChooseLanguage(final Activity activity, final int selectedItemPosition) {

        final ProgressHud progressHud = ProgressHud.create(activity)
                .setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        final AppConfiguration appConfiguration = AppConfiguration.getInstance(activity);
        String configUrl = Helper.getConfigUrl(activity);
        RequestManager.getInstance(activity).requestJson(configUrl, new Response.Listener<JSONObject>() {

            // Switches push on or off through the shared factory's manager. A missing factory or
            // manager makes it do nothing, and errors are only printed.
            private void setPushEnabled(boolean enabled) {
                PushManager pushManager = null;
                try {
                    PushManagerFactory pushManagerFactory = PushManagerFactory.getInstance();
                    if (pushManagerFactory != null) {
                        pushManager = pushManagerFactory.getPushManager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pushManager != null) {
                    try {
                        pushManager.setEnabled(enabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                    // The selected position is saved before the status is checked, so it is kept
                    // even when the config request reports failure.
                    Helper.saveIntPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", selectedItemPosition);

                    // status false opens the next screen without touching the loaded config.
                    if (!response.getBoolean("status")) {
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource()) {
                            fetchSourceDataAndOpen(activity);
                            return;
                        }
                        startMainActivityNewDesign(activity);
                        return;
                    }

                    // Cached tour state and the push factory are dropped, and push is turned off,
                    // before the new config is stored. Push is turned back on after the data, the
                    // saved copy and the fonts are in place.
                    TourStateHolder.cachedState = null;
                    setPushEnabled(false);
                    PushManagerFactory.sharedFactory = null;

                    JSONObject data_object = response.getJSONObject("data");

                    appConfiguration.setAppConfigurationData(data_object.toString());

                    Helper.saveStringPref(activity, "AppConfig", "AppConfigData", data_object.toString());

                    AppConfiguration.fontWork(activity);

                    WhitelabelApplication app = (WhitelabelApplication) activity.getApplication();

                    setPushEnabled(true);

                    if (app != null) {
                        AppLog.error("initDependency", "from helper");
                        // Application-level dependencies are rebuilt after the new config is
                        // stored, so they see the new values.
                        app.initDependencies();
                    }

                    if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource()) {
                        fetchSourceDataAndOpen(activity);
                    } else {
                        startMainActivityNewDesign(activity);
                    }

                } catch (Exception e) {
                    if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource()) {
                        fetchSourceDataAndOpen(activity);
                        return;
                    }
                    startMainActivityNewDesign(activity);
                    return;
                }

                try {
                    // Feed filters and the session key are cleared only on the successful path;
                    // the early returns above skip this step.
                    resetAppPreferences(activity);
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request no screen opens. The user sees either a no-connection or a
                // generic message, as a Snackbar with a Toast fallback.
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }
        }, false, false);
    }

    /**
     * Returns the 32-character lower-case hex MD5 of input, padding each byte to two digits, so
     * byte 0x0A becomes "0a". Returns "" if MD5 is unavailable. input.getBytes() uses the platform
     * default charset.
     */
    public static String getMD5Hash(String input) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input.getBytes());
            byte[] messageDigest1 = messageDigest.digest();
            for (byte temp : messageDigest1) {
                String currentChar = Integer.toHexString(temp & 0xFF);
                while (currentChar.length() < 2)
                    currentChar = "0" + currentChar;
                stringBuilder.append(currentChar);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("MainActivity.LOG_TAG", "Could not locate MD5 Digest.");
        }
        // Logs both the input and its hash at debug level.
        Log.d("PPID string", input + "   encoded:     " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * With no location saved for the current display language, the location picker opens from
     * home. Otherwise local news opens without coordinates.
     */
    public static void openLocalNews(Activity context) {
        AnalyticsTracker.getInstance(context).logLocalNewsEvent("banner_tapped", "Local_news_tapped");
        RwPref sp = RwPref.getInstance(context, "AppConfig");
        final String currLocation = sp.getString("selectedLocation" + Helper.getDeviceLanguageName(), "");
        if (TextUtils.isEmpty(currLocation)) {
            openLocationFilter(context, false, "", "", true);
        } else {
            Helper.openLocationNews(context, null);
        }
    }

    public static void logLocationPrompt(Activity context) {
        AnalyticsTracker.getInstance(context).logLocalNewsEvent("prompt", "Local_news_location_prompt");
    }

    /**
     * Opens this app's store page, in the store app if one is installed, else in the browser.
     */
    public static void openRateApp(Activity context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Coordinates are added, as strings, only when latitude is non-zero, so a latitude of exactly
     * 0.0 counts as unknown.
     */
    public static void openLocationNews(Activity context, Location loc) {
        final Intent intent = new Intent(context, LocationNewsActivity.class);
        if (loc != null && loc.getLatitude() != 0.0) {
            intent.putExtra("isLatLongAvail", true);
            intent.putExtra("lat", "" + loc.getLatitude());
            intent.putExtra("long", "" + loc.getLongitude());
        }
        context.startActivity(intent);
    }

    /**
     * "src" records whether the picker was opened from home. Coordinates are added only when
     * isLatLongAvail is true.
     */
    public static void openLocationFilter(Activity context, boolean isLatLongAvail, String latitude, String longitude, boolean fromHome) {
        final Intent intent = new Intent(context, LocationFilterActivity.class);
        intent.putExtra("src", fromHome);
        if (isLatLongAvail) {
            intent.putExtra("isLatLongAvail", isLatLongAvail);
            intent.putExtra("lat", latitude);
            intent.putExtra("long", longitude);
        }
        context.startActivity(intent);
    }

    /**
     * The three image-first layouts share one ad layout, and any unknown alignment gets the banner
     * ad. alignment must be non-null.
     */
    public static int getAdsLayoutRes(String alignment) {
        int layoutRes = 0;

        if (alignment.equalsIgnoreCase("imageThenTitle") || alignment.equalsIgnoreCase("titleOnImageGrad") || alignment.equalsIgnoreCase("titleOnImage")) {
            layoutRes = com.ralvotor.whitelabel.eightpmprimetime.R.layout.ads_image_then_title_card_item;
        } else if (alignment.equalsIgnoreCase("titleThenImage")) {
            layoutRes = com.ralvotor.whitelabel.eightpmprimetime.R.layout.ads_title_then_image;
        } else if (alignment.equalsIgnoreCase("banner")) {
            layoutRes = com.ralvotor.whitelabel.eightpmprimetime.R.layout.ads_banner_card;
        } else if (alignment.equalsIgnoreCase("rightImageBanner")) {
            layoutRes = com.ralvotor.whitelabel.eightpmprimetime.R.layout.ads_rightimage_banner_card;
        } else {
            layoutRes = com.ralvotor.whitelabel.eightpmprimetime.R.layout.ads_banner_card;
        }
        return layoutRes;
    }

    /**
     * imageThenTitle, movieReview and any unknown value fall back to the image-then-title layout.
     * titleOnImage and titleOnImageGrad share one layout.
     */
    public static int getCardLayoutRes(String alignment) {
        if (!alignment.equalsIgnoreCase("imageThenTitle") && !alignment.equalsIgnoreCase("movieReview")) {
            if (alignment.equalsIgnoreCase("titleOnImage")) {
                return com.ralvotor.whitelabel.eightpmprimetime.R.layout.title_on_image_grad;
            }
            if (alignment.equalsIgnoreCase("titleThenImage")) {
                return com.ralvotor.whitelabel.eightpmprimetime.R.layout.title_then_image;
            }
            if (alignment.equalsIgnoreCase("banner")) {
                return com.ralvotor.whitelabel.eightpmprimetime.R.layout.banner_card;
            }
            if (alignment.equalsIgnoreCase("titleOnImageGrad")) {
                return com.ralvotor.whitelabel.eightpmprimetime.R.layout.title_on_image_grad;
            }
            if (alignment.equalsIgnoreCase("breakingnews")) {
                return com.ralvotor.whitelabel.eightpmprimetime.R.layout.breaking_news_card;
            }
        }
        return com.ralvotor.whitelabel.eightpmprimetime.R.layout.image_then_title_card_item;
    }

    /**
     * True when at least one default-category activity can take the intent, which is the check
     * that avoids ActivityNotFoundException before startActivity.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * The result comes back through the launcher's registered callback, not onActivityResult.
     */
    public static void openCommentActivity(Context context, NewsStory currentStoryItem, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("story", currentStoryItem);
        launcher.launch(intent);
    }

    /**
     * Returns the toolbar colour with its HSV value scaled to 80%, so a fully bright colour drops
     * to 0.8. One specific package name always gets a fixed colour instead. A missing design or
     * toolbarConfig, or an unparseable colour, returns 0, which is fully transparent.
     */
    public static int getDarkerToolbarColor(Context context, Design design) {
        try {
            if (design != null) {
                float[] colorHSV = new float[3];
                if (design.toolbarConfig != null) {
                    int color = Color.parseColor(design.toolbarConfig.toolbarColor);
                    Color.colorToHSV(color, colorHSV);
                    colorHSV[2] *= 0.8f; // value component
                    color = Color.HSVToColor(colorHSV);

                    if (context.getPackageName().equalsIgnoreCase("com.example.customerapp")) {
                        return Color.parseColor("#052822");
                    } else {
                        return color;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Downloads the URL's text on a new single-thread executor. The calling thread waits in
     * future.get() for the whole request, so a call from the UI thread blocks it for that time.
     * Lines are joined with "\n", and any IO or wait failure returns "".
     */
    public static String fetchUrlText(final String urlString) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<String> future = executorService.submit(new Callable<String>() {
            @Override
            public String call() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
                    try {
                        BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                            builder.append('\n');
                        }
                        connection.disconnect();
                        return builder.toString();
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("Public IP: ", e.getMessage());
                    return "";
                }
            }
        });
        String result = "";
        try {
            result = future.get();
        } catch (Exception e) {
        }
        // Each call creates its own executor, shut down after the result is taken.
        executorService.shutdown();
        return result;
    }

    /**
     * Looks up a story by URL slug, which is URL-encoded into the request path. status true opens
     * it from data.details. status false shows fallbackUrl in the web view. title becomes the
     * story referrer, defaulting to "Story Link".
     */
    public static void openStoryBySlug(final Activity context, String slug, final boolean showProgressHud, final String fallbackUrl, final String title) {
        final ProgressHud progressHud = showProgressHud ? ProgressHud.create(context)
                .setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show() : null;

        String url = AppConfiguration.POST_BY_SLUG_ID_URL + AppConfiguration.getInstance(context).websiteKey + "/object/full/url/" + Uri.encode(slug);

        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress indicator exists only when showProgressHud is true, so each
                // dismissal is guarded by that flag and a null check.
                if (showProgressHud) {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
                if (response != null) {
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            JSONObject details = data.getJSONObject("details");

                            NewsStory story = new NewsStory(details);
                            String confirmTitle = title;
                            if (!isNonEmpty(confirmTitle))
                                confirmTitle = "Story Link";
                            Helper.openStory(context, story, confirmTitle);
                        } else {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", fallbackUrl);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (showProgressHud) {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgressHud) {

                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
                // On a network error a message appears only when no connection is available; other
                // failures close silently.
                if (!Helper.isNetworkAvailable(context)) {
                    try {
                        Snackbar.make(context.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

            }
        }, true, false);
    }

    /**
     * Always shows a progress indicator. Unlike the slug lookup, the story is built from "data"
     * directly, and a false status opens nothing. context must be an Activity, because openStory
     * casts it.
     */
    public static void openStoryByGuid(final Context context, String guid) {
        final ProgressHud progressHud = ProgressHud.create(context).setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE).setLabel("Please wait").setDetailsLabel("").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        String url = AppConfiguration.POST_BY_GU_ID_URL + guid + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object/full";

        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressHud.dismiss();
                if (response != null) {
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory story = new NewsStory(data);
                            Helper.openStory(context, story, "Story Link");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHud.dismiss();
            }
        }, true, false);
    }

    /**
     * Same flow as openStoryBySlug but keyed by post id, and the story is built from "data"
     * directly. openStoryDetail uses it, without a progress indicator, when the story list is too
     * large for the intent.
     */
    public static void openStoryById(final Activity context, String postId, final boolean showProgressHud, final String fallbackUrl, final String title) {
        final ProgressHud progressHud = showProgressHud ? ProgressHud.create(context)
                .setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show() : null;

        String url = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object/full";

        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (showProgressHud) {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
                if (response != null) {
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory story = new NewsStory(data);
                            String confirmTitle = title;
                            if (!isNonEmpty(confirmTitle))
                                confirmTitle = "Story Link";
                            Helper.openStory(context, story, confirmTitle);
                        } else {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", fallbackUrl);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (showProgressHud) {
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgressHud) {

                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                }
                if (!Helper.isNetworkAvailable(context)) {
                    try {
                        Snackbar.make(context.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

            }
        }, true, false);
    }

    /**
     * Passes the volume's volume and title ids, under the same extra names that
     * openTitleDescription uses.
     */
    public static void openTitleDescriptionFromVolume(VolumeProduct volumeProduct, Context context) {


        Intent intent = new Intent(context, TitleDescriptionActivity.class);
        intent.putExtra("volume_id", volumeProduct.getVolumeId());
        intent.putExtra("title_id", volumeProduct.getTitleId());
        context.startActivity(intent);
    }

    public static void openTitleDescription(String volId, String titleId, Context context) {


        Intent intent = new Intent(context, TitleDescriptionActivity.class);
        intent.putExtra("volume_id", volId);
        intent.putExtra("title_id", titleId);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless both colours are non-empty. Dark mode overrides them with black text on
     * white. The corner radius and the 4px transparent stroke are raw pixels.
     */
    public static void applyButtonStyle(Button button, String btnColor, String txtColor, int radius, Context context) {

        AppLog.debug("SSoLoginHelper", " " + btnColor + " " + txtColor);
        if (isNonEmpty(btnColor) && isNonEmpty(txtColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (Helper.getInstance().isDarkModeOn(context)) {
                txtColor = "#000000";
                btnColor = "#FFFFFF";
            }
            button.setTextColor(Color.parseColor(txtColor));
            gradientDrawable.setColor(Color.parseColor(btnColor));
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setStroke(4, Color.TRANSPARENT);
            button.setBackground(gradientDrawable);
        }
    }

    /**
     * Outline style: transparent fill, 2px border in borderColor and text in textColor. It does
     * nothing unless both colours are non-empty.
     */
    public static void applyOutlineTextStyle(TextView textView, String borderColor, String textColor, int radius) {
        if (isNonEmpty(borderColor) && isNonEmpty(textColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            textView.setTextColor(Color.parseColor(textColor));
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setStroke(2, Color.parseColor(borderColor));
            textView.setBackground(gradientDrawable);
        }
    }

    public static void openUnreadNewsTracked(Activity context){
        AnalyticsTracker.getInstance(context).logUnreadEvent("tapped", "unread_tapped");
        Intent intent = new Intent(context, UnreadNewsActivity.class);
        // 4444 is the request code under which the unread screen's result returns to this
        // activity.
        context.startActivityForResult(intent,4444);
        Helper.showInterstitialAdIfDue(context);
    }

    public static void openUnreadNewsWithPage(Activity context, String page){
        AnalyticsTracker.getInstance(context).logUnreadEvent("tapped", "unread_tapped");
        Intent intent = new Intent(context, UnreadNewsActivity.class);
        intent.putExtra("page",page);
        context.startActivityForResult(intent,4444);
        Helper.showInterstitialAdIfDue(context);
    }

    /**
     * Shows an interstitial when feed ads, an interstitial config and interval mode
     * (iIntervalStatus 1) are all on, and enough seconds have passed since the saved time.
     * Example: saved 45 s ago with iInterval 60 shows nothing. This method does not update the
     * saved time. appAdsConfig must be non-null.
     */
    public static void showInterstitialAdIfDue(Context context) {
        PlatformConfig platFormConfig = AppConfiguration.getInstance(context).platFormConfig;
        if (platFormConfig != null) {
            FeedsAdsConfig feedsAdsConfig = platFormConfig.appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null && feedsAdsConfig.status && feedsAdsConfig.getInterstitialAdConfig() != null
                    && platFormConfig.appAdsConfig.iIntervalStatus == 1) {
                long savedTime = getLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED");
                long currentTimeMillis = System.currentTimeMillis();
                // A saved time of 0, meaning never saved, makes the elapsed time huge, so the
                // first check shows the ad.
                long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - savedTime);
                int interval;
                // The first interstitial is shown after a fixed 20 seconds
                if (getBooleanPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_FIRST_TIME", false)) {
                    // The first-time flag is cleared as soon as it is read, so later calls use the
                    // configured interval.
                    saveBooleanPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_FIRST_TIME", false);
                    interval = 20;
                } else {
                    interval = platFormConfig.appAdsConfig.iInterval;
                }
                if (elapsedSeconds >= interval) {
                    InterstitialAdManager.getInstance().showInterstitial(context);
                }
            }
        }
    }

    /**
     * Adds the ripple foreground only when tap feedback is on and its type is "ripple". The card
     * is then made non-clickable. Otherwise the card is left unchanged, so a recycled card keeps
     * any ripple set earlier.
     */
    public static void applyRippleEffect(Context context, CardView cardView) {
        PlatformConfig platFormConfig;
        try {
            platFormConfig = AppConfiguration.getInstance(context).platFormConfig;
        } catch (Exception e) {
            e.printStackTrace();
            platFormConfig = null;
        }
        String onTabType;
        boolean isRipple;
        if (platFormConfig != null && platFormConfig.isOnTab && (onTabType = platFormConfig.onTabType) != null
                && !TextUtils.isEmpty(onTabType) && platFormConfig.onTabType.equalsIgnoreCase("ripple")) {
            isRipple = true;
        } else {
            isRipple = false;
        }
        if (isRipple) {
            cardView.setClickable(false);
            cardView.setForeground(context.getDrawable(com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ripple_effect));
        }
    }

    public static String getCategoriesUrl(Context context) {
        // The debuggable build picks the staging base; the URL becomes base +
        // "v3/post/listcategories/token/" + website key + "/showall/true".
        String baseUrl = (isAppDebuggable(context) ? AppConfiguration.API_BASE_STAGING : AppConfiguration.FEED_API_BASE)
                + "v3/post/listcategories/token/";
        return baseUrl + AppConfiguration.getInstance(context).websiteKey + "/showall/true";
    }

    /**
     * Draws a circle, then uses SRC_IN to keep only bitmap pixels inside it. The whole source is
     * scaled into a size × size square, so a 200 × 100 image is squeezed to 100 × 100 rather than
     * cropped. The radius uses integer division, so size 101 gives 50.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        Rect rect = new Rect(0, 0, size, size);
        canvas.drawARGB(0, 0, 0, 0);
        float radius = size / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), rect, paint);
        return output;
    }

    public static void applyReadStoryStyle(ImageView imageView, ImageView secondImageView, TextView titleView, TextView subtitleView,
                                           NewsStory story, Context context, ArrayList readStoryIds) {
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryUiFaded) {
                // Image filters are cleared first, so a recycled view shows unread stories in
                // colour. Text colours are not reset here.
                imageView.setColorFilter(null);
                if (secondImageView != null) {
                    secondImageView.setColorFilter(null);
                }
                // A read story, matched by postId, gets dimmed text and fully desaturated images.
                if (readStoryIds != null && readStoryIds.size() > 0 && readStoryIds.contains(story.postId)) {
                    int color = ContextCompat.getColor(context,
                            com.ralvotor.whitelabel.eightpmprimetime.R.color.dim_foreground_dark);
                    titleView.setTextColor(color);
                    subtitleView.setTextColor(color);
                    try {
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0.0f);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        imageView.setColorFilter(filter);
                        if (secondImageView != null) {
                            secondImageView.setColorFilter(filter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other applyReadStoryStyle, but also dims an optional third text view.
     */
    public static void applyReadStoryStyle(ImageView imageView, ImageView secondImageView, TextView titleView, TextView subtitleView,
                                           TextView extraTextView, NewsStory story, Context context, ArrayList readStoryIds) {
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryUiFaded) {
                imageView.setColorFilter(null);
                if (secondImageView != null) {
                    secondImageView.setColorFilter(null);
                }
                if (readStoryIds != null && readStoryIds.size() > 0 && readStoryIds.contains(story.postId)) {
                    int color = ContextCompat.getColor(context,
                            com.ralvotor.whitelabel.eightpmprimetime.R.color.dim_foreground_dark);
                    titleView.setTextColor(color);
                    subtitleView.setTextColor(color);
                    if (extraTextView != null) {
                        extraTextView.setTextColor(color);
                    }
                    try {
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0.0f);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        imageView.setColorFilter(filter);
                        if (secondImageView != null) {
                            secondImageView.setColorFilter(filter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With three or more gradient colours, paints a three-stop gradient whose direction follows
     * typeGradient. "diagonal" runs to (width, height), "vertical" to (0, height), and any other
     * or blank value runs horizontally. Otherwise both layouts get colorForMenu. gradientConfig
     * must be non-null.
     */
    public static void applyMenuGradient(MenuConfig menuConfig, final View backgroundLayout, RelativeLayout menuLayout) {
        final GradientConfig mGradientConfig = menuConfig.gradientConfig;
        if (mGradientConfig.colorListGradient != null && mGradientConfig.colorListGradient.size() > 2) {

            final int startColor = Color.parseColor(mGradientConfig.colorListGradient.get(0));
            final int midColor = Color.parseColor(mGradientConfig.colorListGradient.get(1));
            final int endColor = Color.parseColor(mGradientConfig.colorListGradient.get(2));


            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

                @Override
                public Shader resize(int width,
                                     int height) {

                    int mHeight = 0;
                    int mWidth = 0;
                    if (isNonEmpty(mGradientConfig.typeGradient))
                    {
                        if (mGradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            mWidth = backgroundLayout.getWidth();
                            mHeight = backgroundLayout.getHeight();
                        } else if (mGradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            mHeight = backgroundLayout.getHeight();

                        } else {
                            mWidth = backgroundLayout.getWidth();
                        }
                    }else
                        {
                        mWidth = backgroundLayout.getWidth();
                        mHeight = 0;
                    }

                    LinearGradient linGrad = new LinearGradient(0,0,mWidth,mHeight,

                            new int[]{
                                    startColor,
                                    midColor,
                                    endColor
                            },

                            new float[]{0, 0.5f, 1f},

                            Shader.TileMode.REPEAT);
                    return linGrad;
                }
            };

            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(shaderFactory);
            backgroundLayout.setBackground(p);
        } else {
            backgroundLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            menuLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
        }

    }

    /**
     * Sets the support action bar's background, so context must be an AppCompatActivity with an
     * action bar; callers passing other views still have their action bar painted. Diagonal and
     * vertical both end at (screen width, action bar height). Other types run across the screen
     * width, and a blank type across a fixed 400px.
     */
    private static void applyToolbarGradient(ToolbarConfig toolbarConfig, final Context context) {
        final GradientConfig mGradientConfig = toolbarConfig.gradientConfig;
        if (mGradientConfig.colorListGradient != null && mGradientConfig.colorListGradient.size() > 2) {

            final int startColor = Color.parseColor(mGradientConfig.colorListGradient.get(0));
            final int midColor = Color.parseColor(mGradientConfig.colorListGradient.get(1));
            final int endColor = Color.parseColor(mGradientConfig.colorListGradient.get(2));

            int mScreenWidth = 400;
            // The screen width is measured once, when the drawable is built, and captured by the
            // shader factory.
            DisplayMetrics displayMetrics2 = getDisplayMetrics2(context);
            if (displayMetrics2 != null) {
                mScreenWidth = displayMetrics2.widthPixels;
            }
            final int screenWidth = mScreenWidth;

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

                @Override
                public Shader resize(int width,
                                     int height) {

                    int mWidth = 400, mHeight = 0;
                    if (isNonEmpty(mGradientConfig.typeGradient))
                    {
                        if (mGradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            mWidth = screenWidth;
                            mHeight = ((AppCompatActivity) context).getSupportActionBar().getHeight();
                        } else if (mGradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            mWidth = screenWidth;
                            mHeight = ((AppCompatActivity) context).getSupportActionBar().getHeight();

                        } else {
                            mWidth = screenWidth;
                        }
                    }else
                        {
                        mWidth = 400;
                        mHeight = 0;
                    }

                    LinearGradient linGrad = new LinearGradient(0, 0, mWidth, mHeight,

                            new int[]{
                                    startColor,
                                    midColor,
                                    endColor},

                            new float[]{0, 0.5f, 1f},

                            Shader.TileMode.REPEAT);
                    return linGrad;
                }
            };

            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(shaderFactory);
            ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(p);
        } else {
            ColorDrawable colorDrawable
                    = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
            ((AppCompatActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Picks a height from the density tier on first use and caches it. TV density is checked
     * before the numeric tiers. Example: density 3.0 gives 386 and 1.5 gives 232. Each height is
     * about 1.545 times the width that getThumbWidth picks for the same tier.
     */
    public static int getThumbHeight(Context context) {
        if (thumbHeight == 0) {
            displayMetrics = getDisplayMetrics2(context);

            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV)
                thumbHeight = 309;
            else if (displayMetrics.density >= 2.5f)
                thumbHeight = 386;
            else if (displayMetrics.density >= 2.0f) {
                thumbHeight = 309;
                AppLog.debug(logTag + " : getThumbHeight xhdpi " + thumbHeight);
            } else if (displayMetrics.density >= 1.5f) {
                thumbHeight = 232;
            } else if (displayMetrics.density >= 1.0f) {
                thumbHeight = 154;
            } else {
                thumbHeight = 116;
            }

        }
        return thumbHeight;

    }

    /**
     * Width counterpart of getThumbHeight: density 3.0 gives 250 and 1.0 gives 100, cached after
     * the first call.
     */
    public static int getThumbWidth(Context context) {
        if (thumbWidth == 0) {
            displayMetrics = getDisplayMetrics2(context);
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                thumbWidth = 200;
                AppLog.debug(logTag + " : getThumbWidth DENSITY_TV" + thumbWidth);
            }
            else if (displayMetrics.density >= 2.5f) {
                thumbWidth = 250;
                AppLog.debug(logTag + " : getThumbWidth xxhdpi" + thumbWidth);
            } else if (displayMetrics.density >= 2.0f) {
                thumbWidth = 200;
                AppLog.debug(logTag + " : getThumbWidth xhdpi" + thumbWidth);
            } else if (displayMetrics.density >= 1.5f) {

                thumbWidth = 150;
                AppLog.debug(logTag + " : getThumbWidth hdpi" + thumbWidth);
            } else if (displayMetrics.density >= 1.0f) {
                thumbWidth = 100;
                AppLog.debug(logTag + " : getThumbWidth mdpi" + thumbWidth);
            } else {
                thumbWidth = 75;
                AppLog.debug(logTag + " : getThumbWidth else" + thumbWidth);
            }
        }
        return thumbWidth;
    }

    /**
     * Returns a new metrics object for the default display on every call.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * A pinned story's label is shown only when pin posts are enabled. It gets a toolbar-colour
     * gradient from opaque, through half alpha, to clear: for "#1A2B3C" that is "#1A2B3C",
     * "#801A2B3C" and "#001A2B3C". The toolbar colour must be #RRGGBB.
     */
    public static void applyPinPostStyle(NewsStory newsStory, TextView tvPinPost) {

        if(newsStory.isPinPost) {
            if(AppConfiguration.getInstance().platFormConfig.featuresConfig.isPinPost) {
                tvPinPost.setVisibility(View.VISIBLE);
                String[] colors = new String[3];
                String toolbarColor = AppConfiguration.getInstance().design.toolbarConfig.toolbarColor;
                colors[0] = toolbarColor;
                colors[1] = applyColorAlpha(toolbarColor, 0.5);
                colors[2] = applyColorAlpha(toolbarColor, 0.0);
                applyThreeColorGradientBackground(tvPinPost, colors);
                tvPinPost.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
            } else {
                tvPinPost.setVisibility(View.GONE);
            }
        } else {
            tvPinPost.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a gradient or solid toolbar background from the design config, falling back to the
     * solid colour if the gradient fails. With no design or toolbarConfig yet, it fetches the
     * config and runs again on success.
     */
    public static void applyToolbarStyle(final Context context) {
        if (AppConfiguration.getInstance(context).design != null && AppConfiguration.getInstance().design.toolbarConfig != null) {
            ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
            if (toolbarConfig != null) {
                GradientConfig mGradientConfig = toolbarConfig.gradientConfig;
                if (mGradientConfig != null && mGradientConfig.gradientStatus) {
                    try {
                        applyToolbarGradient(toolbarConfig, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                        ((AppCompatActivity)context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                    }
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(toolbarConfig.toolbarColor));
                    ((AppCompatActivity)context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
                }

            }
        } else {
            Helper.fetchAppConfig(context, new SsoLoginHelper.SsoCallback() {
                @Override
                public void onSuccess2(JSONObject response, String status) {
                    applyToolbarStyle(context);
                }

                @Override
                public void onError2(VolleyError error, String status) {

                }
            });
        }
    }

    /**
     * Uses the same colour for all four states, so the tint does not change when pressed or
     * disabled. The gradient path goes through applyToolbarGradient, which paints the activity's
     * action bar rather than the bottom bar.
     */
    public static void applyBottomBarStyle(Context context, BottomAppBar bottomAppBar) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
        if (toolbarConfig != null) {
            GradientConfig gradientConfig = toolbarConfig.gradientConfig;
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                try {
                    applyToolbarGradient(toolbarConfig, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled},
                            {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
                    int[] colors = {Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor), Color.parseColor(toolbarConfig.toolbarColor),
                            Color.parseColor(toolbarConfig.toolbarColor)};
                    bottomAppBar.setBackgroundTint(new ColorStateList(states, colors));
                }
            } else {
                int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled},
                        {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
                int[] colors = {Color.parseColor(toolbarConfig.toolbarColor), Color.parseColor(toolbarConfig.toolbarColor),
                        Color.parseColor(toolbarConfig.toolbarColor), Color.parseColor(toolbarConfig.toolbarColor)};
                bottomAppBar.setBackgroundTint(new ColorStateList(states, colors));
            }
        }
    }

    /**
     * Logged-in users are identified by their email. Others get ANDROID_ID, or a stored random
     * UUID if reading it fails.
     */
    public static String getDeviceUniqueId(Context context) {
        UserPreferences userPreferences = new UserPreferences(context);
        if (userPreferences.isLoggedInMode()) {
            return userPreferences.getEmail();
        }
        String android_id = "";
        try {
            android_id = getAndroidId(context);
        } catch (Exception ex) {
            android_id = getOrCreateUniqueId(context);
        }
        return android_id;
    }
    /**
     * Falls back to the stored UUID when ANDROID_ID is empty.
     */
    public static String getAndroidId(Context context) {

        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(android_id) && android_id != null) {
            return android_id;
        } else {
            android_id = getOrCreateUniqueId(context);
            return android_id;
        }
    }
    /**
     * synchronized so that two first calls in one process cannot each create a different UUID.
     * commit() puts the id on disk before it is returned, and it lasts until the app's data is
     * cleared.
     */
    public static synchronized String getOrCreateUniqueId(Context context) {
        final SharedPreferences mSharedPreferences = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        String uniqueID = mSharedPreferences.getString("PREF_UNIQUE_ID", null);

        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("PREF_UNIQUE_ID", uniqueID);
            editor.commit();
        }
        return uniqueID;
    }

    /**
     * toolbarConfig must be non-null. The gradient path paints the activity's action bar through
     * applyToolbarGradient; only the solid-colour paths set the given layout's background.
     */
    public static void applyToolbarBackground(Context context, ConstraintLayout toolbar) {
        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
            GradientConfig mGradientConfig = toolbarConfig.gradientConfig;
            if(mGradientConfig!= null && mGradientConfig.gradientStatus) {
                try {
                    applyToolbarGradient(toolbarConfig, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    toolbar.setBackground(new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)));
                }
            } else {
                toolbar.setBackground(new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)));
            }
    }

    /**
     * Clears the recency choice, the my-feed filter and the selected categories, and blanks the
     * settings session key. After a language change the feed therefore starts without the old
     * site's filters.
     */
    private static void resetAppPreferences(Context context) {
        RwPref prefs = RwPref.getInstance(context, "AppConfig");
        prefs.putString("recency", "");
        prefs.putBoolean("isMyFeedFilter", Boolean.FALSE);
        prefs.putString("selectedCategories", "");
        saveSessionKey("", context);
    }

    /**
     * Stored under SettingsActivity.SESSION_KEY with apply(), so the disk write finishes in the
     * background.
     */
    private static void saveSessionKey(String sessionKey, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SettingsActivity.class.getName(), Context.MODE_PRIVATE).edit();
        editor.putString(SettingsActivity.SESSION_KEY, sessionKey);
        editor.apply();
    }

    /** Starts the app again from its launcher activity, clearing the task. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // When the package has no launch intent, nothing is started, but the current activity
        // still finishes.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /** Set while a cast session may take the story's video; off unless a cast session is set up. */
    public static boolean isCastEnabled;

    /** Set while a story video is shown full screen. */
    public static boolean isVideoFullScreen;

    /**
     * The family name (name id 1) from the name table of a TrueType font in the assets, so a page
     * can refer to the bundled font by name; "" when the asset is missing or unreadable.
     */
    public static String getFontFamilyName(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            java.nio.ByteBuffer font = java.nio.ByteBuffer.wrap(out.toByteArray());
            // The table count is the 16-bit value at byte 4 of the font header. Table records
            // start at byte 12, 16 bytes each: tag, checksum, offset and length, so record 2
            // begins at byte 44.
            int numTables = font.getShort(4) & 0xFFFF;
            for (int i = 0; i < numTables; i++) {
                int record = 12 + i * 16;
                String tag = new String(out.toByteArray(), record, 4, "US-ASCII");
                if (!tag.equals("name")) {
                    continue;
                }
                // The name table's offset is the third field of its record, 8 bytes in. Inside
                // that table, bytes 2 and 4 hold the record count and the offset to the string
                // storage.
                int table = font.getInt(record + 8);
                int count = font.getShort(table + 2) & 0xFFFF;
                int strings = table + (font.getShort(table + 4) & 0xFFFF);
                for (int j = 0; j < count; j++) {
                    // Name records are 12 bytes each from table byte 6. This code reads the
                    // platform id at 0, the name id at 6, the length at 8 and the string offset at
                    // 10.
                    int entry = table + 6 + j * 12;
                    int platformId = font.getShort(entry) & 0xFFFF;
                    int nameId = font.getShort(entry + 6) & 0xFFFF;
                    int length = font.getShort(entry + 8) & 0xFFFF;
                    int offset = font.getShort(entry + 10) & 0xFFFF;
                    if (nameId == 1) {
                        // Platforms 0 and 3 store names as UTF-16BE and others are read as
                        // single-byte ISO-8859-1. The first name id 1 record found wins, whatever
                        // its language.
                        String charset = (platformId == 0 || platformId == 3) ? "UTF-16BE" : "ISO-8859-1";
                        return new String(out.toByteArray(), strings + offset, length, charset);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("font", "" + e.getMessage());
        }
        return "";
    }

    /** The post id at the end of a story link (the last path segment's digits), or "". */
    public static String getPostIdFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // Only the last path segment is examined, so a query string or fragment does not affect
        // the result.
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        // Takes the run of digits at the very end: a segment ending "story-title-98765" gives
        // "98765", and a segment ending in a letter gives "".
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)$").matcher(path);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * A screen opened from a notification logs the tap on the notification's target type (extra
     * "type"); other launches carry no such extra and log nothing.
     */
    public static void processIntentExtras(Activity activity, Bundle extras) {
        // Only the presence of the "type" key matters; its value is passed on as read, even if
        // null.
        if (extras != null && extras.containsKey("type")) {
            AnalyticsTracker.getInstance(activity).logNotificationTargetTap(extras.getString("type"));
        }
    }
}
