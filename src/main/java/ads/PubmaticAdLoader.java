package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.common.POBError;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import pubmaticads.PubmaticAdView;
import pubmaticrequest.AdRequest;

/**
 * Builds and loads the PubMatic banners (with Google Ad Manager as their ad server), logging each
 * result to analytics and reporting it to the caller's ErrorCallback.
 */
public class PubmaticAdLoader {
    private final Activity activity;
    private final BannerAdManager bannerAdManager;
    private final LinearLayout adContainer;

    public PubmaticAdLoader(Activity activity, BannerAdManager bannerAdManager, LinearLayout adContainer) {
        this.activity = activity;
        this.bannerAdManager = bannerAdManager;
        this.adContainer = adContainer;
    }

    /**
     * A new banner of the Ad Manager unit and the PubMatic unit, already loading.
     */
    public View createAdView(String adUnitId, String location, AdSize adSize, String pubmaticAdUnitId) {
        AppAdsConfig appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        PubmaticAdView adView = new PubmaticAdView(activity, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(),
                pubmaticAdUnitId, new AdRequest(activity, adUnitId, adSize));
        loadAdView(adView, location, null);
        return adView;
    }

    public void loadAdView(final PubmaticAdView adView, final String location, final ErrorCallback errorCallback) {
        adView.setListener(new PubmaticAdView.PubmaticAdViewListener() {
            @Override
            public void onAdReceived(@NonNull PubmaticAdView view) {
                AnalyticsTracker.getInstance(activity).logAdResult("banner", activity.getLocalClassName(), location,
                        1, "pubmatic", AdSize.BANNER, "");
                if (errorCallback != null) {
                    errorCallback.onSuccess();
                }
            }

            @Override
            public void onAdFailed(@NonNull PubmaticAdView view, @NonNull POBError error) {
                AnalyticsTracker.getInstance(activity).logAdFailedWithSize("banner", activity.getLocalClassName(), location,
                        0, error.getErrorMessage(), "pubmatic", AdSize.BANNER, "");
                if (errorCallback != null) {
                    errorCallback.onFailure(error.getErrorMessage());
                }
            }
        });
        adView.loadAd();
    }
}
