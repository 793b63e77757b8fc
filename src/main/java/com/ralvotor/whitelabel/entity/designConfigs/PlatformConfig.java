/*
 * Builds the app's platform-wide settings from the "settings" object of a server config, one field
 * at a time. Almost every key is read inside its own try/catch, so a missing or mistyped value
 * falls back to a fixed default without stopping the rest of the parse. Nested sections go to
 * their own config classes, such as AppUrls, AppAdsConfig, FeaturesConfig and TwinAppConfig, and
 * several of those end up null when their section is absent. The constructor also has side
 * effects: it pushes e-paper labels into a shared singleton, and it compares a server cache
 * timestamp with one kept in preferences, clearing the request cache when they differ.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppUrls;
import com.ralvotor.whitelabel.other.helper.Helper;

import logging.AppLog;

import network.RequestManager;

import org.json.JSONObject;

public class PlatformConfig {
    public String newRelickey;
    /**
     * Holds 0 when epaperLoginEnabled is missing or not an integer; the raw int is kept rather
     * than reduced to a boolean.
     */
    public int ePaperLogin = 0;
    public boolean isRwAdsSDKEnable = false;
    public boolean isPurchase = false;
    public String analyticsId;
    public String ePaperKey = "";
    public String rwAdsSDKConfigUrl = "";
    public String digicaseDesignType;
    public String trendingCategoryId;
    public String appVersionFromConfig;
    public boolean isGDPRExist;
    public String RWAnalyticsId;
    public AppUrls appUrls;
    public String deepLinkDns;
    public String flurryKey;
    public FeaturesConfig featuresConfig;
    public JSONObject epaperLabels;
    public boolean isHdEpaper = false;
    public boolean isEpaperContactUs = false;
    public boolean isEpaperPrivacy = false;
    public boolean isEpaperTerms = false;
    public String defaultPlayer = "";
    public String linkedin_url = "";
    public String youtube_url = "";
    public String pinInterest_url = "";
    public String instagram_url = "";
    public String telegram_url = "";
    /**
     * True unless is_should_not_pinned is present with a value other than 1, because the read
     * defaults to 1.
     */
    private final boolean isShouldNotPinned;
    public TwinAppConfig twinAppConfig;
    /**
     * Null only when MultiCurrencyDigiCase's constructor throws; a missing dg_m_cur section still
     * reaches that constructor, as null.
     */
    private MultiCurrencyDigiCase multiCurrencyDigiCase;
    public BreakingNewsConfig breakingNewsConfig;


    public String prefixStringToRemove;
    public String sufixStringToRemove;


    public boolean isFireworkExist;
    public String fireworkClientId;
    public String fireworkChannelId;
    public String fireworkPlaylistId;
    public int fireworkshareEnable;
    public int fireworkautoplayEnable;

    public boolean snackBarViewerEnabled;
    public boolean enableWebpPNG;
    public boolean enableWebpJPG;
    private boolean shouldLoadRemoteConfig;
    public boolean isBarcOpt = false;
    public String objectCategory;
    private final boolean shouldCheckErrorInLiveTV;
    private final String whiteLabelKeyForShelf;
    private final String digicaseRenewText;
    private final String digicaseProductIdPrefix;
    public boolean sendTagsEvents;
    private final boolean isLiveTvFromApi;
    private final String liveTvApi;
    private final boolean shouldEnableClipInViewer;
    private final boolean shouldEnableClipInViewerForFreeVolume;
    private boolean shouldSubscribeTitle;
    private String googlePlaceApiKey;
    private final String googleClientId;
    public boolean disableCardShare;

    public String castRecieverAppId;

    public boolean isOnTab;
    public String onTabType;

    public TourConfig tourConfig;

    private String youtubeKey;
    public AppAdsConfig appAdsConfig;
    private int epaperInterstitialIntervalInSeconds;

    public String notificationVendor;

    public String parseAppId;

    public String parseClientkey;

    /**
     * Requires object to hold a settings object. Without it, the guarded reads would just fall
     * back to their defaults, but the unguarded optInt on is_should_not_pinned would throw
     * NullPointerException out of the constructor.
     */
    public PlatformConfig(Context context, JSONObject object) {
        JSONObject settings = object.optJSONObject("settings");

        try {
            // getString throws when the key is missing, and the catch turns that into an empty
            // string; the same pattern repeats for most string keys below.
            newRelickey = settings.getString("nr_k");
        } catch (Exception e) {
            newRelickey = "";
        }
        try {
            analyticsId = settings.getString("ga");
        } catch (Exception e) {
            analyticsId = "";
        }
        try {
            ePaperKey = settings.getString("epaperKey");
        } catch (Exception e) {
            ePaperKey = "";
        }
        try {
            ePaperLogin = settings.getInt("epaperLoginEnabled");
        } catch (Exception e) {
            ePaperLogin = 0;
        }

        try {
            // optBoolean never throws for a missing key, so the default true applies directly; the
            // catch is only reached if settings itself is null.
            isGDPRExist = settings.optBoolean("gdprEnable", true);
        } catch (Exception e) {
            isGDPRExist = true;
        }

        try {
            isPurchase = settings.optBoolean("is_purchase", true);
        } catch (Exception e) {
            isPurchase = true;
        }

        try {
            // Only the exact integer 1 enables the SDK; 0, 2 or a missing key all give false.
            isRwAdsSDKEnable = (settings.optInt("rw_ads_sdk", 0) == 1);
        } catch (Exception e) {
            isRwAdsSDKEnable = false;
        }

        try {
            rwAdsSDKConfigUrl = settings.optString("rw_ads_config_url", "");
        } catch (Exception e) {
            rwAdsSDKConfigUrl = "";
        }

        try {
            digicaseDesignType = settings.optString("digiDesign", "digicaseListing");
        } catch (Exception e) {
            digicaseDesignType = "digicaseListing";
        }

        try {
            trendingCategoryId = settings.getString("trending_category");
        } catch (Exception e) {
            trendingCategoryId = "";
        }

        try {
            appVersionFromConfig = settings.getString("app_version");
        } catch (Exception e) {
            // Falls back to "1.0", then replaces that with the installed app's version name when
            // Helper returns one, so a config without app_version reports the build's own version.
            appVersionFromConfig = "1.0";
            String version = Helper.getAppVersionName(context);
            if (version != null) {
                appVersionFromConfig = version;
            }
        }

        try {
            RWAnalyticsId = settings.getString("rwanalyticsid");
        } catch (Exception e) {
            RWAnalyticsId = "";
        }
        try {
            // optJSONObject returns null for a missing app_urls, and that null is passed on to
            // AppUrls; only an exception from AppUrls triggers the empty-object fallback.
            appUrls = new AppUrls(context, settings.optJSONObject("app_urls"));
        } catch (Exception e) {
            appUrls = new AppUrls(context, new JSONObject());
        }
        try {
            deepLinkDns = settings.getString("d_link");
        } catch (Exception e) {
            deepLinkDns = "";
        }
        try {
            flurryKey = settings.getString("flurry_key");
        } catch (Exception e) {
            // A missing flurry_key yields a fixed placeholder string rather than an empty one, so
            // emptiness checks on flurryKey will not detect its absence.
            flurryKey = "YOUR_FLURRY_KEY";
        }
        isShouldNotPinned = settings.optInt("is_should_not_pinned", 1) == 1;
        setShouldLoadRemoteConfig(settings.optInt("should_load_remote_config", 0) == 1);
        try {
            // A failing AppAdsConfig parse is logged and replaced by one built from null, so
            // appAdsConfig is set on every path that gets past this block.
            setAppAdsConfig(new AppAdsConfig(settings.optJSONObject("ads")));
        } catch (Exception e) {
            e.printStackTrace();
            setAppAdsConfig(new AppAdsConfig(null));
        }
        try {
            featuresConfig = new FeaturesConfig(context, settings.optJSONObject("cms_features"));
        } catch (Exception e) {
            // featuresConfig, twinAppConfig, breakingNewsConfig and tourConfig can all be null
            // after construction, so readers must check them before use.
            featuresConfig = null;
        }
        epaperLabels = settings.optJSONObject("epaper_labels");
        if (epaperLabels != null) {
            // Side effect: the labels are also stored in the shared
            // EpaperPromotionCategory.INSTANCE, so other code reading that singleton sees this
            // config's labels.
            EpaperPromotionCategory.INSTANCE.setEpaperPromotionData(epaperLabels);
        } else {
            epaperLabels = null;
        }
        try {
            instagram_url = settings.getString("instagram_url");
        } catch (Exception e) {

            instagram_url = "";
        }

        try {
            telegram_url = settings.getString("telegram_url");
        } catch (Exception e) {
            telegram_url = "";
        }

        try {
            linkedin_url = settings.getString("linkedin_url");
        } catch (Exception e) {
            linkedin_url = "";
        }

        try {
            youtube_url = settings.getString("youtube_url");
        } catch (Exception e) {
            youtube_url = "";
        }

        try {
            pinInterest_url = settings.getString("pinInterest_url");
        } catch (Exception e) {
            pinInterest_url = "";
        }
        try {

            // getJSONObject throws when isTwinApp is missing, which leaves twinAppConfig null;
            // TwinAppConfig also receives the whole top-level object, not just settings.
            twinAppConfig = new TwinAppConfig(context, settings.getJSONObject("isTwinApp")
                    , object);

        } catch (Exception e) {
            twinAppConfig = null;
        }
        try {

            // The pin section is required; without it breakingNewsConfig is null.
            breakingNewsConfig = new BreakingNewsConfig(context, settings.getJSONObject("pin"));

        } catch (Exception e) {
            breakingNewsConfig = null;
        }
        try {
            multiCurrencyDigiCase = new MultiCurrencyDigiCase(settings.optJSONObject("dg_m_cur"));
        } catch (Exception e) {
            multiCurrencyDigiCase = null;
        }
        try {
            // prefix and suffix each become an empty string when absent.
            prefixStringToRemove = settings.getString("prefix");
        } catch (Exception e) {
            prefixStringToRemove = "";
        }
        try {
            sufixStringToRemove = settings.getString("suffix");
        } catch (Exception e) {
            sufixStringToRemove = "";
        }


        try {
            // Each firework value below re-fetches the firework object and falls back on its own.
            // For example, a section holding only client_id gives that id, empty channel and
            // playlist ids, and 0 for share and autoplay.
            isFireworkExist = Helper.isFlagEnabled(settings.optJSONObject("firework"), "s");
        } catch (Exception e) {
            isFireworkExist = false;
        }
        try {
            fireworkClientId = settings.getJSONObject("firework").getString("client_id");
        } catch (Exception e) {
            fireworkClientId = "";
        }
        try {
            fireworkChannelId = settings.getJSONObject("firework").getString("channel_id");
        } catch (Exception e) {
            fireworkChannelId = "";
        }
        try {
            fireworkPlaylistId = settings.getJSONObject("firework").getString("playlist_id");
        } catch (Exception e) {
            fireworkPlaylistId = "";
        }
        try {
            fireworkshareEnable = settings.getJSONObject("firework").getInt("share");
        } catch (Exception e) {
            fireworkshareEnable = 0;
        }
        try {
            fireworkautoplayEnable = settings.getJSONObject("firework").getInt("autoplay");
        } catch (Exception e) {
            fireworkautoplayEnable = 0;
        }
        try {
            // getBoolean throws on a missing key, so the snack-bar and both WebP flags come out
            // false unless set.
            snackBarViewerEnabled = settings.getBoolean("e_snack");
        } catch (Exception e) {
            snackBarViewerEnabled = false;
        }
        try {
            enableWebpPNG = settings.getBoolean("e_png");
        } catch (Exception e) {
            enableWebpPNG = false;
        }
        try {
            enableWebpJPG = settings.getBoolean("e_jpg");
        } catch (Exception e) {
            enableWebpJPG = false;
        }

        try {
            // The catch only logs, so on failure isBarcOpt keeps its initial false.
            isBarcOpt = settings.optInt("is_barc_opt", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here to disableCardShare the reads are unguarded opt calls, and each default
        // applies when its key is missing. For example, is_check_error_in_live_tv and
        // enable_free_clip default to 1 and so come out true, while the other int flags default to
        // 0 and come out false.
        objectCategory = settings.optString("category_obj", "lite");
        shouldCheckErrorInLiveTV = settings.optInt("is_check_error_in_live_tv", 1) == 1;
        whiteLabelKeyForShelf = settings.optString("wl_key", "");
        digicaseRenewText = settings.optString("digicase_renew_text", "");
        digicaseProductIdPrefix = settings.optString("digicase_product_prefix", "");
        sendTagsEvents = settings.optInt("ste", 0) == 1;
        isLiveTvFromApi = settings.optInt("is_live_tv_from_api", 0) == 1;
        liveTvApi = settings.optString("live_tv_api", "");
        shouldEnableClipInViewer = settings.optInt("enable_clip", 0) == 1;
        shouldEnableClipInViewerForFreeVolume = settings.optInt("enable_free_clip", 1) == 1;
        shouldSubscribeTitle = settings.optInt("sub_on_read", 0) == 1;
        googlePlaceApiKey = settings.optString("gp_key", "");
        googleClientId = settings.optString("g_client", "");
        disableCardShare = settings.optBoolean("disableCardShare", false);

        try {
            castRecieverAppId = settings.optString("smrid", "");
        } catch (Exception e) {
            castRecieverAppId = "";
            e.printStackTrace();
        }
        try {
            // If ontab is missing, the call on it throws, the exception is caught and onTabType
            // stays null.
            JSONObject ontab = settings.optJSONObject("ontab");
            isOnTab = Helper.isFlagEnabled(ontab, "s");
            onTabType = ontab.optString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Helper.isFlagEnabled reads these four e-paper flags from keys directly in settings;
            // any exception leaves the flag false.
            this.isHdEpaper = Helper.isFlagEnabled(settings,"isHdEpaper");
        }catch(Exception e) {
          isHdEpaper = false;
        }

        try {
            this.isEpaperContactUs = Helper.isFlagEnabled(settings,"enable_contact_us");
        }catch(Exception e) {
            isEpaperContactUs = false;
        }

        try {
            this.isEpaperPrivacy = Helper.isFlagEnabled(settings,"enable_privacy");
        }catch(Exception e) {
            isEpaperPrivacy = false;
        }

        try {
            this.isEpaperTerms = Helper.isFlagEnabled(settings,"enable_terms");
        }catch(Exception e) {
            isEpaperTerms = false;
        }
        try{
            // tourConfig stays null when tour_feature is missing, because getJSONObject throws and
            // the catch only logs.
            this.tourConfig = new TourConfig(context,settings.getJSONObject("tour_feature"));
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            // optString without a default returns an empty string for a missing key.
            defaultPlayer = settings.optString("default_player");
        }catch (Exception e){
            e.printStackTrace();
            defaultPlayer = "";
        }

        // Clear the cache whenever the server's cache version timestamp differs from the last saved one.
        String cacheVersionTimesTamp = settings.optString("cache_version_timestamp");
        // The last timestamp is kept in string preferences under RequestManager's class name, the
        // same place it is written back below.
        String cacheVersionTimestampLastSaved = Helper.getStringPref(context, RequestManager.class.getName(), "cacheVersionTimestampLastSaved");
        if(Helper.isNonEmpty(cacheVersionTimesTamp)){
            if(Helper.isNonEmpty(cacheVersionTimestampLastSaved)){

                // Both timestamps must parse as longs; a non-numeric value throws
                // NumberFormatException, which nothing here catches, so it escapes the
                // constructor.
                long difference = Long.parseLong(cacheVersionTimesTamp) - Long.parseLong(cacheVersionTimestampLastSaved);
                // Any difference in either direction clears the cache. For example, server 200
                // against saved 150 gives 50 and clears it, while equal values give 0 and leave
                // it.
                if( Math.abs(difference) > 0){
                    RequestManager.getInstance(context).clearCache();
                    AppLog.debug("CACHE","CACHE_CLEANED");

                }
            }
            // Saved whenever the server sends a value, even on the first run when there was
            // nothing to compare, so the first timestamp seen never clears the cache and only
            // later changes do.
            Helper.saveStringPref(context,RequestManager.class.getName(),"cacheVersionTimestampLastSaved",cacheVersionTimesTamp);
        }


        // u_tube_key becomes an empty string when absent.
        setYoutubeKey(settings.optString("u_tube_key"));
    }

    public AppAdsConfig getAppAdsConfig() {
        return appAdsConfig;
    }

    public String getDigicaseProductIdPrefix() {
        return digicaseProductIdPrefix;
    }

    public String getDigicaseRenewText() {
        return digicaseRenewText;
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getGooglePlaceApiKey() {
        return googlePlaceApiKey;
    }

    public String getLiveTvApi() {
        return liveTvApi;
    }

    public MultiCurrencyDigiCase getMultiCurrencyDigiCase() {
        return multiCurrencyDigiCase;
    }

    public String getTrendingCategoryId() {
        return trendingCategoryId;
    }

    public String getWhiteLabelKeyForShelf() {
        return whiteLabelKeyForShelf;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public boolean isLiveTvFromApi() {
        return isLiveTvFromApi;
    }

    public boolean isShouldCheckErrorInLiveTV() {
        return shouldCheckErrorInLiveTV;
    }

    public boolean isShouldEnableClipInViewer() {
        return shouldEnableClipInViewer;
    }

    public boolean isShouldEnableClipInViewerForFreeVolume() {
        return shouldEnableClipInViewerForFreeVolume;
    }

    public boolean isShouldLoadRemoteConfig() {
        return shouldLoadRemoteConfig;
    }

    public boolean isShouldNotPinned() {
        return isShouldNotPinned;
    }

    public void setAppAdsConfig(AppAdsConfig appAdsConfig) {
        this.appAdsConfig = appAdsConfig;
    }

    public void setGooglePlaceApiKey(String googlePlaceApiKey) {
        this.googlePlaceApiKey = googlePlaceApiKey;
    }

    public void setShouldLoadRemoteConfig(boolean shouldLoadRemoteConfig) {
        this.shouldLoadRemoteConfig = shouldLoadRemoteConfig;
    }

    public void setTrendingCategoryId(String trendingCategoryId) {
        this.trendingCategoryId = trendingCategoryId;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }

    public boolean shouldSubscribeTitle() {
        return shouldSubscribeTitle;
    }
}
