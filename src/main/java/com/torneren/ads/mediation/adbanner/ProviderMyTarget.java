/*
 * Shows myTarget banners in the mediation container. init builds and configures the MyTargetView
 * once, applying GDPR consent and age and gender targeting before binding the size-specific slot,
 * and then requests an ad. Later init calls reuse the view and only reload it. Load, no-ad and
 * click callbacks feed loadSuccess, failLoad and click on the base class. destroy() releases the
 * view either on a DESTROY update or when the slot id is missing.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetPrivacy;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Set;

public final class ProviderMyTarget extends BannerProviderBase implements MyTargetView.MyTargetViewListener {
    public static final String KEY_SLOT_ID = "SLOT_ID";
    private MyTargetView adView = null;

    ProviderMyTarget(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, BannerProvider.Listener listener, BannerProvider.BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Probes by class name, so a missing myTarget SDK yields false rather than an error.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.my.target.ads.MyTargetView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    void adToView() {
        // Does nothing until init has built the view, or after destroy() has cleared it.
        if (adView == null)
            return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(adView, layoutParams);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        // Returns a new set on each call; 300x50 is not offered here.
        Set<AdSize> supportedSizes = new HashSet<>(3);
        supportedSizes.add(AdSize.BANNER_300x250);
        supportedSizes.add(AdSize.BANNER_320x50);
        supportedSizes.add(AdSize.BANNER_728x90);
        return supportedSizes;
    }

    @Override
    void init(Context context, @Nullable String options) {
        if (adView == null) {
            final MediationContext mc = getMediationContext();
            // Consent is passed only when GDPR applies; any value other than CONSENT is passed as
            // false.
            if (mc.isGDPRApplicable()) {
                MyTargetPrivacy.setUserConsent(mc.getGdprUserConsent() == GDPRUserConsent.CONSENT);
            }

            adView = new MyTargetView(context);

            CustomParams customParams = adView.getCustomParams();
            String age = mc.getTargetingParam("age");
            String gender = mc.getTargetingParam("gender");
            // age must be a decimal integer string: "25" sets 25, but a value such as "25y" makes
            // Integer.parseInt throw NumberFormatException out of init.
            if (age != null) {
                customParams.setAge(Integer.parseInt(age));
            }
            // Only an exact, case-sensitive "male" or "female" sets a gender code (1 or 2); any
            // other value leaves the gender unset.
            if (gender != null && gender.equals("male")) {
                customParams.setGender(1);
            } else if (gender != null && gender.equals("female")) {
                customParams.setGender(2);
            }

            // If the slot id is missing, adView is destroyed and cleared, and init returns
            // without loading.
            String slotId = getCredentialsBySizeForView().get(KEY_SLOT_ID);
            if (slotId == null) {
                destroy();
                failLoad("slotId is null");
                return;
            }
            // slotId must also parse as an int; the size code comes from getAdSize.
            adView.init(Integer.parseInt(slotId), getAdSize(), false);
            adView.setListener(this);
        }
        // Reached after the first setup and on every later call that finds a view already built.
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        if (adView == null)
            return;
        adView.load();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (adView == null) {
            return;
        }
        switch (action) {
            case DESTROY:
                destroy();
                break;
        }
    }

    /**
     * A second call finds adView null and does nothing; clearing the field lets a later init build
     * a fresh view.
     */
    private void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onLoad(MyTargetView myTargetView) {
        loadSuccess();
    }

    // myTarget size codes: 0 = 320x50, 1 = 300x250, 2 = 728x90
    int getAdSize() {
        // Any size not listed, 320x50 included, takes the default code.
        switch (getBannerInfoProvider().getSize()) {
            case BANNER_300x250:
                return 1;
            case BANNER_728x90:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onNoAd(String reason, MyTargetView myTargetView) {
        // The SDK's reason string is passed unchanged as the failure reason.
        failLoad(reason);
    }

    /**
     * Impressions are not reported to the mediation layer.
     */
    @Override
    public void onShow(@NonNull MyTargetView myTargetView) {

    }

    @Override
    public void onClick(MyTargetView myTargetView) {
        click();
    }
}
