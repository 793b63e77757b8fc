/*
 * Central app settings holder, reached through getInstance, that combines hard-coded defaults,
 * in-memory fields and values persisted in a PrefStore created by init. Most getters follow one of
 * two rules: API base URLs prefer a stored override and fall back to the field default, while
 * flags, ids and counters prefer the field and fall back to the stored value when the field is
 * false, null or zero. Setters usually write both the singleton's field and the PrefStore, so
 * later reads agree. init must run before any method that touches prefStore. The login token and
 * collection values live in separate SharedPreferences files. The class also opens PDF or EPUB
 * viewer activities, clears cached files and loads the native mupdf_java library.
 */
package app.settings;

import common.AppInit;
import logging.AppLog;
import common.CacheClearable;
import core.PrefStore;
import support.PrefSync;

import app.storage.FileManager;
import app.viewer.plugin.SessionLoginTask;
import app.viewer.plugin.TokenUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.epubviewer.EpubViewerActivity;

import java.io.File;
import java.util.ArrayList;

import app.util.AppUtils;
import catalog.CollectionLoader;
import data.DataResetter;

/**
 * Configuration parameters for the whole app such as: various url templates
 * for specific REST APIs, analytics id etc.
 */
public class AppConfig
{


    /**
     * Lazily created shared instance; the constructor is public, so many setters write through
     * getInstance() and their value lands on this shared object even when called on another
     * instance.
     */
    private static AppConfig instance = null;
    /**
     * Set only by init; read by getAppContext, which the viewer-path helpers use to resolve the
     * native library location.
     */
    private static Context appContext;
    /**
     * The package prefix and the canonical class name are joined with no separator.
     */
    private static final String logTag = "com.android.viewerlib" + AppConfig.class.getCanonicalName();
    private String analyticsId;
    private String masterAnalyticsId = null;
    /**
     * Held only in memory; doLogin sets it to null so getRWToken falls back to the stored login
     * preference.
     */
    private String rwToken = null;
    private String brandKey = "publisher";
    private String secondaryStorageName = "filestorage";
    private String primaryStorageName = "filestorage";
    private String packageDirName = "package_dir";
    private boolean clipbookEnabled = false;
    private boolean clipEnabled = true;
    /**
     * Public and writable directly, but setCacheDays also resets and reapplies AppInit's cache
     * configuration.
     */
    public int cacheDays = 7;
    /**
     * For these ad counters, a field value of 0 makes the getter read the persisted value instead;
     * the non-zero defaults otherwise win.
     */
    public int interstitialAdPerVolume = 10;
    public int interstitialAdAfterSeconds = 90;
    public int interstitialAdAfterSwipe = 2;
    private String bannerAdId = null;
    private String interstitialAdId = null;
    /**
     * For these Boolean flags, a true field value wins, and a false value defers to the persisted
     * value, so a false default means the stored preference decides.
     */
    private Boolean loginEnabled = true;
    private Boolean hdViewerEnabled = false;
    private Boolean hdButtonEnabled = true;
    private String epaperUrl = null;
    private String applinkUrl = null;
    private Boolean ratingEnabled = false;
    private Boolean infiniteTrackingEnabled = false;
    /**
     * Defaults to 10, so the persisted value is consulted only after this field is set to 0.
     */
    public int trackReadAfterSeconds = 10;
    private Boolean infiniteReadingOnWl = false;
    private String infiniteElKey = null;
    private String institutionReference = "publisher";

