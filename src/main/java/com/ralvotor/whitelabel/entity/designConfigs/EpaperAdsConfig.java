/*
 * Reads the e-paper ad settings from one JSON object. These are an on flag, a viewer ad string,
 * sticky banner and interstitial ad configs, a swipe count, listing banner ads, programmatic ads,
 * a per-volume ad cap, and native ads for listing and brief views. Each part falls back on its
 * own, so one bad block leaves its field null or off without stopping the rest. With a null object
 * nothing is read and every field keeps its Java default, so the swipe count and ad cap are 0
 * rather than 5 and 20.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import logging.AppLog;

import org.json.JSONObject;

public class EpaperAdsConfig {
    public boolean status;
    public String viewrAd;
    private AdConfig interstitialAdConfig, stickyBannerAdConfig;
    private int iEpaperSwipeCount;
    private BannerAdConfig bannerAdConfig;
    private boolean bannerAdsEnabled;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private int maxAdsPerVolume;
    public boolean nativeAdsEnabled;
    public NativeAdConfig listingNativeAdConfig, briefNativeAdConfig;


    public EpaperAdsConfig(JSONObject epaperAdsJsonObj, AdConfigContext mContext) {

        if (epaperAdsJsonObj != null) {
            try {
                status = Helper.isFlagEnabled(epaperAdsJsonObj, "s");
            } catch (Exception e) {
                status = false;
            }
            // Key "b" may hold a ready ad string. If it does not, the nested "sticky" object is
            // used instead.
            stickyBannerAdConfig = getAdConfigOnBasisOfOld(epaperAdsJsonObj,"b","sticky",mContext);

            try {
                viewrAd = epaperAdsJsonObj.getString("m");
            } catch (Exception e) {
                viewrAd = "";
            }
            interstitialAdConfig = getAdConfigOnBasisOfOld(epaperAdsJsonObj,"i","interstitial",mContext);


            // Defaults to 5 when "e_i_swipe_count" is absent.
            iEpaperSwipeCount = epaperAdsJsonObj.optInt("e_i_swipe_count", 5);

            JSONObject epaperBannerAdsJsonObj = epaperAdsJsonObj.optJSONObject("listing");
            if (epaperBannerAdsJsonObj != null) {
                bannerAdsEnabled = epaperBannerAdsJsonObj.optInt("s") == 1 ? true : false;
            }

            // bannerAdConfig is built only when listing.s is 1, so it is null whenever banner ads
            // are off. A failed build also leaves it null while bannerAdsEnabled stays true.
            if (bannerAdsEnabled) {
                try {
                    bannerAdConfig = new BannerAdConfig(epaperAdsJsonObj.optJSONObject("listing"), mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                programmaticAdsConfig = new ProgrammaticAdsConfig(epaperAdsJsonObj, mContext);
            } catch (Exception e) {
                programmaticAdsConfig = null;
            }


            // Defaults to 20 when "max_ad_p_vol" is absent.
            maxAdsPerVolume =epaperAdsJsonObj.optInt("max_ad_p_vol",20);

            try{

                JSONObject nativeAdConfig = epaperAdsJsonObj.optJSONObject("nativeAdsConfig");
                AppLog.debug("nativeAdConfig"+nativeAdConfig);
                if (nativeAdConfig != null) {
                    AppLog.debug("nativeAdConfig"+nativeAdConfig);
                    nativeAdsEnabled = nativeAdConfig.optInt("s") == 1;
                    // The two native configs are built separately. "listing" uses getJSONObject,
                    // so a missing key leaves listingNativeAdConfig null. "brief" uses
                    // optJSONObject, which passes null on to NativeAdConfig when the key is
                    // absent.
                    if (nativeAdsEnabled) {
                        try {
                            listingNativeAdConfig = new NativeAdConfig(nativeAdConfig.getJSONObject("listing"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            briefNativeAdConfig = new NativeAdConfig(nativeAdConfig.optJSONObject("brief"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks between two JSON forms of one ad slot. If apiKey holds a string that Helper.isNonEmpty
     * accepts, that string alone makes an AdConfig flagged true. Otherwise the nested object named
     * by defaultValue is parsed, and that object is null when absent. For example, an "i" of "abc"
     * gives AdConfig(true, "abc") without reading "interstitial".
     */
    private AdConfig getAdConfigOnBasisOfOld(JSONObject epaperAdsJsonObj,String apiKey,String defaultValue,AdConfigContext context) {
        String newAdConfig = epaperAdsJsonObj.optString(apiKey,"");
        if(Helper.isNonEmpty(newAdConfig))
        {
            return new AdConfig(true,newAdConfig);
        }
        else
        {
            return new AdConfig(epaperAdsJsonObj.optJSONObject(defaultValue),context);
        }
    }

    public BannerAdConfig getBannerAdConfig() {
        return bannerAdConfig;
    }

    public AdConfig getInterstitialAdConfig() {
        return interstitialAdConfig;
    }

    public int getMaxAdsPerVolume() {
        return maxAdsPerVolume;
    }

    public ProgrammaticAdsConfig getProgrammaticAdsConfig() {
        return programmaticAdsConfig;
    }

    public AdConfig getStickyBannerAdConfig() {
        return stickyBannerAdConfig;
    }

    public int getiEpaperSwipeCount() {
        return iEpaperSwipeCount;
    }

    public boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public void setBannerAdConfig(BannerAdConfig bannerAdConfig) {
        this.bannerAdConfig = bannerAdConfig;
    }

    public void setBannerAdsEnabled(boolean bannerAdsEnabled) {
        this.bannerAdsEnabled = bannerAdsEnabled;
    }
}
