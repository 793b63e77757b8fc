package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

/**
 * Builds and loads the Google Ad Manager banners of the feeds and sticky slots, logging each
 * result to analytics and reporting it to the caller's ErrorCallback.
 */
public class FeedHelper {
    private final Activity activity;
    private BannerAdManager bannerAdManager;
    private LinearLayout adContainer;

    public FeedHelper(Activity activity) {
        this.activity = activity;
    }

    public FeedHelper(Activity activity, BannerAdManager bannerAdManager, LinearLayout adContainer) {
        this.activity = activity;
        this.bannerAdManager = bannerAdManager;
        this.adContainer = adContainer;
    }

    /**
     * A new banner of the ad unit and size, already loading. A collapsible banner is logged as
     * such; it loads as a plain banner.
     */
    public View createAdView(String adUnitId, String location, AdSize adSize, boolean collapsible) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        logging.AppLog.debug("AdClass", "banner " + adUnitId + " collapsible: " + collapsible + " location: " + location);
        loadAdView(adView, location, null, null);
        return adView;
    }

    /**
     * Loads the view with the given request, or a plain one when it is null.
     */
    public void loadAdView(final AdManagerAdView adView, final String location, final ErrorCallback errorCallback,
                           AdManagerAdRequest adRequest) {
        final String adUnitId = adView.getAdUnitId();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AnalyticsTracker.getInstance(activity).logAdResult("banner", activity.getLocalClassName(), location,
                        1, "ad_manager", adView.getAdSize(), adUnitId);
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                if (errorCallback != null) {
                    errorCallback.onSuccess();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                AnalyticsTracker.getInstance(activity).logAdFailedWithSize("banner", activity.getLocalClassName(), location,
                        0, adError.getMessage(), "ad_manager", adView.getAdSize(), adUnitId);
                if (errorCallback != null) {
                    errorCallback.onFailure(adError.getMessage());
                }
            }
        });
        adView.loadAd(adRequest != null ? adRequest : new AdManagerAdRequest.Builder().build());
    }
}