    /**
     * Cached result of resolving the class name stored under loginClassPrefName; stays null until
     * a lookup succeeds.
     */
    private Class loginClass = null;
    /**
     * These three static key strings are handed to the save*DomainKey methods during init, which
     * store each one only if its preference slot is still empty.
     */
    private static String publicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100955898322c04c5e9fdf700ef687485cee1b73ca6068a13e61fba7a8a46cbaa54bb0bcae7da80a0e93dd29c78ddcd8c399d785e7328146ef7c192026872cc3266dc25a8e907d6fdd56ebf2b9b373c9c28a56267e53063cb03e1f961764ee4594f00138fce40465baceed6cbc798ce3190d72d7843338ab7fe6798d3c272cb00184dabb43f012c8294c2ddc1ec51cdc8219e31093a34b4f02dab71dd666e4488f1d365ba001932b0145cfb72bee4ddcb71238b370cfa178ec6e9969808aec18af6bfa162a093ba093ef79e8dce88d17712ca0edb547ef19829eb0d7ed0a30af422fd3200eaa0980f6285fa119f26a57060bd652685dafab9c01754cdbc8d0153230203010001";
    private static String apiPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d3a2317ab9ab3ecc95db0b27bf3129bf477a0763b79c4a6f8bbbd6f38333e25550dd869d66d712bb845ed005c49e997035e4552698bb6317a02c202d6d8bbf40e57304311bf4d6db2aee4d2ac9bb40d70da022c07c2041392f2e82cfcc11cf3190799a75e1bffed925d58f9862b3df4affea40d033a6d769382f29dbd560bc68a20044e6dc3e6e439d7b993cd89dcd7116bf6a29d596463b506fb46afa18f500f5cc795b268d108c573f3da29806705eed6c271354ef3b14b9dafa7cd423e27815a220e3da7f8ece2fb9513bb9cebc6f2cd3070aaec39bd57b90c6661439cc46842e50f6c9be98982c6bbcf61e1eee67009d5643555e80569c73568d3e0024cd0203010001";
    private static String mobiPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100a2fe91e176bc44718b728c6dc36d372b7c3f3bd94bd06a21511f2a685459369a65ce10a9612a9d26c5bc8f452eb8a8147fc6b8fbdcd606416d1d7ecab8fe920170035213e523f89f38076a452571597d483d8d82e7a97bea2ad7c39289974f328cfc992968ed0eb5bcf2936528dbe507e4ec3c433caea4900eca6d3c5a06171627db1b566c3089a1aa0b9ecc3e2fcb1d34cfab449db33797f2e101f4468519c7991e33f3bedc81eda6d3d9786d9f1b60e41f856d2cf28819def8e0a4dd5c17213f4705107c36776dcfa27514a379b3b619f9278a27cb16b819f2ef6cb5afb3e5d45cd8fe0e8660443fd9a926c3d347df842c88cb4e5f22788d2df2bd70c773cf0203010001";
    /**
     * Preference keys shared by the matching setter and getter, so a renamed key makes earlier
     * stored values unreachable.
     */
    private String analyticsIdPrefName = "analytics_id_pref_name";
    private String bannerAdIdPrefName = "epaper_banner_ad_id_pref_name";
    private String interstitialAdIdPrefName = "epaper_interstitial_ad_id_pref_name";
    private String loginEnabledPrefName = "login_enabled_pref_name";
    private String loginClassPrefName = "login_class_pref_name";
    private String clipbookEnabledPrefName = "is_clipbook_enabled_pref_name";
    private String clipEnabledPrefName = "is_clip_enabled_pref_name";
    private String hdViewerEnabledPrefName = "HDViewerEnabled_pref_name";
    private String showHdButtonPrefName = "show_hdbutton_pref_name";
    private String epaperUrlPrefName = "epaper_url_pref_name";
    private String applinkUrlPrefName = "applink_url_pref_name";
    private String ratingEnabledPrefName = "rating_enabled_pref_name";
    /**
     * These flags live only in memory; their setters never persist them, so they reset to these
     * defaults when the process restarts.
     */
    private boolean isIntroSeen = false;
    private boolean isDebugMode = false;
    private boolean isReadingAllowed = true;
    private boolean showBannerAd = true;
    private boolean showInterstitialAd = true;
    /**
     * Null until init runs; any getter or setter that reads or writes it before init throws a
     * NullPointerException.
     */
    private static PrefStore prefStore;
    private String appName = "Publisher";

    /**
     * Default endpoints, used only when the PrefStore holds no value under the matching base-URL
     * key.
     */
    private String guestApiBase = "https://api.publisher.example/";
    private String loggedinApiBase = "https://api.publisher.example/";
    private String postApiBase = "https://api.publisher.example/";
    private String epaperCacheBase = "https://cache.newsstand.example/";
    private String epaperCacheChunksBase = "https://webpcache.newsstand.example/";
    private String infiniteMetaApiBase = "https://api-wl-infinite.publisher.example/";
    private String trackApiBase = "https://infinitetracker.publisher.example/";

    /**
     * Singleton constructor
     */
    public AppConfig() {

    }


