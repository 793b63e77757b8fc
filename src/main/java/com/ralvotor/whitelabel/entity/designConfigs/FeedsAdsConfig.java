/*
 * Builds the ad settings for feed screens from one JSON object, all inside the constructor, and
 * exposes them through public fields and getters. Sticky, middle and interstitial slots become
 * AdConfig objects, and four of them first check a plain id key before a nested object. Native ads
 * and the per-screen banner sections become NativeAdConfig and BannerAdConfig objects only when
 * their own "s" flag equals 1. Most sections sit in their own try block, so one malformed section
 * leaves its field null or false while the rest still parse. With a null JSON object nothing is
 * read and every field keeps its default.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import logging.AppLog;

import org.json.JSONObject;

public class FeedsAdsConfig {

    /**
     * Master switch read from "s". In this constructor it only gates the programmatic ads block;
     * every other slot is parsed whatever its value.
     */
    public boolean status;
    public NativeAdConfig nativeAdConfig = null;
    public ProgrammaticAdsConfig programmaticAdsConfig;
    private AdConfig stickyBannerAdConfig;
    private AdConfig stickyStoryBannerAdConfig;
    private AdConfig middleAdConfig;
    private AdConfig interstitialAdConfig;
    private AdConfig stickyGalleryBannerAdConfig;

    private AdConfig stickyWebviewBannerAdConfig;
    private AdConfig stickyNotificationAdConfig;
    private AdConfig stickySearchAdConfig;
    private AdConfig stickyTagsAdConfig;
    private AdConfig stickyUnreadAdConfig;

    public boolean isAdaptiveSizeBanner = false;
    /**
     * Each of these enabled flags mirrors its JSON section's "s" == 1 and tells whether the
     * matching config field was attempted. A true flag next to a null config means that
     * constructor threw and the exception was swallowed.
     */
    public boolean nativeAdsEnabled;
    public boolean bannerAdsEnabled;
    public boolean notificationAdsEnabled;
    public  boolean unreadAdsEnabled;
    public  boolean locationAdsEnabled;
    public  boolean tagsAdsEnabled;
    public  boolean searchAdsEnabled;
    public BannerAdConfig bannerAdConfig;
    public NativeAdConfig listingNativeAdConfig;
    public NativeAdConfig carouselNativeAdConfig;
    public NativeAdConfig StoryScreenNative;
    public NativeAdConfig briefNativeAdConfig;
    public BannerAdConfig notificationAdConfig;
    public BannerAdConfig unreadAdConfig;
    public BannerAdConfig locationAdConfig;
    public BannerAdConfig tagsAdConfig;
    public BannerAdConfig searchAdConfig;

    public BannerAdConfig fabricateAdConfig;

    public FeedsAdsConfig(Context context, JSONObject homeJsonObject, AdConfigContext adConfigContext) {

        if (homeJsonObject != null) {
            try {
                // Any exception from the flag check leaves status false, which also skips the
                // programmatic ads block further down.
                status = Helper.isFlagEnabled(homeJsonObject, "s");
            } catch (Exception e) {
                status = false;
            }
            try {
                isAdaptiveSizeBanner = Helper.isFlagEnabled(homeJsonObject, "is_adaptive_size");
            } catch (Exception e) {
                isAdaptiveSizeBanner = false;
            }

            // Each of these four slots prefers its legacy key, for example "b", when that holds a
            // non-empty id. Only otherwise does it read the nested object under the newer key, for
            // example "sticky".
            stickyBannerAdConfig = getAdConfigOnBasisOfOld(homeJsonObject, "b", "sticky", adConfigContext);
            stickyStoryBannerAdConfig = getAdConfigOnBasisOfOld(homeJsonObject, "detail_b", "sticky_story",  adConfigContext);
            middleAdConfig = getAdConfigOnBasisOfOld(homeJsonObject, "m", "middle", adConfigContext);
            interstitialAdConfig = getAdConfigOnBasisOfOld(homeJsonObject, "i", "interstitial", adConfigContext);

            // These sticky slots have no legacy key and always get a new AdConfig, even when
            // optJSONObject returns null for a missing key. After a non-null input they are
            // therefore non-null. They are not wrapped in try, so an exception from AdConfig here
            // escapes the constructor.
            stickyGalleryBannerAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_gallery"), adConfigContext);

            stickyWebviewBannerAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_webview"), adConfigContext);
            stickyNotificationAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_notification"), adConfigContext);
            stickySearchAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_search"), adConfigContext);
            stickyTagsAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_tags"), adConfigContext);
            stickyUnreadAdConfig = new AdConfig(homeJsonObject.optJSONObject("sticky_unread"), adConfigContext);

            // Programmatic ads are built only when the master flag is on. A failure leaves the
            // field null, the same as when the flag is off.
            if (status) {
                try {
                    programmaticAdsConfig = new ProgrammaticAdsConfig(homeJsonObject, adConfigContext);
                } catch (Exception e) {
                    programmaticAdsConfig = null;
                }
            }

            try {
                JSONObject nativeAdConfig = homeJsonObject.optJSONObject("nativeAdsConfig");
                AppLog.debug("nativeAdConfig"+nativeAdConfig);
                if (nativeAdConfig != null) {
                    AppLog.debug("nativeAdConfig"+nativeAdConfig);
                    // Native ads need nativeAdsConfig.s to be exactly 1. optInt gives 0 for a
                    // missing key, so a missing flag disables them.
                    nativeAdsEnabled = nativeAdConfig.optInt("s") == 1 ? true : false;
                    if (nativeAdsEnabled) {
                        try {
                            // Unlike the three below, "listing" is read with getJSONObject, so a
                            // missing key throws and is caught, leaving listingNativeAdConfig
                            // null. The other three pass a possibly null object straight to
                            // NativeAdConfig.
                            listingNativeAdConfig = new NativeAdConfig(nativeAdConfig.getJSONObject("listing"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            carouselNativeAdConfig = new NativeAdConfig(nativeAdConfig.optJSONObject("carousel"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            StoryScreenNative = new NativeAdConfig(nativeAdConfig.optJSONObject("story"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            briefNativeAdConfig = new NativeAdConfig(nativeAdConfig.optJSONObject("brief"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The banner sections below share one pattern: the section's own "s" must equal 1, and
            // then a BannerAdConfig is built from that same section. For example,
            // {"listing":{"s":1}} enables bannerAdConfig, while {"listing":{"s":0}} or a missing
            // section leaves the flag false and the config null.
            JSONObject jsonObject = homeJsonObject.optJSONObject("listing");

            if (jsonObject != null) {
                bannerAdsEnabled = jsonObject.optInt("s") == 1;
            }


            if (bannerAdsEnabled) {
                try {
                    // The section is looked up again by key here. It is the same object whose flag
                    // was checked above.
                    bannerAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("listing"), adConfigContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // jsonObject is reused for every section, so each null check must come right after its
            // own lookup and before the next reassignment.
            jsonObject = homeJsonObject.optJSONObject("notification_listing");
            if (jsonObject != null) {
                notificationAdsEnabled = jsonObject.optInt("s") == 1;
            }

            if (notificationAdsEnabled) {
                try {
                    notificationAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("notification_listing"), adConfigContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            jsonObject = homeJsonObject.optJSONObject("unread_listing");
            if (jsonObject != null) {
                unreadAdsEnabled = jsonObject.optInt("s") == 1;
            }

            if (unreadAdsEnabled) {
                try {
                    unreadAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("unread_listing"), adConfigContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            jsonObject = homeJsonObject.optJSONObject("location_listing");
            if (jsonObject != null) {
                locationAdsEnabled = jsonObject.optInt("s") == 1;
            }

            if (locationAdsEnabled) {
                try {
                    locationAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("location_listing"), adConfigContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            jsonObject = homeJsonObject.optJSONObject("tagEnt_listing");
            if (jsonObject != null) {
                tagsAdsEnabled = jsonObject.optInt("s") == 1;
            }

            if (tagsAdsEnabled) {
                try {
                    tagsAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("tagEnt_listing"), adConfigContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            jsonObject = homeJsonObject.optJSONObject("search_listing");
            if (jsonObject != null) {
                searchAdsEnabled = jsonObject.optInt("s") == 1;
            }

            if (searchAdsEnabled) {
                try {
                    searchAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("search_listing"),  adConfigContext);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // The "fab_listing" banner has no enabling flag and is always attempted, so it may
                // be built from a null section.
                fabricateAdConfig = new BannerAdConfig(homeJsonObject.optJSONObject("fab_listing"),  adConfigContext);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns an AdConfig built from the legacy id when one is present, otherwise from the nested
     * object. For example, {"b":"abc"} yields new AdConfig(true, "abc") and ignores "sticky". A
     * missing "b" falls through to the "sticky" object, which may itself be null.
     */
    private AdConfig getAdConfigOnBasisOfOld(JSONObject jsonObject, String oldKey, String newKey,
                                             AdConfigContext adConfigContext) {
        String id = jsonObject.optString(oldKey, "");
        if (Helper.isNonEmpty(id)) {
            return new AdConfig(true, id);
        }
        return new AdConfig(jsonObject.optJSONObject(newKey), adConfigContext);
    }

    public AdConfig getInterstitialAdConfig() {
        return interstitialAdConfig;
    }

    public AdConfig getMiddleAdConfig() {
        return middleAdConfig;
    }

    public AdConfig getStickyBannerAdConfig() {
        return stickyBannerAdConfig;
    }

    public AdConfig getStickyGalleryBannerAdConfig() {
        return stickyGalleryBannerAdConfig;
    }

    public AdConfig getStickyNotificationAdConfig() {
        return stickyNotificationAdConfig;
    }

    public AdConfig getStickySearchAdConfig() {
        return stickySearchAdConfig;
    }

    public AdConfig getStickyStoryBannerAdConfig() {
        return stickyStoryBannerAdConfig;
    }

    public AdConfig getStickyTagsAdConfig() {
        return stickyTagsAdConfig;
    }

    public AdConfig getStickyUnreadAdConfig() {
        return stickyUnreadAdConfig;
    }

    public AdConfig getStickyWebviewBannerAdConfig() {
        return stickyWebviewBannerAdConfig;
    }

    /**
     * Only four sticky slots have setters, which let callers replace them after parsing. The other
     * slots stay as the constructor built them.
     */
    public void setStickyNotificationAdConfig(AdConfig stickyNotificationAdConfig) {
        this.stickyNotificationAdConfig = stickyNotificationAdConfig;
    }

    public void setStickySearchAdConfig(AdConfig stickySearchAdConfig) {
        this.stickySearchAdConfig = stickySearchAdConfig;
    }

    public void setStickyTagsAdConfig(AdConfig stickyTagsAdConfig) {
        this.stickyTagsAdConfig = stickyTagsAdConfig;
    }

    public void setStickyUnreadAdConfig(AdConfig stickyUnreadAdConfig) {
        this.stickyUnreadAdConfig = stickyUnreadAdConfig;
    }
}
