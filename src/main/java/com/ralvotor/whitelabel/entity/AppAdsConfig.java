/*
 * Builds the app-wide ad settings from a JSON object. It reads the global switches and the ad
 * network, then decides whether to build the per-screen ad configs from the JSON or as empty ones.
 * The choice rests on is_premium and on whether Helper reports that the current user has access: a
 * premium config with an entitled user switches ads off and passes null to each child config. Each
 * child config receives the network chosen here as its default. Every step runs inside one try, so
 * an exception part way through leaves the later fields at their Java defaults.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.BriefAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.Objects;

import logging.AppLog;

import org.json.JSONObject;

public class AppAdsConfig {
    private String TAG = AppAdsConfig.class.getSimpleName();
    public FeedsAdsConfig feedsAdsConfig;
    public AdConfig alerdAdsConfig;
    public BriefAdConfig briefAdConfig;
    private String adType;
    public boolean status;
    private AdConfigContext appAdsType;
    /**
     * Interstitial pacing values, taken from i_swipe_count, i_interval and i_interval_status, with
     * defaults of 5, 300 and 1 when the keys are missing.
     */
    public int  iSwipeCount,iInterval,iIntervalStatus;
    private boolean isPremium;
    private String accountId;
    private String publisherId;
    private int profileId;
    public EpaperAdsConfig epaperAdsConfig;

    private int epaperInterstitialIntervalInSeconds;

    private boolean a9AdsStatus;

    private String a9AdsAppKey;

    private ImaSdkAdsConfig imaSdkAdsConfig;

    private boolean enableFallback;

    private boolean enableAuxiliary;

    public AppAdsConfig(JSONObject appAdsConfigJson) {
        if (appAdsConfigJson != null) {
            try {

                // The application context is needed by the feed and IMA configs and by the access
                // check below.
                Context context = WhitelabelApplication.getInstance().getApplicationContext();
                // Ads are on unless s is present and not 1; a missing s counts as on.
                setStatus(appAdsConfigJson.optInt("s", 1) == 1);
                enableFallback = appAdsConfigJson.optInt("enable_fallback", 0) == 1;
                enableAuxiliary = appAdsConfigJson.optInt("enable_auxiliary", 0) == 1;
                // ad_type picks the network with case ignored; a missing key gives ad_manager, and
                // an unrecognised value also falls back to Google Ad Manager in the last branch.
                String adType = appAdsConfigJson.optString("ad_type", "ad_manager");
                setAdType(adType);
                if (getAdType().equalsIgnoreCase("ad_manager"))
                {
                    setAppAdsType(AdConfigContext.GOOGLE_AD_MANAGER);
                    setStatus(appAdsConfigJson.optInt("s", 1) == 1);
                }

                else if (getAdType().equalsIgnoreCase("inmobi"))
                {
                    setAppAdsType(AdConfigContext.IN_MOBI_ADS);
                }

                else if (getAdType().equalsIgnoreCase("pubmatic"))
                {
                    setAppAdsType(AdConfigContext.PUBMATIC);
                }

                else
                {
                    setAppAdsType(AdConfigContext.GOOGLE_AD_MANAGER);
                    setStatus(appAdsConfigJson.optInt("s", 1) == 1);
                }


                // is_premium must equal 1 exactly; a missing key means not premium, so the child
                // configs are built from the JSON.
                setPremium(appAdsConfigJson.optInt("is_premium") == 1);
                iSwipeCount = appAdsConfigJson.optInt("i_swipe_count" , 5);
                iInterval = appAdsConfigJson.optInt("i_interval" , 300);
                iIntervalStatus = appAdsConfigJson.optInt("i_interval_status" , 1);
                // Defaults to 90 when e_i_interval is absent.
                epaperInterstitialIntervalInSeconds = appAdsConfigJson.optInt("e_i_interval", 90);
                setAccountId(appAdsConfigJson.optString("acc_id"));
                setPublisherId(appAdsConfigJson.optString("pub_id"));
                setProfileId(appAdsConfigJson.optInt("profile_id"));
                // Only a premium config combined with a user who has access takes the subscribed
                // path; both other combinations build the child configs from the JSON sections.
                if (isPremium) {


                    AppLog.debug(TAG, "isPremium: " + isPremium);

                    if (!Helper.getInstance().hasUserAccess(context)) {
                        AppLog.debug(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().hasUserAccess(context));
                        adWorkWhenPremiumWorkIsDisabledFromConfig(appAdsConfigJson, context);
                    } else {

                        AppLog.debug(TAG, "isPremium: " + isPremium + " Subscription Status: " + Helper.getInstance().hasUserAccess(context));
                        adWorkWhenUserIsSubscribed(context);
                    }

                } else {
                    AppLog.debug(TAG, "isPremium: " + isPremium);
                    adWorkWhenPremiumWorkIsDisabledFromConfig(appAdsConfigJson, context);
                }


                // If a9_Ads is missing, requireNonNull throws and the catch below handles it, so
                // a9AdsStatus stays false and a9AdsAppKey stays null. The child configs were built
                // before this point, so they are already set.
                a9AdsStatus = Objects.requireNonNull(appAdsConfigJson.optJSONObject("a9_Ads")).optInt("s", 0) == 1;
                a9AdsAppKey = Objects.requireNonNull(appAdsConfigJson.optJSONObject("a9_Ads")).optString("a9_appKey", "");





            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Builds each child config from its own sub-object; optJSONObject yields null for a missing
     * key, so an absent section reaches its child as null. Every child reads getAppAdsType, so
     * setAppAdsType must run before this method.
     */
    private void adWorkWhenPremiumWorkIsDisabledFromConfig(JSONObject appAdsConfigJson, Context context) {

        epaperAdsConfig = new EpaperAdsConfig(appAdsConfigJson.optJSONObject("epaper"), getAppAdsType());


        feedsAdsConfig = new FeedsAdsConfig(context,
                appAdsConfigJson.optJSONObject("feed"), getAppAdsType());

        alerdAdsConfig = new AdConfig(appAdsConfigJson.optJSONObject("alertAds"),
                getAppAdsType());

        briefAdConfig = new BriefAdConfig(appAdsConfigJson.optJSONObject("brief"));


        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, appAdsConfigJson.optJSONObject("imaAds")));
    }

    /**
     * Subscribed-user path: status is forced off, overriding the value the constructor read from
     * s, and each child config is built from null. briefAdConfig is not built here and stays null.
     */
    private void adWorkWhenUserIsSubscribed(Context context) {
        setStatus(false);


        epaperAdsConfig = new EpaperAdsConfig(null, getAppAdsType());


        feedsAdsConfig = new FeedsAdsConfig(context, null, getAppAdsType());

        alerdAdsConfig = new AdConfig(null, getAppAdsType());
        setImaSdkAdsConfig(new ImaSdkAdsConfig(context, null));
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public AdConfigContext getAppAdsType() {
        return appAdsType;
    }

    public void setAppAdsType(AdConfigContext appAdsType) {
        this.appAdsType = appAdsType;
    }

    public int getEpaperInterstitialIntervalInSeconds() {
        return epaperInterstitialIntervalInSeconds;
    }


    /**
     * Reflects both the s key and the subscribed-user override, because adWorkWhenUserIsSubscribed
     * clears status after the constructor sets it.
     */
    public boolean isStatus() {
        return status;
    }

    /** When on, a failed interstitial is not loaded again from the fallback unit. */
    public boolean isEnableFallback() {
        return enableFallback;
    }

    /** When on, feed interstitials fall back only on network and no-fill errors. */
    public boolean isEnableAuxiliary() {
        return enableAuxiliary;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isA9AdsStatus() {
        return a9AdsStatus;
    }

    public void setA9AdsStatus(boolean a9AdsStatus) {
        this.a9AdsStatus = a9AdsStatus;
    }

    public String getA9AdsAppKey() {
        return a9AdsAppKey;
    }

    public void setA9AdsAppKey(String a9AdsAppKey) {
        this.a9AdsAppKey = a9AdsAppKey;
    }

    public ImaSdkAdsConfig getImaSdkAdsConfig() {
        return imaSdkAdsConfig;
    }

    public void setImaSdkAdsConfig(ImaSdkAdsConfig imaSdkAdsConfig) {
        this.imaSdkAdsConfig = imaSdkAdsConfig;
    }
}
