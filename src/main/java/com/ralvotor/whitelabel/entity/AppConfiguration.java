/*
 * Keeps the app-wide configuration in one lazily created instance, plus static endpoint URLs that
 * are built from a few base hosts when the class loads. getInstance(Context) creates that
 * instance, stores the application context and restores the last configuration JSON saved in
 * shared preferences. refreshConfig later fetches fresh JSON and applies it through
 * setAppConfigurationData. It then saves the JSON under the same preference key and reconciles
 * downloaded fonts and cached tour images. setAppConfigurationData also rewrites several static
 * values (base URLs, push identifiers in AppSettings, cache directory names), so its effects reach
 * well beyond this instance. getInstance(Context) must run before getInstance(), fontWork or any
 * method that reads the stored context, because all of these read the single instance directly.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ImageCacheManager;
import network.ByteArrayVolleyRequest;
import network.RequestManager;
import tour.TourStateHolder;
import push.AppSettings;
import logging.AppLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The constructor is private and only getInstance(Context) calls it, so at most one instance
 * exists, and inside every instance method this and sharedAppConfiguration are the same object.
 */
public class AppConfiguration {
    /**
     * Web host used as the share base for e-paper content; setAppConfigurationData falls back to
     * it when the configuration has no "s_b_url".
     */
    public static final String RWHOST = "https://www.newsplatform.example/";
    public static final CharSequence NO_NETWORK_TOAST = "Network unavailable!";
    public static final String CategoriesURL = "v3/post/listcategories/token/";
    /**
     * Set by setAppConfigurationData from the package name; it stays null until configuration data
     * has been applied once.
     */
    public static String FB_DIR;
    /**
     * Derived from FB_DIR as "/" + FB_DIR + "/", so it changes each time setAppConfigurationData
     * runs.
     */
    public static String CACHE_DIR_PATH;
    public final static String RWBASE_API_URL = "http://www.newsplatform.example/";
    /**
     * Reassigned by setAppConfigurationData from the configuration's e-paper or feed base URL;
     * only code that reads this field after that call sees the new host.
     */
    public static String FEED_API_BASE = "https://default.apimobi.newsplatform.example/";
    public static String EPAPER_SHARE_URL = RWHOST;
    public static String API_BASE_STAGING = "https://mcms-api.newsplatform.example/";
    public static final String RALVOTOR_SOURCE = "ralvotor.android";
    public static String FLAG_PATH = "https://sf.newsplatform.example/";
    public static String FLAG_URL = FLAG_PATH + "read/flags/";

    /**
     * Copies FEED_API_BASE's value once, at class initialization, so this field and every URL
     * constant built from it keep the initial host even after setAppConfigurationData reassigns
     * FEED_API_BASE.
     */
    public final static String BUILD_BASED_BASE_API = FEED_API_BASE;
    /**
     * Start::----------------------------------------------- Feed related APIs----------------------------------------------------------
     */

