/*
 * Chooses, creates and loads banner ads for one screen, using Google Ad Manager, PubMatic or
 * InMobi views, with an optional A9 (DTB) bid before an Ad Manager request. loadBanner builds the
 * sticky banner from the app-wide AppAdsConfig, picks the per-screen AdConfig from the flags set
 * by the constructor and setters, and hands creation to FeedHelper, PubmaticAdLoader,
 * InMobiAdLoader or AdManagerBannerRefresher. loadCustomSizeBanner and loadCustomSizeBannerWithA9
 * create fixed-size views for feed rows, attach them to the row model and can start loading them.
 * All paths share the instance's adContainer and location. destroyAd, pauseAd and resumeAd act on
 * the view last given to setAdView.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.EPaper.desgin.grid.adapters.AdSlotItem;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import pubmaticads.PubmaticAdView;
import pubmaticrequest.AdRequest;

public class BannerAdManager {
    /**
     * Screen tag passed to loaders and analytics. The load helpers fall back to it when a caller
     * gives a null location.
     */
    private String location = "";
    private Activity activity;
    /**
     * Always equals this. It is handed to each loader it creates, so those loaders get a reference
     * back to this manager.
     */
    private BannerAdManager selfRef;
    /**
     * Read once in the constructor from the AppConfiguration singleton. Every load method returns
     * early or logs when it is null or its status is off.
     */
    private AppAdsConfig appAdsConfig;
    /**
     * Target layout for sticky and custom banners. loadCustomSizeBanner can replace it, and every
     * loader built afterwards gets the new one.
     */
    private LinearLayout adContainer;
    /**
     * epaperFlag chooses between the e-paper and feeds config trees in loadBanner. Within feeds,
     * storyFlag and the flags below choose the sticky config, with storyFlag tried first.
     */
    private boolean epaperFlag, storyFlag;
    private boolean searchFlag;
    private boolean tagsFlag;
    private boolean galleryFlag;
    private boolean notificationFlag;
    private boolean unreadFlag;
    /**
     * Banner tracked for lifecycle calls. Only setAdView assigns it, and loadBanner calls
     * setAdView at the end of every run that has a non-empty ad unit.
     */
    private View adView;
    /**
     * Set only by the InMobi branches of the two custom-size loaders. loadInMobiBanner
     * dereferences it, so an InMobi load needs one of those branches to have run first.
     */
    private InMobiAdLoader inMobiLoader;
    private boolean webviewFlag;
    /**
     * When setAdView has not run but setAdManagerView has, loadBanner refreshes this existing view
     * instead of creating a new one, for both the Ad Manager and PubMatic contexts.
     */
    private AdManagerAdView adManagerView;
    private String publisherId;
    private String profileId;

    /**
     * Constructor for screens with a named location. The ads config is read here, so config
     * changes made after construction are not seen by this instance.
     */
    public BannerAdManager(LinearLayout adContainer, Activity activity, boolean epaperFlag, String screenloc, boolean storyFlag) {
        logging.AppLog.debug("AdClass", "AdClass ");
        this.activity = activity;
        this.selfRef = this;
        this.adContainer = adContainer;
        this.location = screenloc;
        this.epaperFlag = epaperFlag;
        this.storyFlag = storyFlag;
        this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
    }
    /**
     * Same as the other constructor but takes no screen location, so location keeps its initial
     * empty string. It reads the ads config through the getter rather than the field.
     */
    public BannerAdManager(LinearLayout adContainer, Activity activity, boolean epaperFlag, boolean storyFlag) {
        logging.AppLog.debug("AdClass", "AdClass ");
        this.activity = activity;
        this.selfRef = this;
        this.adContainer = adContainer;
        this.location = this.location;
        this.epaperFlag = epaperFlag;
        this.storyFlag = storyFlag;
        this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * The setters below only store flags. They must be called before loadBanner to affect which
     * sticky config it picks.
     */
    public void setGalleryFlag(boolean galleryFlag) {
        this.galleryFlag = galleryFlag;

    }

    public void setNotificationFlag(boolean notificationFlag) {
        this.notificationFlag = notificationFlag;
    }

    public void setSearchFlag(boolean searchFlag) {
        this.searchFlag = searchFlag;
    }

    public void setTagsFlag(boolean tagsFlag) {
        this.tagsFlag = tagsFlag;
    }

    public void setUnreadFlag(boolean unreadFlag) {
        this.unreadFlag = unreadFlag;
    }

    public void setWebviewFlag(boolean webviewFlag) {this.webviewFlag = webviewFlag;}

    /**
     * Starts loading a banner that has already been created. Only the first non-null view is used,
     * in the order Ad Manager, PubMatic, InMobi. If all are null, nothing happens. The Ad Manager
     * call passes no prebuilt request, and the InMobi call passes no size and needs inMobiLoader
     * to be set already.
     */
    public void loadAdView(final ErrorCallback _errorCallback, final AdManagerAdView googleAdView,
                           final PubmaticAdView pubmaticAdView, final String trackingName, InMobiBanner inmobiAd) {
        if (googleAdView != null) {
            loadGoogleBanner(_errorCallback, googleAdView, trackingName, null);
        } else if (pubmaticAdView != null) {
            loadPubmaticBanner(_errorCallback,pubmaticAdView,trackingName);
        }
        else if (inmobiAd != null){
            loadInMobiBanner(_errorCallback,inmobiAd,trackingName,null);
        }
    }

    /**
     * Builds and shows the sticky banner for this screen. It first picks an AdConfig from the
     * flags, then resolves the network and ad unit, then creates a view and puts it in
     * adContainer. Failures are logged through AnalyticsTracker, with no exception and no
     * callback.
     */
    public void loadBanner() {

        if (appAdsConfig != null && appAdsConfig.isStatus()) {
            String adValue = "", pubmaticAdUnitId = "";
            boolean collapsible = false, isAdaptiveBanner = true;
            AdConfig adConfig = null;
            // App-level network type, used unless the chosen AdConfig names its own type.
            AdConfigContext adConfigContext = appAdsConfig.getAppAdsType();
            // For e-paper, a non-empty viewrAd is used directly as the ad unit and adConfig stays
            // null. In that case collapsible stays false, adaptive sizing stays on, and the
            // network is the app-level one.
            if (epaperFlag) {
                if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.status) {
                    adValue = appAdsConfig.epaperAdsConfig.viewrAd;
                    if (appAdsConfig.epaperAdsConfig.viewrAd != null && !TextUtils.isEmpty(appAdsConfig.epaperAdsConfig.viewrAd)) {
                        // the viewer ad unit is used as the ad unit
                    } else {
                        adConfig = appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig();
                    }
                }
            } else {
                if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.status) {
                    // Only the first true flag counts, in the order story, gallery, webview,
                    // notification, search, tags, unread. For example, storyFlag and searchFlag
                    // both true gives the story config. With no flag set, the plain sticky banner
                    // config is used.
                    if (storyFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyStoryBannerAdConfig();

                    } else if (galleryFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyGalleryBannerAdConfig();

                    } else if (webviewFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyWebviewBannerAdConfig();
                    } else if (notificationFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyNotificationAdConfig();
                    } else if (searchFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickySearchAdConfig();
                    } else if (tagsFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyTagsAdConfig();
                    } else if (unreadFlag) {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyUnreadAdConfig();
                    } else {
                        adConfig = appAdsConfig.feedsAdsConfig.getStickyBannerAdConfig();
                    }

                }
            }


            // A disabled or missing AdConfig leaves adValue as set above. For feeds that value is
            // empty, so the empty-unit branch below logs AD_UNIT_EMPTY.
            if (adConfig != null && adConfig.isEnable()) {
                if (adConfig.getAdType() != null) {
                    adConfigContext = adConfig.getAdType();
                }
                // The Ad Manager, InMobi and null contexts all use getAdUnitID. PubMatic also
                // needs its own slot id. Any other context leaves adValue unchanged.
                if (adConfigContext != null) {
                    if (adConfigContext.equals(AdConfigContext.GOOGLE_AD_MANAGER) || adConfigContext.equals(AdConfigContext.IN_MOBI_ADS)) {
                        adValue = adConfig.getAdUnitID();
                    } else if (adConfigContext.equals(AdConfigContext.PUBMATIC)) {
                        adValue = adConfig.getAdUnitID();
                        pubmaticAdUnitId = adConfig.getPubmaticAdUnitID();
                    }
                } else {
                    adValue = adConfig.getAdUnitID();
                }

                collapsible = adConfig.isCollapsible();
                isAdaptiveBanner = adConfig.isAdaptiveSizeForStickyBanner();
            }
            View _adView = null;
            if (!TextUtils.isEmpty(adValue)) {
                // PubMatic needs both ids. If only the Ad Manager unit is present, no view is made
                // and PUBMATIC_AD_UNIT_EMPTY is logged.
                if (adConfigContext != null && adConfigContext.equals(AdConfigContext.PUBMATIC)) {
                    if (!TextUtils.isEmpty(pubmaticAdUnitId)) {
                        if (adManagerView != null) {
                            new AdManagerBannerRefresher(activity,adManagerView,adValue,publisherId,profileId).refresh();
                        }else {
                            PubmaticAdLoader pubmaticAdLoader = new PubmaticAdLoader(activity, selfRef, adContainer);
                            _adView = pubmaticAdLoader.createAdView( adValue,location, new AdSize(320, 50),pubmaticAdUnitId);
                        }
                    } else {
                        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), location, "PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");

                    }
                } else if (adConfigContext != null && adConfigContext.equals(AdConfigContext.IN_MOBI_ADS)) {
                    InMobiAdLoader inMobiAdLoader = new InMobiAdLoader(activity, selfRef, adContainer);
                    _adView = inMobiAdLoader.createStickyBanner(adValue, location, new AdSize(320, 50));
                } else {

                    // Any context other than PubMatic and InMobi, including null, goes through the
                    // Ad Manager path here. Adaptive sizing swaps the fixed AdSize.BANNER for a
                    // width taken from the screen.
                    AdSize adSize = AdSize.BANNER;
                    if (isAdaptiveBanner) {
                        adSize = getAdaptiveBannerSize();
                    }
                    if (adManagerView != null) {
                        new AdManagerBannerRefresher(activity, adManagerView, adValue, publisherId, profileId).refresh();
                    } else {
                        FeedHelper feedAdLoader = new FeedHelper(activity, selfRef, adContainer);
                        _adView = feedAdLoader.createAdView(adValue, location, adSize, collapsible);
                    }
                }

                // The container is cleared before the new view is added, so repeated calls leave a
                // single banner rather than a stack.
                if (adContainer != null && _adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(_adView);
                }
                // This runs even when _adView is null, as in the refresher branches and the
                // empty-PubMatic-slot branch. The tracked view is then cleared, and destroyAd,
                // pauseAd and resumeAd find nothing to act on.
                setAdView(_adView);
            } else {
                logging.AppLog.error("AdClass", "ad unit is null or empty");
                AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), location, "AD_UNIT_EMPTY", "banner_ad_failure");
            }
        } else {
            logging.AppLog.error("AdClass", "ad config is null or disabled");
        }
    }


    /**
     * Destroys the tracked view according to its concrete type. A null view, or a view of any
     * other type, is left alone. The field is not cleared, so a second call destroys the same view
     * again.
     */
    public void destroyAd() {
        if (adView != null) {
            if (adView instanceof AdManagerAdView) {
                logging.AppLog.debug("AdClass", "google ad destroyed ");
                ((AdManagerAdView) adView).destroy();
            } else if (adView instanceof PubmaticAdView) {
                logging.AppLog.debug("AdClass", "pubmatic ad destroyed ");
                ((PubmaticAdView) adView).destroy();
            } else if (adView instanceof InMobiBanner){
                logging.AppLog.debug("AdClass", "inmobi ad destroyed ");
                ((InMobiBanner)adView).destroy();
            }
        }
    }

    /**
     * Only Ad Manager views are paused. PubMatic and InMobi views are not touched by pause or
     * resume.
     */
    public void pauseAd() {
        if (adView != null) {
            if (adView instanceof AdManagerAdView) {
                logging.AppLog.debug("AdClass", "google ad pause ");
                ((AdManagerAdView) adView).pause();
            }
        }
    }

    public void resumeAd() {
        if (adView != null) {
            if (adView instanceof AdManagerAdView) {
                logging.AppLog.debug("AdClass", "google ad resume ");
                ((AdManagerAdView) adView).resume();
            }
        }
    }

    /**
     * Gives loadBanner an existing Ad Manager view to refresh. The publisher and profile ids are
     * passed on to AdManagerBannerRefresher unchanged.
     */
    public void setAdManagerView(AdManagerAdView googleAdManagerAdView, String googlePublisherID, String googleProfileID) {
        this.adManagerView = googleAdManagerAdView;
        this.profileId = googleProfileID;
        this.publisherId = googlePublisherID;
    }

    /**
     * Turns the display width from pixels into dp for the anchored adaptive size. For example,
     * 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        logging.AppLog.debug("ADAPTIVE", "width of device- " + widthPixels);
        float density = outMetrics.density;
        logging.AppLog.debug("ADAPTIVE", "density of device- " + density);
        int adWidth = (int) (widthPixels / density);
        logging.AppLog.debug("ADAPTIVE", "width of adaptive ad- " + adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    /**
     * Uses the same width-in-dp calculation as getAdaptiveBannerSize, but keeps the caller's
     * height as the inline adaptive maximum height.
     */
    private AdSize getInlineAdaptiveSize(int height) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        logging.AppLog.debug("ADAPTIVE", "width of device- " + widthPixels);
        float density = outMetrics.density;
        logging.AppLog.debug("ADAPTIVE", "density of device- " + density);
        int adWidth = (int) (widthPixels / density);
        logging.AppLog.debug("ADAPTIVE", "width of adaptive ad- " + adWidth);
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, height);

    }

    /**
     * Creates a banner of the given size for a feed slot and returns it, or returns null if the
     * config is off, a PubMatic id is missing, or InMobi fails to create a banner. An explicit
     * configContext overrides the app-level type. The view is added to the container before
     * loading starts. When showToFeed is set it is also stored on the row model. When loadFeed is
     * false, the caller must start loading later, for example through loadAdView.
     */
    public View loadCustomSizeBanner(AdSize adSize, String adSlot, String pubmaticAdUSlotId, Object object, boolean showToFeed, boolean loadFeed, String screenLocation, LinearLayout newContainer, ErrorCallback _errorCallback, AdConfigContext configContext
    ) {
        logging.AppLog.debug("AdClass", "loadCustomSizeBanner " + this.location);
        if (this.appAdsConfig != null && this.appAdsConfig.isStatus()) {
            AdConfigContext adConfigContext;
            if (configContext != null) {
                adConfigContext = configContext;
            } else {
                adConfigContext = this.appAdsConfig.getAppAdsType();
            }
            // A non-null newContainer replaces the instance container for good. Later loadBanner
            // and load calls then use this container too.
            if (newContainer != null) {
                adContainer = newContainer;
            }
            // Both adSlot and the PubMatic slot id must be non-empty. The AdRequest wraps the Ad
            // Manager slot and size, and the view uses the app-wide publisher and profile ids.
            if (adConfigContext != null && adConfigContext.equals(AdConfigContext.PUBMATIC)) {
                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for pubmatic " + this.location);
                if (!TextUtils.isEmpty(adSlot) && !TextUtils.isEmpty(pubmaticAdUSlotId)) {
                    AdRequest pubmaticAdRequest = new AdRequest(activity, adSlot, adSize);
                    PubmaticAdView pubmaticAdView = new PubmaticAdView(activity, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(), pubmaticAdUSlotId, pubmaticAdRequest);
                    logging.AppLog.debug("AdClass", "adUnitValue: " + adSlot + " pubmaticAdUnitId: " + pubmaticAdUSlotId + " location: " + screenLocation);
                    if (adContainer != null) {
                        adContainer.addView(pubmaticAdView);
                    }
                    // The instanceof checks are independent ifs, not else-ifs, so each matching
                    // model type gets the view. Objects of any other type are ignored.
                    if (showToFeed && object != null) {
                        if (object instanceof NewsStory) {
                            ((NewsStory) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof AdSlotItem) {
                            ((AdSlotItem) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof FabricationModel) {
                            ((FabricationModel) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof NotificationHubDao) {
                            ((NotificationHubDao) object).setAdView(pubmaticAdView);

                        }
                    }
                    if (loadFeed) {
                        loadPubmaticBanner(_errorCallback, pubmaticAdView, screenLocation);
                    }
                    return pubmaticAdView;
                } else {
                    AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), screenLocation, "DFP_OR_PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                    return null;
                }
            } else if (adConfigContext != null && adConfigContext.equals(AdConfigContext.IN_MOBI_ADS)) {
                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for inmobi " + this.location);
                // A new loader is created and stored in the field on each call. loadInMobiBanner
                // later uses whichever loader was stored last.
                inMobiLoader = new InMobiAdLoader(activity, selfRef, adContainer);
                logging.AppLog.debug("AdClass", "adUnitValue: " + adSlot + " location: " + screenLocation);
                // A null banner from the loader ends the call early, so it is neither attached nor
                // loaded.
                InMobiBanner inMobiAd = inMobiLoader.createBanner(adSlot, screenLocation, adSize);
                if (inMobiAd == null) {
                    return null;
                }
                if (showToFeed && object != null) {
                    if (object instanceof NewsStory) {
                        ((NewsStory) object).setAdView(inMobiAd);
                    }
                    if (object instanceof AdSlotItem) {
                        ((AdSlotItem) object).setAdView(inMobiAd);
                    }
                    if (object instanceof FabricationModel) {
                        ((FabricationModel) object).setAdView(inMobiAd);
                    }
                    if (object instanceof NotificationHubDao) {
                        ((NotificationHubDao) object).setAdView(inMobiAd);

                    }
                }
                if (loadFeed) {
                    loadInMobiBanner(_errorCallback, inMobiAd, screenLocation, adSize);
                }
                return inMobiAd;

            } else {
                logging.AppLog.debug("AdClass", "adUnitValue: " + adSlot + " pubmaticAdUnitId: " + pubmaticAdUSlotId
                        + " location: " + screenLocation);
                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for ad_manager " + this.location);
                AdManagerAdView googleAdView = new AdManagerAdView(activity);
                // A missing feedsAdsConfig keeps the exact adSize. When adaptive
                // sizing is on, only the height of adSize is kept and the width comes from the
                // screen.
                if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.isAdaptiveSizeBanner) {
                    googleAdView.setAdSize(getInlineAdaptiveSize(adSize.getHeight()));
                } else {
                    googleAdView.setAdSize(adSize);
                }
                googleAdView.setAdUnitId(adSlot);
                // The view is attached to the model before it goes into the container and before
                // its ad is requested.
                if (showToFeed && object != null) {
                    if (object instanceof NewsStory) {
                        ((NewsStory) object).setAdView(googleAdView);
                    }
                    if (object instanceof AdSlotItem) {
                        ((AdSlotItem) object).setAdView(googleAdView);
                    }
                    if (object instanceof FabricationModel) {
                        ((FabricationModel) object).setAdView(googleAdView);
                    }
                    if (object instanceof NotificationHubDao) {
                        ((NotificationHubDao) object).setAdView(googleAdView);

                    }
                }
                if (adContainer != null) {
                    adContainer.addView(googleAdView);
                }
                // No prebuilt request is passed, so this load carries no bid data.
                if (loadFeed) {
                    loadGoogleBanner(_errorCallback, googleAdView, screenLocation, null);
                }
                return googleAdView;
            }
        }
        return null;
    }
    /**
     * Same as loadCustomSizeBanner, with one difference on the Ad Manager path: the size is used
     * exactly as given (no adaptive resizing), and when A9 is enabled and a9SlotId is non-empty,
     * an A9 bid runs before the Ad Manager request.
     */
    public View loadCustomSizeBannerWithA9(AdSize adSize, String adSlot, String pubmaticAdUSlotId, Object object, boolean showToFeed, boolean loadFeed, String screenLocation, LinearLayout newContainer, ErrorCallback _errorCallback, AdConfigContext configContext,String a9SlotId
    ) {
        logging.AppLog.debug("AdClass", "loadCustomSizeBanner " + this.location);
        if (this.appAdsConfig != null && this.appAdsConfig.isStatus()) {
            AdConfigContext adConfigContext;
            if (configContext != null) {
                adConfigContext = configContext;
            } else {
                adConfigContext = this.appAdsConfig.getAppAdsType();
            }
            // As in loadCustomSizeBanner, a non-null newContainer permanently replaces adContainer
            // for this instance.
            if (newContainer != null) {
                adContainer = newContainer;
            }
            if (adConfigContext != null && adConfigContext.equals(AdConfigContext.PUBMATIC)) {
                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for pubmatic " + this.location);
                if (!TextUtils.isEmpty(adSlot) && !TextUtils.isEmpty(pubmaticAdUSlotId)) {
                    AdRequest pubmaticAdRequest = new AdRequest(activity, adSlot, adSize);
                    PubmaticAdView pubmaticAdView = new PubmaticAdView(activity, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(), pubmaticAdUSlotId, pubmaticAdRequest);
                    logging.AppLog.debug("AdClass", "adUnitValue: " + adSlot + " pubmaticAdUnitId: " + pubmaticAdUSlotId + " location: " + screenLocation);
                    if (adContainer != null) {
                        adContainer.addView(pubmaticAdView);
                    }
                    if (showToFeed && object != null) {
                        if (object instanceof NewsStory) {
                            ((NewsStory) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof AdSlotItem) {
                            ((AdSlotItem) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof FabricationModel) {
                            ((FabricationModel) object).setAdView(pubmaticAdView);
                        }
                        if (object instanceof NotificationHubDao) {
                            ((NotificationHubDao) object).setAdView(pubmaticAdView);

                        }
                    }
                    if (loadFeed) {
                        loadPubmaticBanner(_errorCallback, pubmaticAdView, screenLocation);
                    }
                    return pubmaticAdView;
                } else {
                    AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), screenLocation, "DFP_OR_PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                    return null;
                }
            } else if (adConfigContext != null && adConfigContext.equals(AdConfigContext.IN_MOBI_ADS)) {
                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for inmobi " + this.location);
                inMobiLoader = new InMobiAdLoader(activity, selfRef, adContainer);
                logging.AppLog.debug("AdClass", "adUnitValue: " + adSlot + " location: " + screenLocation);
                InMobiBanner inMobiAd = inMobiLoader.createBanner(adSlot, screenLocation, adSize);
                if (inMobiAd == null) {
                    return null;
                }
                if (showToFeed && object != null) {
                    if (object instanceof NewsStory) {
                        ((NewsStory) object).setAdView(inMobiAd);
                    }
                    if (object instanceof AdSlotItem) {
                        ((AdSlotItem) object).setAdView(inMobiAd);
                    }
                    if (object instanceof FabricationModel) {
                        ((FabricationModel) object).setAdView(inMobiAd);
                    }
                    if (object instanceof NotificationHubDao) {
                        ((NotificationHubDao) object).setAdView(inMobiAd);

                    }
                }
                if (loadFeed) {
                    loadInMobiBanner(_errorCallback, inMobiAd, screenLocation, adSize);
                }
                return inMobiAd;

            } else {

                logging.AppLog.debug("AdClass", "loadCustomSizeBanner for ad_manager " + this.location);
                AdManagerAdView googleAdView = new AdManagerAdView(activity);
                googleAdView.setAdSize(adSize);
                googleAdView.setAdUnitId(adSlot);
                if (showToFeed && object != null) {
                    if (object instanceof NewsStory) {
                        ((NewsStory) object).setAdView(googleAdView);
                    }
                    if (object instanceof AdSlotItem) {
                        ((AdSlotItem) object).setAdView(googleAdView);
                    }
                    if (object instanceof FabricationModel) {
                        ((FabricationModel) object).setAdView(googleAdView);
                    }
                    if (object instanceof NotificationHubDao) {
                        ((NotificationHubDao) object).setAdView(googleAdView);

                    }
                }
                if (adContainer != null) {
                    adContainer.addView(googleAdView);
                }
                // When the A9 branch is taken, the container is emptied right after the view was
                // added, so the view stays out of the container while the bid and the load run.
                // The view is still returned and still stored on the row model.
                if (appAdsConfig.isA9AdsStatus() && !TextUtils.isEmpty(a9SlotId)){
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    // loadFeed is checked inside the bid callbacks, so the A9 request goes out
                    // even when loadFeed is false, but no Ad Manager load follows.
                    loadA9Banner(adSize,a9SlotId,loadFeed,_errorCallback,googleAdView);
                }
                else {
                    if (loadFeed) {
                        loadGoogleBanner(_errorCallback, googleAdView, screenLocation, null);
                    }
                }
                return googleAdView;
            }
        }
        return null;
    }
    /**
     * Requests an A9 bid for a slot of the banner's width and height, then loads the Ad Manager
     * view either way. The analytics calls use the instance location, not the caller's
     * screenLocation, and each is wrapped in try/catch so a logging failure cannot stop the bid or
     * the load.
     */
    private void loadA9Banner(AdSize adSize,String slotId,boolean loadFeed,
                              ErrorCallback _errorCallback,  AdManagerAdView googleAdView) {
        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), slotId));
        try {
            AnalyticsTracker.getInstance(activity).logAdResult("banner",
                    activity.getLocalClassName(), location, 1, "monetization_a9",adSize,slotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs after the bid returns. Both outcomes load the same googleAdView, so a
        // failed bid still produces an ordinary Ad Manager request.
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                try {
                    AnalyticsTracker.getInstance(activity).logAdFailedWithSize("banner",
                            activity.getLocalClassName(), location, 0,
                            adError.b(), "monetization_a9_failure",new AdSize(9999,9999),slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure, the Ad Manager request is made without bid data, just like the
                // non-A9 path.
                if (loadFeed)
                    loadGoogleBanner(_errorCallback, googleAdView, location, null);

            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // we get the bidding info, now we get banner ad
                try {
                    AnalyticsTracker.getInstance(activity).logAdResult("banner",
                            activity.getLocalClassName(), location, 1, "monetization_a9_success",adSize,slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success, the request is built from the bid response through DTBAdUtil, so the
                // bid is added to the Ad Manager request.
                if (loadFeed){
                    AdManagerAdRequest.Builder adRequest= DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                    loadGoogleBanner(_errorCallback, googleAdView, location,adRequest.build());
                }
            }
        });
    }
    /**
     * Resolves the location with the fallback caller value, then the instance location, then the
     * empty string. It then passes the request through to FeedHelper.loadAdView, where a null
     * request means the caller has no A9 bid.
     */
    private void loadGoogleBanner(final ErrorCallback _errorCallback, final AdManagerAdView adView, String adLocation, AdManagerAdRequest adRequest) {

        if (adLocation == null) {
            adLocation = location;
        }
        if (adLocation == null) {
            adLocation = "";
        }
        // The helper is built on each call with the current adContainer, so a container swapped in
        // by a custom-size load is the one it receives.
        final FeedHelper feedAdLoader = new FeedHelper(activity, selfRef, adContainer);
        feedAdLoader.loadAdView(adView, adLocation, _errorCallback,adRequest);
    }

    /**
     * Uses the same location fallback chain as loadGoogleBanner, with a new PubmaticAdLoader bound
     * to the current container.
     */
    private void loadPubmaticBanner(final ErrorCallback _errorCallback, final PubmaticAdView adView, String adLocation) {
        final PubmaticAdLoader pubmaticAdLoader = new PubmaticAdLoader(activity, selfRef, adContainer);
        if (adLocation == null) {
            adLocation = location;
        }
        if (adLocation == null) {
            adLocation = "";
        }
        pubmaticAdLoader.loadAdView(adView, adLocation, _errorCallback);
    }

    /**
     * Uses the same location fallback chain, then delegates to the stored inMobiLoader. That field
     * must already be set, or this call fails on a null reference.
     */
    private void loadInMobiBanner(final ErrorCallback _errorCallback, final InMobiBanner adView, String adLocation,  AdSize adSize) {

        if (adLocation == null) {
            adLocation = location;
        }
        if (adLocation == null) {
            adLocation = "";
        }
        inMobiLoader.loadBanner(adView, adLocation, _errorCallback,adSize);
    }

    /**
     * Replaces the view that destroyAd, pauseAd and resumeAd act on. The previous view is neither
     * destroyed nor paused here.
     */
    public void setAdView(View adView) {
        this.adView = adView;
    }
}
