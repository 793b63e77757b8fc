/*
 * Serves banners through the InMobi SDK. The constructor builds one event listener that forwards
 * load success, load failure and click to loadSuccess, failLoad and click, and ignores every other
 * event. init checks the account and placement ids, starts the SDK with a GDPR consent JSON, and
 * sets age, location and gender targeting at SDK level. The banner is built only in the SDK's
 * initialization callback, once, with keywords, pixel layout params, the listener and the
 * auto-refresh flag, and is then loaded. setAutoRefresh keeps the base flag and any existing
 * banner in step, and updateProviderSDK does nothing.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TargetingParam;
import com.torneren.ads.mediation.common.Utilities;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderInMobi extends BannerProviderBase {

    public static final String KEY_PLACEMENT_ID = "PLACEMENT_ID";
    public static final String KEY_ACCOUNT_ID = "ACCOUNT_ID";

    private InMobiBanner adView;
    /**
     * Created in the constructor, so it already exists when the init callback hands it to the
     * banner.
     */
    private BannerAdEventListener bannerListener;

    ProviderInMobi(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);

        bannerListener = new BannerAdEventListener() {


            @Override
            public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner) {
                loadSuccess();
            }

            @Override
            public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
                click();
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {

            }


            @Override
            public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                failLoad(inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {

            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {

            }

            @Override
            public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {

            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {

            }
        };

    }

    static boolean isProviderInstalled() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching an SDK member checks that the SDK is on the classpath
            InMobiBanner.b_2 companion = InMobiBanner.Companion;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError ignore) {
        }
        return false;
    }

    /**
     * Starts from 320x50 dp. It switches to 300x250 when that size is requested, and otherwise to
     * 468x60 on tablets. The dp values are scaled by display density and rounded to the nearest
     * pixel, so 468x60 at density 1.5 gives 702x90. With no context, the raw 320x50 is used
     * unscaled.
     */
    private RelativeLayout.LayoutParams newLayoutParams() {
        Context context = getContext();
        int width = 320;
        int height = 50;
        float scale;
        if (context != null) {
            boolean isTablet = Utilities.isTablet(context);
            if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x250) {
                width = 300;
                height = 250;
            } else if (isTablet) {
                width = (int) 468;
                height = 60;
            }
            scale = context.getResources().getDisplayMetrics().density;
            width = (int) ((width * scale) + 0.5f);
            height = (int) ((height * scale) + 0.5f);
        }

        return new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public int getMinAndroidApiVer() {
        return 15;
    }


    @Override
    void adToView() {
        if (adView == null) {
            return;
        }
        // Reuses the layout params set on the banner when the init callback created it.
        addView(adView, adView.getLayoutParams());
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> sizes = new HashSet<>();
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_300x250);
        sizes.add(AdSize.BANNER_728x90);
        return sizes;
    }

    @Override
    void init(Context context, @Nullable String config) {
        if (AdMediationSDK.isLoggingEnabled()) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        }
        Map<String, String> credentials = getCredentialsBySizeForView();
        MediationContext mediationContext = getMediationContext();

        JSONObject consentObject = new JSONObject();
        try {
            // Consent is true only when the stored user consent equals CONSENT; any other value
            // gives false.
            boolean gdpr_consent_available = mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT;
            consentObject.put("gdpr_consent_available", gdpr_consent_available);
            consentObject.put("gdpr", mediationContext.isGDPRApplicable() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String accountId = credentials.get(KEY_ACCOUNT_ID);
        String placementId = credentials.get(KEY_PLACEMENT_ID);

        // Both ids are required before the SDK is started; if either is missing, the load fails
        // and all targeting below is skipped.
        if (accountId == null || placementId == null) {
            failLoad("accountId or placementId is null");
            return;
        }

        // The error argument is not checked, so the banner is built and loaded whenever this
        // callback fires.
        InMobiSdk.init(context, accountId, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // Building the banner only once keeps a repeat init from replacing it. The
                // placement id must parse as a long, or parseLong throws.
                if (adView == null) {
                    adView = new InMobiBanner(context, Long.parseLong(placementId));
                    String keywords = mediationContext.getTargetingParam("keywords");
                    if (keywords != null) {
                        adView.setKeywords(keywords);
                    }
                    RelativeLayout.LayoutParams params = newLayoutParams();
                    adView.setLayoutParams(params);
                    adView.setListener(bannerListener);
                    // This takes the base-class flag as it stands when the callback runs; later
                    // changes go through setAutoRefresh.
                    adView.setEnableAutoRefresh(autoRefresh);
                }
                loadNextAd();
            }
        });

        String age = mediationContext.getTargetingParam("age");
        if (age != null) {
            // The age target must be an integer string, or parseInt throws.
            InMobiSdk.setAge(Integer.parseInt(age));
        }

        String lat = mediationContext.getTargetingParam("latitude");
        String lon = mediationContext.getTargetingParam("longitude");
        // Location is set only when both coordinates are present.
        if (lat != null && lon != null) {
            InMobiSdk.setLocation(TargetingParam.getLocation(lat, lon));
        }

        String gender = mediationContext.getTargetingParam("gender");
        if (gender != null) {
            // Only the exact string "male" selects MALE; any other non-null value, including
            // "Male", selects FEMALE.
            if (gender.equals("male")) {
                InMobiSdk.setGender(InMobiSdk.Gender.MALE);
            } else {
                InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
            }
        }

    }

    @Override
    public void loadNextAd() {
        // Until the init callback has built the banner there is nothing to load, and the call
        // returns silently.
        if (adView == null) {
            return;
        }
        // The banner is attached with its stored params before each load.
        addView(adView, adView.getLayoutParams());
        adView.load();
    }


    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        // The base flag is updated first, so a banner built later in the init callback picks up
        // the same value.
        super.setAutoRefresh(autoRefresh);
        if (adView != null) {
            adView.setEnableAutoRefresh(autoRefresh);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction actionType, Activity activity) {

    }
}