    /**
     * Singleton getter
     *
     * @return AppConfig
     */
    public static AppConfig getInstance() {
        // The first call creates the instance, and later calls return the same object with no
        // locking.
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    /**
     * Reads from its own SharedPreferences file, not from prefStore; returns null when no
     * collection id was ever written.
     */
    private String readCollectionId(Context context) {
        AppLog.debug(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> ");
        SharedPreferences pref = context.getSharedPreferences("viewer_collection_pref", Context.MODE_PRIVATE);

        final String collectionId = pref.getString("viewer_collection_id", null);
        AppLog.debug(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> viewer_collection_id " + collectionId);
        return collectionId;
    }


    /**
     * Same collection preference file as readCollectionId; only the presence of the token is
     * logged, never its value.
     */
    private String readCollectionToken(Context context) {
        AppLog.debug(logTag, " getPrefCollectionToken >>>>>>>>>>>>>>> ");
        SharedPreferences pref = context.getSharedPreferences("viewer_collection_pref", Context.MODE_PRIVATE);

        final String token = pref.getString("viewer_collection_token", null);
        AppLog.debug(logTag, " getPrefCollectionToken >>>>>>>>>>>>>>> token " + (token != null ? "present" : "null"));
        return token;
    }


    /**
     * The login token lives in a private preference file separate from prefStore; null when it is
     * absent or has been cleared by logout.
     */
    private String readRWToken(Context context) {
        AppLog.debug(logTag, " getPrefRWToken >>>>>>>>>>>>>>> ");
        SharedPreferences pref = context.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE);

        String rwtoken = pref.getString("viewer_rw_token", null);
        AppLog.debug(logTag, " getPrefRWToken >>>>>>>>>>>>>>> rwtoken " + (rwtoken != null ? "present" : "null"));
        return rwtoken;
    }


    /**
     * Returns the application context set in init
     *
     * @return Context
     */
    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Clears every key in the login preference file, not only the token; commit writes
     * synchronously before returning.
     */
    private void clearRWToken(Context context) {
        AppLog.debug(logTag, " clearPrefRWToken >>>>>>>>>>>>>>> ");

        SharedPreferences pref = context.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Order matters here: prefStore must exist before the three save calls, because each of them
     * reads prefStore first.
     */
    public static void init(Context context) {
        appContext = context;
        AppInit.init(context);
        prefStore = new PrefStore(appContext);
        saveApiDomainKey(apiPublicKey);
        saveDomainKey(publicKey);
        saveMobiDomainKey(mobiPublicKey);
    }

    /**
     * Used by doLogin and by openViewer when a stored account exists.
     */
    private void refreshSession(Context context) {
        // refresh the session in the background
        SessionLoginTask task = new SessionLoginTask(context);
        task.execute();
    }
    /**
     * commit writes synchronously, so a following readRWToken sees the new value; per the
     * SharedPreferences contract, a null token removes the key.
     */
    private void saveRWToken(Context context, String rwtoken) {
        AppLog.debug(logTag, " savePrefRWToken >>>>>>>>>>>>>>> rwtoken " + (rwtoken != null ? "present" : "null"));
        SharedPreferences pref = context.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("viewer_rw_token", rwtoken);
        editor.commit();
    }

    /**
     * Writes only when the slot is null or empty, so a key stored on first launch is kept by every
     * later init; for example, a second init leaves the stored string untouched.
     */
    public static void saveApiDomainKey(String modulus){
        if(prefStore.getString("ralvotor.api.public.key.pref") == null || prefStore.getString("ralvotor.api.public.key.pref").isEmpty()) {
            AppLog.debug("public_key pininig saving", "saveApiDomainKey  >>" + modulus);
            prefStore.putString("ralvotor.api.public.key.pref", modulus);
        }
    }
    /**
     * Same save-if-absent rule as saveApiDomainKey, for a separate preference key.
     */
    public static void saveDomainKey(String modulus){
        if(prefStore.getString("ralvotor.public.key.pref") == null || prefStore.getString("ralvotor.public.key.pref").isEmpty()) {
            AppLog.debug("public_key pininig saving", "saveDomainKey  >>" + modulus);
            prefStore.putString("ralvotor.public.key.pref", modulus);
        }
    }
    /**
     * Same save-if-absent rule, for a third preference key.
     */
    public static void saveMobiDomainKey(String modulus){
        if(prefStore.getString("ralvotor.mobi.public.key.pref") == null || prefStore.getString("ralvotor.mobi.public.key.pref").isEmpty()) {
            AppLog.debug("public_key pininig saving", "saveMobiDomainKey  >>" + modulus);
            prefStore.putString("ralvotor.mobi.public.key.pref", modulus);
        }
    }




    /** Getters & setters **/

    public String getInfiniteMetaApiBase() {
        // Only a null stored value selects the default, so a stored empty string is returned
        // unchanged.
        String baseUrl;
        if (prefStore.getString("infinite.meta.api.base.pref") != null) {
            baseUrl = prefStore.getString("infinite.meta.api.base.pref");
        } else {
            baseUrl = infiniteMetaApiBase;
        }
        return baseUrl;
    }

    /**
     * Updates the in-memory flag and the persisted copy, keeping isLoginEnabled consistent either
     * way.
     */
    public void setLoginEnabled(boolean enabled) {

        getInstance().loginEnabled = enabled;
        prefStore.putBoolean(loginEnabledPrefName, enabled);
    }

    /**
     * A true field wins; otherwise the result comes from prefStore.getBoolean for the stored key.
     */
    public Boolean getInfiniteReadingOnWl() {
        if (getInstance().infiniteReadingOnWl) {
            return infiniteReadingOnWl;
        } else {
            return prefStore.getBoolean("infinite_reading_on_wl_pref_name");
        }
    }

    /**
     * PrefSync.sync runs with the context before the id is persisted; the field is set first, so
     * getMasterAnalyticsId sees the new id immediately.
     */
    public void setMasterAnalyticsId(Context context, String masterAnalyticsId) {
        getInstance().masterAnalyticsId = masterAnalyticsId;

        PrefSync.sync(context);
        prefStore.putString("master_analytics_id_pref_name", masterAnalyticsId);
    }


    /**
     * With the default of 10 this returns 10; only after the field becomes 0 is the stored integer
     * returned.
     */
    public int getTrackReadAfterSeconds() {
        if (this.trackReadAfterSeconds == 0) {
            return prefStore.getInt("infinite_track_read_after_seconds_pref_name");
        } else {
            return this.trackReadAfterSeconds;
        }
    }

    /**
     * The getter prefers the stored value, so the persisted copy is the one that takes effect on
     * later reads.
     */
    public void setPostApiBase(String postApiBase) {
        this.postApiBase = postApiBase;
        prefStore.putString("post.api.base.pref", postApiBase);
    }

    /**
     * A null field defers to the stored key; a non-null field always wins.
     */
    public String getInfiniteElKey() {
        String key;
        if (infiniteElKey == null) {
            key = prefStore.getString("infinite_el_key_pref_name");
        } else {
            key = infiniteElKey;
        }
        return key;
    }

    public void setRatingEnabled(Boolean enabled) {
        getInstance().ratingEnabled = enabled;
        prefStore.putBoolean(ratingEnabledPrefName, enabled);
    }

    /**
     * Kept in memory only, on the shared instance.
     */
    public void setReadingAllowed(boolean isReadingAllowed) {
        this.getInstance().isReadingAllowed = isReadingAllowed;
    }

    /**
     * With the default of 90 the getter returns 90; after setInterstitialAdAfterSeconds(0), both
     * the field and the stored value are 0, so 0 is returned.
     */
    public int getInterstitialAdAfterSeconds() {
        if (interstitialAdAfterSeconds == 0) {
            return prefStore.getInt("interstitial_ad_after_seconds_pref");
        } else {
            return interstitialAdAfterSeconds;
        }
    }

    /**
     * Persisted as well, but isHdButtonEnabled ignores this flag whenever the HD viewer is
     * disabled.
     */
    public void setHdButtonEnabled(boolean enabled) {
        getInstance().hdButtonEnabled = enabled;
        prefStore.putBoolean(showHdButtonPrefName, enabled);
    }

    /**
     * Defaults to 2; the stored value is read only when the field is 0.
     */
    public int getInterstitialAdAfterSwipe() {
        if (interstitialAdAfterSwipe == 0) {
            return prefStore.getInt("interstitial_ad_after_swipe_pref");
        } else {
            return interstitialAdAfterSwipe;
        }
    }

    /**
     * Defaults to 10; the stored value is read only when the field is 0.
     */
    public int getInterstitialAdPerVolume() {
        if (interstitialAdPerVolume == 0) {
            return prefStore.getInt("interstitial_ad_per_volume_pref");
        } else {
            return interstitialAdPerVolume;
        }
    }

    /**
     * Loads the list of collections.
     *
     * @param context
     * @return ArrayList
     */
    public ArrayList loadCollections(Context context) {

        // A new CollectionLoader is built on every call, and its load result is returned directly.
        CollectionLoader loader = new CollectionLoader(context);
        return loader.load();
    }

    public String getLoggedinApiBase() {
        String baseUrl;
        // Same override rule as the other API bases: a non-null stored URL replaces the default.
        if (prefStore.getString("loggedin.get.api.base.pref") != null) {
            baseUrl = prefStore.getString("loggedin.get.api.base.pref");
        } else {

            baseUrl = loggedinApiBase;
        }
        return baseUrl;
    }

    /**
     * Resolves the stored class name once and caches the result on success; it returns null when
     * no name is stored or Class.forName cannot find the class, and the next call then retries.
     */
    public Class getLoginClass() {
        if (loginClass == null) {
            if (prefStore.getString(loginClassPrefName) == null) {
                return null;
            }
            try {
                loginClass = Class.forName(prefStore.getString(loginClassPrefName));

            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return loginClass;
    }

    /**
     * With the default true the stored value is never read; after setLoginEnabled(false), both the
     * field and the store hold false.
     */
    public Boolean isLoginEnabled() {
        Boolean enabled;
        if (loginEnabled) {
            enabled = loginEnabled;
        } else {
            enabled = prefStore.getBoolean(loginEnabledPrefName);
        }
        return enabled;
    }

    public String getMasterAnalyticsId() {
        String masterAnalyticsId;
        if (this.masterAnalyticsId == null) {
            masterAnalyticsId = prefStore.getString("master_analytics_id_pref_name");
        } else {
            masterAnalyticsId = this.masterAnalyticsId;
        }
        return masterAnalyticsId;
    }

    public String getPostApiBase() {
        String baseUrl;
        if (prefStore.getString("post.api.base.pref") != null) {
            baseUrl = prefStore.getString("post.api.base.pref");
        } else {
            baseUrl = postApiBase;
        }
        return baseUrl;
    }

    /**
     * The in-memory token takes precedence; when it is null, the value comes from the login
     * preference file.
     */
    public String getRWToken(Context context) {
        AppLog.debug(logTag, " getRWToken >>>>>>>>>>>>>>> ");
        String rwToken = this.rwToken;
        if (rwToken == null) {
            rwToken = readRWToken(context);
        }
        AppLog.debug(logTag, " getRWToken >>>>>>>>>>>>>>> rwToken " + (rwToken != null ? "present" : "null"));

        return rwToken;
    }

    /**
     * A true field wins; otherwise the stored rating flag is returned.
     */
    public Boolean isRatingEnabled() {
        Boolean enabled;
        if (getInstance().ratingEnabled) {
            enabled = ratingEnabled;
        } else {
            enabled = prefStore.getBoolean(ratingEnabledPrefName);
        }
        return enabled;
    }

    public String getPrimaryStorageName() {
        return primaryStorageName;
    }

    public String getSecondaryStorageName() {
        return secondaryStorageName;
    }

    public String getPackageDirName() {
        return packageDirName;
    }

    /**
     * The field defaults to true, so the stored banner preference is read only if the field has
     * become false.
     */
    public Boolean isShowBannerAd() {
        Boolean enabled;
        if (getInstance().showBannerAd) {
            enabled = showBannerAd;
        } else {
            enabled = prefStore.getBoolean("show_banner_ad_pref_name");
        }
        return enabled;
    }

    /**
     * Same rule as isShowBannerAd, using the interstitial preference key.
     */
    public Boolean isShowInterstitialAd() {
        Boolean enabled;
        if (getInstance().showInterstitialAd) {
            enabled = showInterstitialAd;
        } else {
            enabled = prefStore.getBoolean("show_interstitial_ad_pref_name");
        }
        return enabled;
    }

    public boolean isReadingAllowed() {
        return isReadingAllowed;
    }

    /**
     * Returns null when loadMupdfLibrary reports failure; otherwise it returns the viewer path
     * joined with the library file name.
     */
    public String getMupdfLibPath() {
        String libPath = null;
        Boolean mupdfLoaded = getInstance().loadMupdfLibrary();
        if (mupdfLoaded) {
            libPath = FileManager.resolveViewerPath(getAppContext()) + "libmupdf_java.so";
        }
        return libPath;
    }

    /**
     * Returns false whenever isHdViewerEnabled is false, which includes every device without
     * arm64; only then does the button flag's own rule apply.
     */
    public Boolean isHdButtonEnabled() {
        if (getInstance().isHdViewerEnabled()) {
            Boolean enabled;
            if (hdButtonEnabled) {
                enabled = hdButtonEnabled;
            } else {
                enabled = prefStore.getBoolean(showHdButtonPrefName);
            }
            return enabled;
        } else {
            return false;
        }
    }

    /**
     * A non-null stored tracking URL replaces the default.
     */
    public String getTrackApiBase() {
        String baseUrl;
        if (prefStore.getString("track.api.base.pref") != null) {
            baseUrl = prefStore.getString("track.api.base.pref");
        } else {
            baseUrl = trackApiBase;
        }
        return baseUrl;
    }

    public String getBrandKey() {
        return brandKey;
    }

    /**
     * A non-null stored or in-memory token only gates the result; the returned value comes from
     * TokenUtil.getToken, and an absent token yields an empty string instead of null.
     */
    public String getRWTokenOrEmpty(Context context) {
        String rwToken = getInstance().getRWToken(context);
        if (rwToken != null) {
            rwToken = TokenUtil.getToken();
        } else {
            rwToken = "";
        }
        return rwToken;
    }

    /**
     * The reset runs before the apply, so AppInit rebuilds its cache settings after the new day
     * count is in place.
     */
    public void setCacheDays(int days) {
        this.cacheDays = days;
        AppInit.resetCacheConfig();
        AppInit.applyCacheConfig();
    }

    /**
     * clear cache
     */
    public void clearCache(Context context) {
        // Deletes each child of the base directory but keeps the directory itself.
        File baseFolder = new File(FileManager.getBaseDirPath(context));
        if (baseFolder.exists()) {
            String[] children = baseFolder.list();
            for (String child : children) {
                AppUtils.deleteDirectory(new File(baseFolder, child));
            }
        }

        // Each registered CacheClearable then clears its own cache, in list order.
        ArrayList list = CacheClearable.getInstances();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CacheClearable item = (CacheClearable) list.get(i);
                item.clearCache();
            }
        }

        // A failing data reset is logged and swallowed, so clearCache still returns normally after
        // the files are removed.
        try {
            new DataResetter().reset();
        } catch (Exception e) {
            // ignore exception
            AppLog.error(logTag, " Exception >>>>>>> message " + e.getMessage());
        }

    }

    /**
     * Exact, case-sensitive match on "arm64-v8a" anywhere in the device's supported ABI list.
     */
    public boolean isArm64Device() {
        String[] abis = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            if (abi.equals("arm64-v8a")) return true;
        }
        return false;
    }

    /**
     * Hands the list to AppInit unchanged.
     */
    public void storeLists(ArrayList list) {
        AppInit.setLists(list);
    }


    /**
     * A true field wins; otherwise the stored clip flag is returned.
     */
    public Boolean isClipEnabled() {
        Boolean enabled;
        if (this.clipEnabled) {
            enabled = clipEnabled;
        } else {
            enabled = prefStore.getBoolean(clipEnabledPrefName);
        }
        return enabled;
    }

    /**
     * The memory token is cleared first so that getRWToken reads the newly saved one. TokenUtil is
     * reset before the session refresh starts, so the refresh sees the new token.
     */
    public void doLogin(Context context, String rwtoken) {
        AppLog.debug(logTag, " dologin >>>>>>>>>>>>>>> token " + (rwtoken != null ? "present" : "null"));
        getInstance().rwToken = null;
        saveRWToken(context, rwtoken);
        TokenUtil.reset();
        refreshSession(context);
    }

    /**
     * A true field wins; otherwise the stored clipbook flag is returned.
     */
    public Boolean isClipbookEnabled() {
        Boolean enabled;
        if (this.clipbookEnabled) {
            enabled = clipbookEnabled;
        } else {
            enabled = prefStore.getBoolean(clipbookEnabledPrefName);
        }
        return enabled;
    }

    /**
     * Removes the stored token and resets TokenUtil; getRWTokenOrEmpty then returns "" unless the
     * in-memory token is set.
     */
    public void doLogout(Context context) {
        AppLog.debug(logTag, " dologout >>>>>>>>>>>>>>> ");
        clearRWToken(context);
        TokenUtil.reset();
    }

    /**
     * Returns true as soon as the library file exists in the viewer path, without calling
     * System.load; otherwise the library is loaded by name from the system library path.
     */
    public Boolean loadMupdfLibrary() {
        Boolean isLoaded = false;
        String libPath1 = FileManager.resolveViewerPath(getAppContext()) + "libmupdf_java.so";
        String libPath;
        File file1 = new File(libPath1);
        if (file1.exists()) {
            return true;
        } else {
            try {
                String libName = "/system/lib/mupdf_java";
                File file = new File(libPath1);
                if (file.exists()) {
                    libPath = libPath1;
                    AppLog.debug(logTag, "libName " + libName + " file not exists");
                    System.load(libPath);
                } else {
                    libPath = "mupdf_java";
                    AppLog.debug(logTag, "libPath1 " + libPath + " file not exists");

                    System.loadLibrary("mupdf_java");
                }
                isLoaded = true;
            } catch (Error e) {
                isLoaded = false;
            }
        }
        return isLoaded;
    }

    /**
     * Updates the shared field and the persisted flag together.
     */
    public void setClipEnabled(boolean enabled) {

        getInstance().clipEnabled = enabled;

        prefStore.putBoolean(clipEnabledPrefName, enabled);
    }

    /**
     * Updates the shared field and the persisted flag together.
     */
    public void setClipbookEnabled(boolean enabled) {
        getInstance().clipbookEnabled = enabled;
        prefStore.putBoolean(clipbookEnabledPrefName, enabled);
    }

    /**
     * The preview mode is set in AppInit before anything else, and a session refresh runs only
     * when a stored account exists. The type is matched case-insensitively against "pdf" and
     * "epub", and any other type starts no activity.
     */
    public void openViewer(Context context, String type, String id, Boolean isPreview) {

        AppInit.setPreviewMode(isPreview);
        if (AppUtils.getStoredAccount(context) != null) {
            refreshSession(context);
        }
        if (type.equalsIgnoreCase("pdf")) {
            Intent i = new Intent(context, PdfViewerActivity.class);
            if (isPreview) {
                i.putExtra("readingmode", "preview");
            }
            i.putExtra("volume_id", id);
            // When the native library cannot be loaded, the viewer_type extra "SD" is added to the
            // intent.
            if (!getInstance().loadMupdfLibrary()) {
                i.putExtra("viewer_type", "SD");
            }
            context.startActivity(i);
        } else if (type.equalsIgnoreCase("epub")) {
            Intent i = new Intent(context, EpubViewerActivity.class);
            if (isPreview) {
                i.putExtra("readingmode", "preview");
            }
            i.putExtra("volume_id", id);
            context.startActivity(i);
        }
    }

    /**
     * A null field defers to the stored applink URL.
     */
    public String getApplinkUrl() {
        String applinkUrl;
        if (this.applinkUrl == null) {
            applinkUrl = prefStore.getString(applinkUrlPrefName);
        } else {
            applinkUrl = this.applinkUrl;
        }
        return applinkUrl;
    }

    /**
     * The field defaults to a non-null name, so the stored name is read only if the field becomes
     * null.
     */
    public String getAppName() {
        String appName;
        if (this.appName == null) {
            appName = prefStore.getString("app_name_pref");
        } else {
            appName = this.appName;
        }
        return appName;
    }

    /**
     * A null field defers to the stored analytics id written by setAnalyticsId.
     */
    public String getAnalyticsId() {
        String analyticsId;
        if (this.analyticsId == null) {
            analyticsId = prefStore.getString(analyticsIdPrefName);
        } else {
            analyticsId = this.analyticsId;
        }
        return analyticsId;
    }

    /**
     * A thin wrapper over readCollectionId that adds logging; returns null when the id is absent.
     */
    public String getCollectionId(Context context) {
        AppLog.debug(logTag, " getCollectionId >>>>>>>>>>>>>>> ");

        String collectionId = readCollectionId(context);
        AppLog.debug(logTag, " getCollectionId >>>>>>>>>>>>>>> collectionId " + collectionId);

        return collectionId;
    }

    /**
     * A thin wrapper over readCollectionToken that logs only whether the token is present.
     */
    public String getCollectionToken(Context context) {
        AppLog.debug(logTag, " getCollectionToken >>>>>>>>>>>>>>> ");
        String token = readCollectionToken(context);
        AppLog.debug(logTag, " getCollectionToken >>>>>>>>>>>>>>> token " + (token != null ? "present" : "null"));

        return token;
    }

    /**
     * The field is set first, PrefSync.sync then runs with the context, and finally the id is
     * persisted.
     */
    public void setAnalyticsId(Context context, String analyticsId) {

        getInstance().analyticsId = analyticsId;

        PrefSync.sync(context);
        prefStore.putString(analyticsIdPrefName, analyticsId);
    }

    /**
     * A non-null stored cache URL replaces the default.
     */
    public String getEpaperCacheBase() {
        String baseUrl;
        if (prefStore.getString("epaper.cache.api.base.pref") != null) {
            baseUrl = prefStore.getString("epaper.cache.api.base.pref");
        } else {
            baseUrl = epaperCacheBase;
        }
        return baseUrl;
    }

    /**
     * Memory-only; isDebugMode reads the same field on the shared instance.
     */
    public void setDebugMode(boolean isDebugMode) {
        this.getInstance().isDebugMode = isDebugMode;
    }

    /**
     * A non-null stored chunks URL replaces the default.
     */
    public String getEpaperCacheChunksBase() {
        String baseUrl;
        if (prefStore.getString("epaper.cache.chunks.api.base.pref") != null) {
            baseUrl = prefStore.getString("epaper.cache.chunks.api.base.pref");
        } else {
            baseUrl = epaperCacheChunksBase;
        }
        return baseUrl;
    }

    public void setIntroSeen(boolean isSeen) {
        this.getInstance().isIntroSeen = isSeen;
    }

    public Boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Updates the shared field and the persisted ad id together.
     */
    public void setBannerAdId(String id) {
        getInstance().bannerAdId = id;
        prefStore.putString(bannerAdIdPrefName, id);
    }

    public Boolean isIntroSeen() {
        return isIntroSeen;
    }

    public void setInterstitialAdId(String id) {
        getInstance().interstitialAdId = id;
        prefStore.putString(interstitialAdIdPrefName, id);
    }

    /**
     * A null field defers to the stored banner id.
     */
    public String getBannerAdId() {
        String id;
        if (this.bannerAdId == null) {
            id = prefStore.getString(bannerAdIdPrefName);
        } else {
            id = this.bannerAdId;
        }
        return id;
    }

    /**
     * Updates the shared field and the persisted URL together.
     */
    public void setEpaperUrl(String epaperUrl) {
        getInstance().epaperUrl = epaperUrl;
        prefStore.putString(epaperUrlPrefName, epaperUrl);
    }

    /**
     * A null field defers to the stored interstitial id.
     */
    public String getInterstitialAdId() {
        String id;
        if (this.interstitialAdId == null) {
            id = prefStore.getString(interstitialAdIdPrefName);
        } else {
            id = this.interstitialAdId;
        }
        return id;
    }

    /**
     * The getter prefers the stored copy written here.
     */
    public void setGuestApiBase(String guestApiBase) {
        this.guestApiBase = guestApiBase;
        prefStore.putString("guest.get.api.base.pref", guestApiBase);

    }

    /**
     * A null field defers to the stored epaper URL.
     */
    public String getEpaperUrl() {
        String epaperUrl;
        if (this.epaperUrl == null) {
            epaperUrl = prefStore.getString(epaperUrlPrefName);
        } else {
            epaperUrl = this.epaperUrl;
        }
        return epaperUrl;
    }

    /**
     * The result stays false on devices without arm64, whatever is stored here.
     */
    public void setHdViewerEnabled(boolean enabled) {
        getInstance().hdViewerEnabled = enabled;
        prefStore.putBoolean(hdViewerEnabledPrefName, enabled);
    }

    /**
     * A non-null stored guest URL replaces the default.
     */
    public String getGuestApiBase() {
        String baseUrl;
        if (prefStore.getString("guest.get.api.base.pref") != null) {
            baseUrl = prefStore.getString("guest.get.api.base.pref");
        } else {
            baseUrl = guestApiBase;
        }
        return baseUrl;
    }

    /**
     * The field is written through getInstance() but persisted from
     * this.interstitialAdAfterSeconds; both refer to the same object when called on the shared
     * instance.
     */
    public void setInterstitialAdAfterSeconds(int interstitialAdAfterSeconds) {
        getInstance().interstitialAdAfterSeconds = interstitialAdAfterSeconds;
        prefStore.putInt("interstitial_ad_after_seconds_pref", this.interstitialAdAfterSeconds);
    }

    public Boolean isHdViewerEnabled() {
        Boolean enabled;
        if (hdViewerEnabled) {
            enabled = hdViewerEnabled;
        } else {
            enabled = prefStore.getBoolean(hdViewerEnabledPrefName);
        }
        // The non-short-circuit & on unboxed Booleans ANDs in the device check; for example, a
        // stored true on a device without arm64 gives false.
        enabled = enabled & isArm64Device();
        return enabled;
    }

    public void setInterstitialAdAfterSwipe(int interstitialAdAfterSwipe) {
        getInstance().interstitialAdAfterSwipe = interstitialAdAfterSwipe;
        prefStore.putInt("interstitial_ad_after_swipe_pref", this.interstitialAdAfterSwipe);
    }

    /**
     * The fallback reads its own stored key, which no method here writes.
     */
    public Boolean isInfiniteTrackingEnabled() {
        Boolean enabled;
        if (getInstance().infiniteTrackingEnabled) {
            enabled = infiniteTrackingEnabled;
        } else {
            enabled = prefStore.getBoolean("infinite_enable_tracking_pref_namee");
        }
        return enabled;
    }

    /**
     * Persisted through this, as in setInterstitialAdAfterSeconds.
     */
    public void setInterstitialAdPerVolume(int interstitialAdPerVolume) {
        getInstance().interstitialAdPerVolume = interstitialAdPerVolume;
        prefStore.putInt("interstitial_ad_per_volume_pref", this.interstitialAdPerVolume);
    }

    /**
     * The default is non-null, so the stored reference is read only if the field becomes null.
     */
    public String getInstitutionReference() {
        String readerType;
        if (this.institutionReference == null) {
            readerType = prefStore.getString("infinite.institution.reference.pref.name");
        } else {
            readerType = this.institutionReference;
        }
        return readerType;
    }


    /**
     * The getter prefers this stored copy over the field.
     */
    public void setLoggedinApiBase(String loggedinApiBase) {
        this.loggedinApiBase = loggedinApiBase;
        prefStore.putString("loggedin.get.api.base.pref", loggedinApiBase);

    }

}
