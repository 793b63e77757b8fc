package common;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.settings.AppConfig;

/**
 * The viewer's interstitials: load asks for the configured unit (when interstitials are on) and
 * returns the ad loaded so far; an ad still held when the viewer closes is shown then.
 */
public class InterstitialAdHelper {
    private final Activity activity;
    private final InterstitialAdLoadCallback listener;
    private InterstitialAd loadedAd;

    public InterstitialAdHelper(Activity activity, InterstitialAdLoadCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public InterstitialAd load(Activity activity) {
        String adUnitId = AppConfig.getInstance().getInterstitialAdId();
        if (Boolean.TRUE.equals(AppConfig.getInstance().isShowInterstitialAd()) && adUnitId != null && !adUnitId.isEmpty()) {
            InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    loadedAd = ad;
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    loadedAd = null;
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                }
            });
        }
        return loadedAd;
    }

    public void show(InterstitialAd ad, Activity activity) {
        ad.show(activity);
        if (ad == loadedAd) {
            loadedAd = null;
        }
    }

    public void onViewerClosed() {
        if (loadedAd != null) {
            show(loadedAd, activity);
        }
    }
}