    public final static String APP_CONFIG_URL = FEED_API_BASE + "v3/post/getmeta/mk/";
    public final static String FULL_MATCH_DETAIL_URL = BUILD_BASED_BASE_API + "v3/cricket/getfullmatchdetails/match/";
    public final static String RECENT_MATCH_URL = BUILD_BASED_BASE_API + "v3/cricket/getrecentmatches";
    public final static String POPULAR_POST_URL = BUILD_BASED_BASE_API + "v3/post/realtimetrendingarticles/token/";
    public final static String STORY_LIST_FROM_TAGS_URL = BUILD_BASED_BASE_API + "v3/post/tagsearch/token/";
    public final static String STORY_LIST_FROM_ENTITIES_URL = BUILD_BASED_BASE_API + "v3/post/entitysearch/token/";
    public final static String STORY_LIST_AUTHOR_FEEDS = BUILD_BASED_BASE_API + "v3/post/listpostsbyauthor/token/";
    public final static String NOTIFICATION_HUB_URL = BUILD_BASED_BASE_API + "v3/notification/history/mk/";
    public final static String BREAKING_NEWS_URL = BUILD_BASED_BASE_API + "v3/notification/getbreakingnews/mk/";
    public final static String SEARCH_SUGGESTION_URL = BUILD_BASED_BASE_API + "v3/post/suggestkeywords/token/";
    public final static String SEARCH_POSTS_URL = BUILD_BASED_BASE_API + "v3/post/search/token/";
    public final static String POST_BY_ID_URL = BUILD_BASED_BASE_API + "v3/post/postbyid/pid/";
    public final static String POST_BY_GU_ID_URL = BUILD_BASED_BASE_API + "v3/post/postbyid/guid/";
    public final static String POST_BY_SLUG_ID_URL = BUILD_BASED_BASE_API + "v3/post/searchpostbyredirectslug/token/";
    public final static String POST_BY_CATEGORY = BUILD_BASED_BASE_API + "v3/post/listposts/token/";
    public final static String TRENDING_POST = BUILD_BASED_BASE_API + "v3/post/trendingposts/token/";
    /**
     * Endpoints for user actions are built on API_BASE_STAGING when the class loads, so the host
     * switch at the end of setAppConfigurationData does not reach these constants.
     */
    public final static String LIKE_FEED = API_BASE_STAGING + "v3/postactivities/likearticle/token/";
    public final static String GET_USER_ACTIVITIES = API_BASE_STAGING + "v3/postactivities/getactivitiesbyuser/token/";
    public final static String DISLIKE_STATUS = API_BASE_STAGING + "v3/postactivities/dislikearticle/token/";
    public final static String SUBMIT_REVIEW = API_BASE_STAGING + "v3/postactivities/submitreview/token/";
    public final static String GET_COMMENTS = BUILD_BASED_BASE_API + "v3/postactivities/getcomments/token/";
    public final static String ADD_COMMENTS = API_BASE_STAGING + "v3/postactivities/submitcomment/token/";
    public final static String GET_POPULAR_CITIES_LISTING = API_BASE_STAGING + "v3/location/getpopularcities/token/";
    public final static String GET_CITIES_LISTING_BY_LAT_LONG = API_BASE_STAGING + "v3/location/getnearbycities/lat/";
    public final static String GET_CITIES_LISTING_BY_IP_ADDRESS = API_BASE_STAGING + "v3/location/getnearbycitiesbyip/ip/";
    public final static String ACTIVE_POLL_URL = BUILD_BASED_BASE_API + "v3/poll/listactivepolls/token/";
    public final static String POLL_RESULT_URL = BUILD_BASED_BASE_API + "v3/poll/getpollresult/token/";
    public final static String GET_POLL_DETAIL_URL = BUILD_BASED_BASE_API + "v3/poll/getpolldetail/token/";
    public final static String ALL_POLL_LIST_URL = BUILD_BASED_BASE_API + "v3/poll/listresultpolls/token/";
    public final static String ACTIVE_CATEGORY_POLL_URL = BUILD_BASED_BASE_API + "v3/poll/getpollsbycategory/token/";
    public final static String FABRICATED_API_URL = BUILD_BASED_BASE_API + "v3/fabricate/listgalleryvideos/token/";
    public final static String GOOD_NEWS_POSTS = BUILD_BASED_BASE_API + "v3/post/listposts/token/";


    public final static String ALL_ISSUE_URL = BUILD_BASED_BASE_API + "v1/content/titlevolumes/title_id/";
    public final static String SINGLE_TITLE_CLIPS_URL = BUILD_BASED_BASE_API + "v1/clip/get/title_id/";
    public final static String SAVE_TITLE_FOR_SUBSCRIBE_API = BUILD_BASED_BASE_API + "v2/whitelabel/gettopicarn/title_id/";
    public final static String AUTHOR_LIST_URL = BUILD_BASED_BASE_API + "v1/post/getauthorsbywebsite/website_key/";
    public final static String AUTHOR_POSTS_URL = BUILD_BASED_BASE_API + "v1/post/getauthorpostsbywebsite/website_key/";
    /**
     * These postfixes hold only a path; a base host must be prepended, as
     * LAST_ACTIVE_SUBSCRIBER_API and GET_CURRENCY_API do with API_BASE_POSTREQ.
     */
    public static final String UPDATE_IMAGE = "v1/user/profile/updateuserimage";
    public static final String API_DIGICASE_NEW_POSTFIX = "v2/digicase/getrenewlist";
    public static final String LAST_ACTIVE_POSTFIX = "v2/user/shelf/lastactivesubscription/title_id/";
    public static final String CURRENCY_API_POSTFIX = "v2/geolocation/getcountrybyip";
    /**
     * Holds the single instance; it is null until getInstance(Context) runs, so getInstance() and
     * the static font methods depend on that call having happened first.
     */
    private static AppConfiguration sharedAppConfiguration = null;
    public final static String SHELF_ALL_TITLES_URL = BUILD_BASED_BASE_API + "v2/user/shelf/titles/";
    public final static String CLIP_API = BUILD_BASED_BASE_API + "v1/clip/get/";
    public final static String TITLE_DETAIL_API = BUILD_BASED_BASE_API + "v1/content/titledetail/";
    public final static String VOLUME_DETAIL_API = BUILD_BASED_BASE_API + "v1/content/volumedetail/volume_id/";
    public final static String SOURCE_API = BUILD_BASED_BASE_API + "v3/post/listsources/token/";
    public final static String UPDATE_USER_DETAIL_API = API_BASE_STAGING + "v3/sso/updateuser/token/";

