package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

/**
 * Builds and loads the InMobi banners, logging each result to analytics and reporting it to the
 * caller's ErrorCallback.
 */
public class InMobiAdLoader {
    private final Activity activity;
    private final BannerAdManager bannerAdManager;
    private final LinearLayout adContainer;

    public InMobiAdLoader(Activity activity, BannerAdManager bannerAdManager, LinearLayout adContainer) {
        this.activity = activity;
        this.bannerAdManager = bannerAdManager;
        this.adContainer = adContainer;
    }

    /**
     * A sticky banner, already loading, or null when the placement id is not a number.
     */
    public View createStickyBanner(String placementId, String location, AdSize adSize) {
        InMobiBanner banner = createBanner(placementId, location, adSize);
        if (banner != null) {
            loadBanner(banner, location, null, adSize);
        }
        return banner;
    }

    /**
     * A banner of the size in dp, not loaded yet, or null when the placement id is not a number.
     */
    public InMobiBanner createBanner(String placementId, String location, AdSize adSize) {
        long id;
        try {
            id = Long.parseLong(placementId);
        } catch (NumberFormatException e) {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", activity.getLocalClassName(), location,
                    "INMOBI_PLACEMENT_INVALID", "banner_ad_failure");
            return null;
        }
        InMobiBanner banner = new InMobiBanner(activity, id);
        float density = activity.getResources().getDisplayMetrics().density;
        banner.setLayoutParams(new LinearLayout.LayoutParams(Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density)));
        return banner;
    }

    public void loadBanner(final InMobiBanner banner, final String location, final ErrorCallback errorCallback, final AdSize adSize) {
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiBanner ad) {
                AnalyticsTracker.getInstance(activity).logAdResult("banner", activity.getLocalClassName(), location,
                        1, "inmobi", adSize, "");
                if (errorCallback != null) {
                    errorCallback.onSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                AnalyticsTracker.getInstance(activity).logAdFailedWithSize("banner", activity.getLocalClassName(), location,
                        0, status.getMessage(), "inmobi", adSize, "");
                if (errorCallback != null) {
                    errorCallback.onFailure(status.getMessage());
                }
            }
        });
        banner.load();
    }
}
