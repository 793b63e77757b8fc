package nativeads;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;

/** Fills the story screen's bottom native ad view. */
public class NativeAdHelper {

    /** Loads one native ad of the unit through Google Mobile Ads into the view; without one the view is hidden. */
    public static void populateAdView(Activity activity, NativeAdView adView, String adUnitId) {
        if (adView == null || activity == null || adUnitId == null || adUnitId.isEmpty()) {
            if (adView != null) adView.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(ad -> showAd(activity, adView, ad, false, null, false))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        adView.setVisibility(View.GONE);
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /** Binds a loaded ad's headline and body to the view and shows it. */
    public static void showAd(Activity activity, NativeAdView adView, NativeAd ad, boolean isFeed, CardConfig cardConfig, boolean isSmall) {
        if (adView == null || ad == null) {
            return;
        }
        if (adView.getHeadlineView() instanceof TextView) {
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        }
        if (adView.getBodyView() instanceof TextView) {
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        adView.setNativeAd(ad);
        adView.setVisibility(View.VISIBLE);
    }
}