    public final static String DELETE_USER = API_BASE_STAGING + "v3/sso/deleteaccount/token/";

    public final static String GET_USER_DETAIL_API = API_BASE_STAGING + "v3/sso/getuser/token/";
    public final static String BASE_API_URL_V2 = BUILD_BASED_BASE_API + "v2/";
    public static final Boolean showSplashFor2Sec = true;
    /**
     * Static flag set from the configuration's "notf_s" value: it is true only when that value
     * equals 1, and false when the key is missing or not a number.
     */
    public static boolean notificationsEnabled = false;
    public static final String NOTIFICATION_ENABLE_DATABASE_NAME = "notification_enable_database";
    public static String appTestPackageName = "";
    public static final String APP_TYPE = "playstore";
    public static final String SUBMIT_POLL_URL = API_BASE_STAGING + "v3/poll/updatepollresult/token/";

    /**
     * setAppConfigurationData can switch this to an alternate host at its end; constants already
     * built from it, such as the two below, keep the initial host.
     */
    public static String API_BASE_POSTREQ = "https://api.newsplatform.example/";
    public static String APP_CONFIG_URL_STAGING = API_BASE_STAGING + "v3/post/getmeta/mk/";
    public static String WEATHER = BUILD_BASED_BASE_API + "v3/weather/getcurrentweather/city/";
    public static String versionName = "";
    public static String horoscopeUrl = BUILD_BASED_BASE_API + "v3/astrology/getdailyhoroscope";
    public static String userShelfApi = BUILD_BASED_BASE_API + "v2/user/shelf/isissueexists/";
    /**
     * Fixed when the class loads, from API_BASE_POSTREQ's initial value and LAST_ACTIVE_POSTFIX.
     */
    public static final String LAST_ACTIVE_SUBSCRIBER_API = API_BASE_POSTREQ + LAST_ACTIVE_POSTFIX;
    public static final String CHECK_ARTICLE = API_BASE_POSTREQ + "v3/sso/article_based_user_data/token/";
    public static final String GET_CURRENCY_API = API_BASE_POSTREQ + AppConfiguration.CURRENCY_API_POSTFIX;
    public static final String GET_USER_SUBSCRIPTIONS = API_BASE_STAGING + "v2/digicase/getsubscriptions/token/";
    public static final String DB_NAME = "whitelabel_v1.db";
    public static final int DB_VERSION = 3;
    public static final String DB_TABLE_LAST_READ = "last_read";
    public static final String DB_ISSUE_TABLE = "issue";
    /**
     * Declares two fields: hostName is left null here, while userProfileApi is prefixed with the
     * initial feed base.
     */
    public String hostName, userProfileApi = BUILD_BASED_BASE_API + "v2/user/profile/get/session_key/";
    public boolean removeRepeatFromHome = true;
    public boolean isExitAlertEnabled = true;
    public boolean ePaperEnabled;
    public boolean feedsEnabled;
    public boolean isTestApplication;
    public String feedbackEmail;
    public String fb_page_url;
    public String twitter_url;
    public String website_url;
    public Design design;
    public String appName;
    public String appDescription;
    public String notificationService;
    public String appLogo;
    public String appWideLogo;
    public String epapercollection;
    public String facebookAppId;
    public String termsCondition;
    public String privacyPolicy;
    public String contactUS;
    public String appMetaId;
    public String appUrl;
    public int websiteId;
    public String websiteKey;
    public String bgcolor;
    public PlatformConfig platFormConfig;
    public String topicToSubscribe;
    public String awsPoolId;
    public String awsAppId;
    public String awsAndroidArn;
    public String awsAppArn;
    /**
     * Both strings are read from the configuration only when the e-paper flag is on; otherwise the
     * prefix stays "" and the suffix keeps its earlier value, which is null on a fresh instance.
     */
    public String prefixStringToRemove = "";
    public String sufixStringToRemove;
    public ArrayList<UserActivities> likesActivities = new ArrayList<>();
    public ArrayList<UserActivities> disLikesActivities = new ArrayList<>();
    public ArrayList<UserActivities> commentActivities = new ArrayList<>();
    public ArrayList<UserActivities> reviewActivities = new ArrayList<>();
    /**
     * Filled by refreshConfig from the response's "error" object; a response without one leaves
     * the previous values in place.
     */
    public String errorMessage;
    public int errorCode;
    /**
     * Path fragments that are joined with the initial feed base in the two public URL fields
     * below; setPublisherCollectionUrl can replace the first full URL.
     */
    String prefixPublisherCollectionUrl = "v1/collection/getmeta/pub_slug/";
    String prefixPublisherGroupCollectionUrl = "v2/digicase/getgroupsbypublisher/pid/";
    public String publisherCollectionUrl = BUILD_BASED_BASE_API + prefixPublisherCollectionUrl;
    public String publisherGroupCollectionUrl = BUILD_BASED_BASE_API + prefixPublisherGroupCollectionUrl;
    private Context context;
    private PremiumFeaturesConfig premiumFeaturesConfig;
    private LiveTvConfig liveTvConfig;
    private LiveTvSettingsConfig liveTvSettingsConfig;
    private String appLocale;
    /**
     * Static slot reused by downloadTtfWork: each font download overwrites it with the newest
     * request, which has already been handed to the request queue.
     */
    private static ByteArrayVolleyRequest requestInputStreamVolley = null;
    public static String addCartUrl = API_BASE_POSTREQ + "v1/cart/additem/";
    public boolean isLandScapeEnabled = true;

