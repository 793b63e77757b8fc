/*
 * Provider that loads an RTB ad and, when the config names an Ad Manager ad unit, also a Google Ad
 * Manager interstitial. init builds and loads the RTB ad for the ad type. RTB load success then
 * starts the GAM load. The provider reports success when GAM loads or, if GAM fails, when RTB
 * already loaded. showAd uses the GAM ad once after each GAM load and otherwise the RTB ad. Events
 * from both SDKs map onto the base click, close, start, showFailed and rewardComplete.
 */
package com.torneren.ads.mediation.interstitialads;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TargetingParam;
import com.torneren.ads.rtb.Ad;
import com.torneren.ads.rtb.InterstitialAd;
import com.torneren.ads.rtb.InterstitialAdEventListener;
import com.torneren.ads.rtb.RewardedVideoAd;
import com.torneren.ads.rtb.VideoAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderRtb extends InterstitialProviderBase implements InterstitialAdEventListener {

    public static final String KEY_GAM_AD_UNIT_ID = "GAM_AdUnitId";


    /**
     * Separate from the base class's private activity reference; initGAM sets it, and the GAM load
     * and show read it.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Set by onAdLoadSuccess and reported by getRtbProviderId; it stays 0 until an RTB load
     * succeeds.
     */
    private int rtbProviderId = 0;
    private AdManagerInterstitialAd gamInterstitialAd;
    /**
     * True from a GAM load until that GAM ad starts showing or a GAM load fails.
     */
    private boolean showGAMAd = false;


    InterstitialAd rtbInterstitialAd;
    private boolean rtbLoaded = false;
    private boolean gamLoaded = false;

    protected ProviderRtb(
            String adType,
            Map<String, AdNetworkConfig> adNetworkConfigMap,
            MediationContext mediationContext,
            InterstitialProvider.Listener listener) {
        super(adType, adNetworkConfigMap, mediationContext, listener);
    }

    /**
     * initRtb starts the RTB load, then initGAM stores the activity that loadNextGamAd reads; an
     * RTB success seen before that store finds no activity and reports success without requesting
     * GAM.
     */
    @Override
    protected void init(Activity activity, String credentialsClass) {
        //init rtb
        initRtb(activity, credentialsClass);
        //init gam
        initGAM(activity, credentialsClass);

    }


    @Override
    public int getRtbProviderId() {
        return rtbProviderId;
    }

    private boolean canShowGam() {
        Map<String, String> cred = getAdNetworkConfig().getCredentials();
        // GAM is used only when the credentials contain a non-null value for GAM_AdUnitId.
        return cred.get(KEY_GAM_AD_UNIT_ID) != null;
    }

    private void initGAM(Activity activity, String credentialsClass) {
        Activity currActivity = mActivity.get();
        // MobileAds is initialized and muted again when the stored activity is gone or differs, or
        // when no GAM ad is held.
        if (currActivity == null || !currActivity.equals(activity) || gamInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            MobileAds.initialize(activity);
            MobileAds.setAppMuted(getMediationContext().isMute());
        }

    }

    private void initRtb(Activity activity, String credentialsClass) {
        SdkPlugin sdkPlugin = SdkPlugin.fromName(AdMediationSDK.pluginName());
        // The type "reward" gives a RewardedVideoAd and "video" gives a VideoAd; any other type
        // gives an InterstitialAd that also receives the type string.
        if (getAdType().equals("reward")) {
            rtbInterstitialAd = new RewardedVideoAd(
                    activity,
                    getMediationContext().getSdkKey(),
                    getAdNetworkConfig().getOptions(),
                    sdkPlugin
            );
        } else if (getAdType().equals("video")) {
            rtbInterstitialAd = new VideoAd(
                    activity,
                    getMediationContext().getSdkKey(),
                    getAdNetworkConfig().getOptions(),
                    sdkPlugin
            );
        } else {
            rtbInterstitialAd = new InterstitialAd(
                    activity,
                    getMediationContext().getSdkKey(),
                    getAdNetworkConfig().getOptions(),
                    sdkPlugin,
                    getAdType()
            );
        }
        // add target location
        MediationContext mediationContext = getMediationContext();
        Location loc = TargetingParam.getLocation(
                mediationContext.getTargetingParam("latitude"),
                mediationContext.getTargetingParam("longitude")
        );
        // A location is added only when TargetingParam builds one from the latitude and longitude
        // targeting params.
        if (loc != null) rtbInterstitialAd.setLocation(loc);
        // add gdpr param
        if (mediationContext.isGDPRApplicable()) {
            // The consent flag is set only when GDPR applies: CONSENT gives true and any other
            // value gives false. When GDPR does not apply, the flag is not set.
            if (mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT) {
                rtbInterstitialAd.setGdprConsent(true);
            } else {
                rtbInterstitialAd.setGdprConsent(false);
            }
        }
        // add listener & load interstitial
        rtbInterstitialAd.setInterstitialAdEventListener(this);
        // The listener is registered before load so load callbacks reach this provider; the zone
        // comes from the config for the given credentials class.
        rtbInterstitialAd.load(getAdNetworkConfig().getZone(credentialsClass));
    }

    @Override
    public boolean isAvailable(String credentialsClass) {
        // Needs the READY state and a ready RTB ad; a loaded GAM ad alone does not make the
        // provider available.
        if (super.isAvailable(credentialsClass)) {
            if (rtbInterstitialAd != null && rtbInterstitialAd.isReadyToShow()) {
                return true;
            }
        }
        return false;
    }

    protected static boolean isProviderInstalled() {
        return true;
    }

    private void loadNextGamAd(Map<String, String> targeting) {
        Activity activity = mActivity.get();
        // With no live activity, or with a GAM ad already held, no request is made and success is
        // reported at once.
        if (activity != null) {
            if (gamInterstitialAd == null) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                        .build();
                String adUnitId = getAdNetworkConfig().getCredentials().get(KEY_GAM_AD_UNIT_ID);
                if (adUnitId == null) {
                    loadFail("placementId is null");
                    return;
                }

                AdManagerInterstitialAd.load(activity, adUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        // The loaded ad is kept and marked for the next showAd, then success is
                        // reported.
                        gamLoaded = true;
                        showGAMAd = true;
                        gamInterstitialAd = ad;
                        gamInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as showing starts, so the next showAd uses the
                                // RTB ad and the next GAM load makes a fresh request.
                                gamInterstitialAd = null;
                                showGAMAd = false;
                                start();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                showFailed();                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                close();
                            }
                        });
                        successInitRTBProvider();

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        gamInterstitialAd = null;
                        gamLoaded = false;
                        showGAMAd = false;
                        // A GAM failure still counts as success when the RTB ad loaded; the
                        // failure is reported only without it.
                        if (rtbLoaded) {
                            successInitRTBProvider();
                        } else {
                            failureInitRTBProvider(loadAdError.toString());
                        }
                    }

                });
            } else {
                successInitRTBProvider();
            }
        } else {
            successInitRTBProvider();
        }

    }

    @Override
    public void onAdClick() {
        this.click();
    }

    @Override
    public void onAdClose() {
        this.close();
    }

    @Override
    public void onAdLoadFailure(String error) {
        // An RTB failure is reported directly and no GAM load is attempted.
        rtbLoaded = false;
        failureInitRTBProvider(error);
    }

    @Override
    public void onAdLoadSuccess(int rtbProviderId, Ad.Ext response) {
        this.rtbProviderId = rtbProviderId;
        rtbLoaded = true;
        // Example: with GAM_AdUnitId in the credentials, success waits for the GAM callback;
        // without it, the RTB load alone reports success.
        if (canShowGam()) {
            loadNextGamAd(response.getPrebid().getTargeting());
        } else {
            successInitRTBProvider();
        }
    }

    @Override
    public void onAdRewardComplete() {
        this.rewardComplete();
    }

    @Override
    public void onAdShow() {
        this.start();
    }

    @Override
    public void onAdShowFailed() {
        this.showFailed();
    }

    @Override
    public void showAd(String credentialsClass) {
        // This flag is set on GAM load and cleared on GAM load failure or once the GAM ad is
        // shown, so the next show uses the RTB ad until GAM loads again.
        if (showGAMAd) {
            showGamAd(credentialsClass);
        } else {
            showRtbAd(credentialsClass);
        }
    }

    private void showGamAd(String credentialsClass) {
        Activity activity = mActivity.get();
        // The show fails when the activity has been collected or no GAM ad is held.
        if (activity != null && gamInterstitialAd != null) {
            gamInterstitialAd.show(activity);
        } else {
            showFailed();
        }
    }

    private void showRtbAd(String credentialsClass) {
        if (rtbInterstitialAd == null) {
            showFailed();
         } else {
            rtbInterstitialAd.show();
        }
    }

    @Override
    public void stop() {
        // After this, showRtbAd reports showFailed and isAvailable returns false until init
        // creates a new RTB ad.
        rtbInterstitialAd = null;
        gamInterstitialAd = null;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerAction, Activity activity) {
        // DESTROY drops both ads; every other action is ignored.
        switch (providerAction) {
            case DESTROY:
                stop();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRTB() {
        return true;
    }
}