    /**
     * End::--------------------------------------------------Feed related APIs------------------------------------------------------------
     */

    private AppConfiguration() {
    }

    /**
     * Keeps one font file in step with its configured source URL, using a string preference named
     * after the file to remember the last source seen. A new non-empty source deletes the old
     * file, records the source and queues a download. An empty or null source deletes the file,
     * and an unchanged source leaves the file as it is. The source is recorded before the download
     * is queued, so the next call with the same source takes the unchanged path whatever the
     * download's outcome.
     */
    private static void checkFontExistOrNot(String fontSrc, String fileName) {
        String lastFontSrc = Helper.getStringPref(sharedAppConfiguration.context, AppConfiguration.class.getName(), fileName);
        // The fonts directory comes from the stored application context rather than from a
        // parameter, so getInstance(Context) must have run.
        File file = new File(Helper.getFontsDirectory(sharedAppConfiguration.context), fileName);
        if (fontSrc != null && !TextUtils.isEmpty(fontSrc) && !lastFontSrc.equals(fontSrc)) {
            if (file.exists()) {
                file.delete();
            }
            try {
                Helper.saveStringPref(sharedAppConfiguration.context, AppConfiguration.class.getName(), fileName, fontSrc);
                downloadTtfWork(fontSrc, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fontSrc == null || TextUtils.isEmpty(fontSrc)) {
            // Covers a font that the configuration no longer provides: the local copy is removed
            // and the stored source preference is not touched.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The response is written to the fonts directory asynchronously; download errors are silently
     * ignored. The request goes on the app's single Volley queue.
     */
    private static void downloadTtfWork(String imageUrl, final String fileName) {
        try {
            // The success listener writes the raw response bytes to the named file in the fonts
            // directory when the response arrives. It reaches the context through the
            // package-private accessors because it runs inside an anonymous class.
            requestInputStreamVolley = new ByteArrayVolleyRequest(Request.Method.GET, imageUrl, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    Helper.saveBytesToFile(response, fileName
                            , Helper.getFontsDirectory(AppConfiguration.getContext(AppConfiguration.getSharedAppConfiguration())));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, null);
            // Adding the request to the queue starts the transfer; an exception while building or
            // queueing it is printed, and the font file stays absent.
            RequestManager.getInstance(sharedAppConfiguration.context).add(requestInputStreamVolley);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the five font sources from design.otherFontConfig and passes each one, with its file
     * name from string resources, to checkFontExistOrNot. Each source is read in its own try
     * block, so a missing design or font config leaves that source as "". The matching file is
     * then deleted, and the remaining fonts are still processed. refreshConfig calls this after
     * new data is applied.
     */
    public static void fontWork(Context context) {
        // Creates the fonts directory first so that later saves of downloaded fonts have somewhere
        // to write.
        File requestPath = new File(Helper.getFontsDirectory(sharedAppConfiguration.context));
        if (!requestPath.exists()) {
            requestPath.mkdirs();
        }
        String tittleFontSrc = "";
        String byLineFontSrc = "";
        String menuFontSrc = "";
        String dateFontSrc = "";
        String descriptionFontSrc = "";
        try {
            tittleFontSrc = AppConfiguration.getInstance().design.otherFontConfig.tittleFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            byLineFontSrc = AppConfiguration.getInstance().design.otherFontConfig.byLineFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            menuFontSrc = AppConfiguration.getInstance().design.otherFontConfig.menuFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dateFontSrc = AppConfiguration.getInstance().design.otherFontConfig.dateFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            descriptionFontSrc = AppConfiguration.getInstance().design.otherFontConfig.descriptionFontSrc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkFontExistOrNot(tittleFontSrc, context.getString(R.string.tittleFontFileName));
        checkFontExistOrNot(byLineFontSrc, context.getString(R.string.byLineFontFileName));
        checkFontExistOrNot(menuFontSrc, context.getString(R.string.menuFontFileName));
        checkFontExistOrNot(dateFontSrc, context.getString(R.string.dateFontFileName));
        checkFontExistOrNot(descriptionFontSrc, context.getString(R.string.descFontFileName));
    }

    /**
     * Package-private twin of getInstance(), used by the font download listener.
     */
    static AppConfiguration getSharedAppConfiguration() {
        return sharedAppConfiguration;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static AppConfiguration getInstance() {
        return sharedAppConfiguration;
    }

    /**
     * Lets the anonymous listeners reach the private context field of a given instance.
     */
    static Context getContext(AppConfiguration appConfiguration) {
        return appConfiguration.context;
    }

    /**
     * Reads a boolean from a private preferences file (mode 0) and defaults to true when the value
     * was never stored. This value is separate from the static notificationsEnabled flag, which is
     * set from the configuration.
     */
    public Boolean isPushNotificationEnabled() {
        final SharedPreferences pref = sharedAppConfiguration.context.getSharedPreferences(
                NOTIFICATION_ENABLE_DATABASE_NAME, 0);
        return pref.getBoolean("IsPushNotificationEnabled", true);
    }

    public String getAppLocale() {
        return appLocale;
    }

    public void setAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    public PremiumFeaturesConfig getPremiumFeaturesConfig() {
        return premiumFeaturesConfig;
    }

    public void setPremiumFeaturesConfig(final PremiumFeaturesConfig premiumFeaturesConfig) {
        this.premiumFeaturesConfig = premiumFeaturesConfig;
    }

    public LiveTvConfig getLiveTvConfig() {
        return liveTvConfig;
    }

    public void setLiveTvConfig(final LiveTvConfig liveTvConfig) {
        this.liveTvConfig = liveTvConfig;
    }

    public LiveTvSettingsConfig getLiveTvSettingsConfig() {
        return liveTvSettingsConfig;
    }

    public String getPublisherCollectionUrl() {
        return publisherCollectionUrl;
    }

    public void setPublisherCollectionUrl(final String publisherCollectionUrl) {
        this.publisherCollectionUrl = publisherCollectionUrl;
    }

    /**
     * Fetches fresh config. On success it applies and persists the data, refreshes fonts and may
     * prefetch tour images. The callback is invoked with the status flag, or with false on a
     * network error. An exception while parsing invokes the callback with false.
     */
    public void refreshConfig(final RefreshConfigResponse refreshConfigResponse) {
        // The URL comes from Helper rather than from the static config URL constants, and the
        // request runs on the shared RequestManager queue.
        String configUrl = Helper.getConfigUrl(context);
        RequestManager.getInstance(context).requestJson(configUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Set once the callback is called, so a throw from the callback itself
                        // does not call it a second time.
                        boolean answered = false;
                        try {
                            boolean status = response.getBoolean("status");
                            if (status) {
                                TourConfig temp = null;
                                // The current tour is cleared before the new data is applied, so
                                // no tour from the earlier configuration stays in TourStateHolder.
                                TourStateHolder.currentTour = null;
                                JSONObject data = response.getJSONObject("data");
                                // The data is applied before it is saved. getInstance(Context)
                                // reads this same "AppConfig"/"AppConfigData" preference on the
                                // next start, so the saved copy becomes the startup configuration.
                                setAppConfigurationData(data.toString());
                                Helper.saveStringPref(AppConfiguration.getContext(AppConfiguration.this), "AppConfig",
                                        "AppConfigData", data.toString());
                                // Font reconciliation runs after the data is applied, because
                                // fontWork reads the new design's font sources from the shared
                                // instance.
                                fontWork(AppConfiguration.getContext(AppConfiguration.this));
                                try {
                                    temp = getInstance().platFormConfig.tourConfig;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Tour images are prefetched only when three things hold: a
                                // first-time-tour key is already stored, the new tour config
                                // exists with status on, and that key differs from the tour's
                                // session key, ignoring case. Example: stored "s1" with session
                                // key "S1" skips the download; stored "s1" with session key "s2"
                                // downloads; nothing stored skips it.
                                String firstTimeTour = Helper.getStringPref(AppConfiguration.getContext(AppConfiguration.this), IntroActivity.class.getName(),
                                        "first_time_tour");
                                if ((!TextUtils.isEmpty(firstTimeTour))
                                        && temp != null
                                        && temp.isStatus()) {
                                    if (!(firstTimeTour.equalsIgnoreCase(temp.getSessionKey()))) {
                                        AppConfiguration.getInstance().downloadTourImages();
                                    }
                                }


                            }
                            // The error object is read whether status is true or false, so a
                            // successful refresh can still update errorMessage and errorCode.
                            JSONObject error = response.optJSONObject("error");
                            if (error != null) {
                                try {
                                    errorMessage = error.optString("message");
                                    errorCode = error.optInt("code");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            answered = true;
                            refreshConfigResponse.onRefreshConfig(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures end here and report false, for example a missing
                            // "status" key, or a "data" value that is not an object when status is
                            // true.
                            if (!answered) refreshConfigResponse.onRefreshConfig(false);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors report false and leave both the current
                        // configuration and the saved copy as they were.
                        refreshConfigResponse.onRefreshConfig(false);
                    }
                }, false, true);
    }

    public void downloadTourImages() {
        try {
            ArrayList<String> temp = AppConfiguration.getInstance().platFormConfig.tourConfig.getImageUrls();
            for (int i = 0; i < temp.size(); i++) {
                String fileName;
                if (TextUtils.isEmpty(websiteKey)) {
                    fileName = temp.get(i) + " tour";
                } else {
                    fileName = temp.get(i) + " tour " + websiteKey;
                }
                // Each iteration declares its own fileName, which the target captures, so every
                // load stores its bitmap under its own key in whatever order the loads finish.
                Glide.with(context).asBitmap().load(temp.get(i)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        AppLog.error("Cache", "error in cache " + fileName);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ImageCacheManager.getInstance().getCache().put(fileName, resource);
                        AppLog.error("Cache", "saved in cache " + fileName);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the parsed "status" flag, or false on a network error or parse failure.
     */
    public interface RefreshConfigResponse {
        void onRefreshConfig(boolean success);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is false when there is no active network or when the active one is not
        // connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * Copies fields from the configuration JSON into the shared instance and into static fields
     * here and in AppSettings. Each key is read in its own try block, so a missing or mistyped key
     * only falls back for that field, and most fields get a fixed default. facebookAppId,
     * platFormConfig, premiumFeaturesConfig and design instead keep their earlier value on
     * failure. The outer catch only sees failures outside those blocks, such as invalid JSON at
     * the start, which leaves every field unchanged.
     */
    public void setAppConfigurationData(String jsonStringData) {

        try {
            JSONObject jObj = new JSONObject(jsonStringData);


            try {
                // appName and appUrl come from the app's own resources and package name, not from
                // the JSON.
                sharedAppConfiguration.appName = context.getResources()
                        .getString(R.string.app_name);
            } catch (Exception e) {
                sharedAppConfiguration.appName = "";
            }

            try {
                sharedAppConfiguration.appDescription = jObj.getString("app_desc");
            } catch (Exception e) {
                sharedAppConfiguration.appDescription = "";
            }

            try {
                sharedAppConfiguration.termsCondition = jObj.getString("terms_condition");
            } catch (Exception e) {
                sharedAppConfiguration.termsCondition = "";
            }

            try {
                sharedAppConfiguration.privacyPolicy = jObj.getString("privacy_policy");
            } catch (Exception e) {
                sharedAppConfiguration.privacyPolicy = "";
            }

            try {
                sharedAppConfiguration.websiteId = jObj.getInt("website_id");
            } catch (Exception e) {
                sharedAppConfiguration.websiteId = 0;
            }

            try {
                sharedAppConfiguration.contactUS = jObj.getString("contact_us");
            } catch (Exception e) {
                sharedAppConfiguration.contactUS = "";
            }

            try {
                sharedAppConfiguration.appMetaId = jObj.getString("app_meta_id");
            } catch (Exception e) {
                sharedAppConfiguration.appMetaId = "";
            }

            try {
                // Built as the store listing URL for this package.
                sharedAppConfiguration.appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            } catch (Exception e) {
                sharedAppConfiguration.appUrl = "";
            }

            // Unlike its neighbours, this field keeps whatever value it had before when "fb_id" is
            // missing.
            try {
                sharedAppConfiguration.facebookAppId = jObj.getString("fb_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                sharedAppConfiguration.appLogo = jObj.getString("launcher");
            } catch (Exception e) {
                sharedAppConfiguration.appLogo = "";
            }

            try {
                sharedAppConfiguration.feedbackEmail = jObj.getString("feedback_eid");
            } catch (Exception e) {
                sharedAppConfiguration.feedbackEmail = "helpdesk@newsplatform.example";
            }

            try {
                sharedAppConfiguration.appWideLogo = jObj.getString("banner_logo");
            } catch (Exception e) {
                sharedAppConfiguration.appWideLogo = "";
            }
            try {
                notificationsEnabled = jObj.getInt("notf_s") == 1;
            } catch (Exception e) {
                notificationsEnabled = false;
            }

            try {
                AppSettings.gcmId = jObj.getString("gcm_id");
            } catch (Exception e) {
                AppSettings.gcmId = "";
            }

            try {
                // The chained assignment writes to both AppSettings and this instance. On failure
                // only the instance field is reset, so AppSettings keeps its previous value; the
                // same holds for the pool id and both ARN values below.
                AppSettings.awsAppId = awsAppId = jObj.getString("aws_id");
            } catch (Exception e) {
                awsAppId = "";
            }

            try {
                // optString returns the given default "" for a missing key instead of throwing.
                notificationService = jObj.optString("android_notf_service", "");
            } catch (Exception e) {
                notificationService = "";
            }

            try {
                topicToSubscribe = jObj.getString("fcm_android_topic");
            } catch (Exception e) {
                topicToSubscribe = "";
            }

            try {
                // Both live TV configs become null when their JSON objects are missing or fail to
                // parse, so callers of the getters must handle null.
                liveTvConfig = new LiveTvConfig(jObj.getJSONObject("live_tv"));
            } catch (Exception e) {
                liveTvConfig = null;
            }

            try {
                liveTvSettingsConfig = new LiveTvSettingsConfig(jObj.getJSONObject("settings").getJSONObject("live_tv_settings"));
            } catch (Exception e) {
                liveTvSettingsConfig = null;
            }


            try {
                AppSettings.awsPoolId = awsPoolId = jObj.getString("aws_pool_id");
            } catch (Exception e) {
                awsPoolId = "";
            }

            try {
                AppSettings.awsAppArn = awsAppArn = jObj.getString("android_a_arn");
            } catch (Exception e) {

                awsAppArn = "";
            }

            try {
                AppSettings.awsAndroidArn = awsAndroidArn = jObj.getString("aws_android_arn");
            } catch (Exception e) {
                awsAndroidArn = "";
            }

            try {
                fb_page_url = jObj.getString("fb_page_url");
            } catch (Exception e) {
                fb_page_url = "";
            }

            try {
                twitter_url = jObj.getString("twitter_url");
            } catch (Exception e) {
                twitter_url = "";
            }

            try {
                website_url = jObj.getString("website_url");
            } catch (Exception e) {
                website_url = "";
            }

            try {
                appLocale = jObj.getString("locale");
            } catch (Exception e) {
                appLocale = "";
            }


            try {
                // Helper reads the flag from epaper.s; the flag is false when "epaper" is missing.
                sharedAppConfiguration.ePaperEnabled = Helper.isFlagEnabled(jObj.getJSONObject("epaper"), "s");
            } catch (Exception e) {
                sharedAppConfiguration.ePaperEnabled = false;
            }


            try {
                sharedAppConfiguration.feedsEnabled = jObj.getJSONObject("feed").getInt("s") == 1;
                sharedAppConfiguration.feedsEnabled = true;
            } catch (Exception e) {
                sharedAppConfiguration.feedsEnabled = true;
            }

            // This e-paper block runs only with the flag on. It must stay before the feed block
            // below, so that a feed base URL overrides the e-paper one when both blocks run.
            if (sharedAppConfiguration.ePaperEnabled) {

                try {
                    // The collection key is tried in order: settings.epaperKey first, then
                    // epaper.k, then "".
                    sharedAppConfiguration.epapercollection = jObj.optJSONObject("settings").getString("epaperKey");
                } catch (Exception e) {
                    try {
                        sharedAppConfiguration.epapercollection = jObj.getJSONObject("epaper").getString("k");
                    } catch (Exception e1) {
                        try {
                            sharedAppConfiguration.epapercollection = "";
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                try {
                    // Replaces the static feed base with epaper.b_url, or with a fixed default
                    // host when that value is missing.
                    FEED_API_BASE = jObj.getJSONObject("epaper").getString("b_url");
                } catch (Exception exception) {
                    FEED_API_BASE = "https://default.apimobi.newsplatform.example";
                }


                try {
                    EPAPER_SHARE_URL = jObj.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception exception) {
                    EPAPER_SHARE_URL = RWHOST;
                }
                try {
                    sharedAppConfiguration.prefixStringToRemove = jObj.getString("prefixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.prefixStringToRemove = "";
                }

                try {
                    sharedAppConfiguration.sufixStringToRemove = jObj.getString("suffixTitleToRemove");
                } catch (Exception e) {
                    sharedAppConfiguration.sufixStringToRemove = "";
                }
            }

            // Twin-app flag from settings.isTwinApp.s; it stays 0 when either object is missing.
            int isTwinApp = 0;
            try {
                JSONObject tempJsonObject = jObj.optJSONObject("settings");
                if (tempJsonObject != null) {
                    JSONObject tempAppObject = tempJsonObject.optJSONObject("isTwinApp");
                    if (tempAppObject != null) {
                        isTwinApp = tempAppObject.optInt("s");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Platform Config
            try {
                // The platform and premium configs are built before the login check below, which
                // reads both of them.
                sharedAppConfiguration.platFormConfig = new PlatformConfig(context, jObj);
            } catch (Exception e) {
            }

            // Premium Features Config
            try {
                sharedAppConfiguration.premiumFeaturesConfig = new PremiumFeaturesConfig(context, jObj.getJSONObject("premium"));
            } catch (Exception e) {
            }


            // The feed block runs when any listed condition holds. Here getInstance(context)
            // returns this same instance, because getInstance(Context) assigns the shared field
            // before calling this method.
            if (sharedAppConfiguration.feedsEnabled || isTwinApp == 1 ||
                    (AppConfiguration.getInstance(context).platFormConfig.ePaperLogin == 1) || (premiumFeaturesConfig!=null && premiumFeaturesConfig.isShouldShowLogin())) {
                try {
                    // websiteKey defaults to "", which downloadTourImages treats as having no key.
                    sharedAppConfiguration.websiteKey = jObj.getJSONObject("feed").getString("k");
                } catch (Exception e) {
                    sharedAppConfiguration.websiteKey = "";
                }
                try {
                    // Runs after the e-paper block, so a feed b_url replaces any e-paper base
                    // chosen above.
                    FEED_API_BASE = jObj.getJSONObject("feed").getString("b_url");
                } catch (Exception exception) {
                    FEED_API_BASE = "https://default.apimobi.newsplatform.example";
                }
            }

            String eightpmprimetime = "eightpmprimetime";
            JSONObject json = null;
            try {
                // optJSONObject returns null for a missing object, so a missing "settings" or
                // "ads" makes the next call throw NullPointerException. json then stays null, and
                // Design receives no ad config.
                json = jObj.optJSONObject("settings").optJSONObject("ads").optJSONObject("feed");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Design
            try {
                // design keeps its previous value when "design" is missing or Design's constructor
                // throws.
                sharedAppConfiguration.design = new Design(context, jObj.getJSONObject("design"), json);
            } catch (Exception e) {
            }
            try {
                // Takes the package name from just after its last dot, up to but not including its
                // final character.
                String fbDir = context.getPackageName()
                        .substring(context.getPackageName().lastIndexOf(".") + 1,
                                context.getPackageName().length() - 1);
                FB_DIR = fbDir;
            } catch (Exception exception) {
                FB_DIR = "";
            }

            try {
                // If FB_DIR is "", the result is "//".
                CACHE_DIR_PATH = "/" + FB_DIR + "/";
            } catch (Exception exception) {
                CACHE_DIR_PATH = "";
            }

            // The test flag comes from an exact package-name match that ignores case.
            isTestApplication = context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test");
            // Home-screen repeat removal is turned off for one specific package only.
            if (context.getPackageName().equalsIgnoreCase("com.newsworldindia.android")) {
                removeRepeatFromHome = false;
            }
            // When Helper.stringFromJNI returns the fixed value for this name, the staging and
            // post-request hosts are switched. Only code that reads these two fields afterwards
            // sees the change; the URL constants built from them when the class loaded keep the
            // original hosts.
            if (Helper.stringFromJNI(eightpmprimetime).equalsIgnoreCase("1384365360")) {
                API_BASE_STAGING = "https://mcms-api.newsplatform-alt.example/";
                API_BASE_POSTREQ = "https://api.newsplatform-alt.example/";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first call creates the instance, keeps the application context rather than the caller's
     * context, and applies the saved configuration. Later calls return that same instance whatever
     * context they pass.
     */
    public static AppConfiguration getInstance(Context context) {
        if (sharedAppConfiguration != null) {
            return sharedAppConfiguration;
        }
        // The field is assigned before setAppConfigurationData runs, because that method writes
        // through sharedAppConfiguration and calls getInstance(context). Without this order the
        // first would fail on null and the second would try to build another instance.
        sharedAppConfiguration = new AppConfiguration();
        sharedAppConfiguration.context = context.getApplicationContext();
        String configData = Helper.getStringPref(context, "AppConfig", "AppConfigData");
        // When no saved data is returned, fields keep their initial values until refreshConfig
        // succeeds.
        if (configData != null) {
            sharedAppConfiguration.setAppConfigurationData(configData);
        }
        return sharedAppConfiguration;
    }


}
