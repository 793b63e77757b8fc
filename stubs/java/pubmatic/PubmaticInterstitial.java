// Stand-in for the PubMatic OpenWrap SDK (not served by the registry), under the names the app calls it
// by: only the members the app calls. It serves no ads: a load fails with no fill.
package pubmatic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;

import pubmaticevent.AdSlotConfig;

public class PubmaticInterstitial {
    public abstract static class PubmaticListener {
        public void onAdLoaded(PubmaticInterstitial ad) {
        }

        public void onAdFailedToLoad(PubmaticInterstitial ad, @NonNull POBError error) {
        }

        public void onAdFailedToShow(PubmaticInterstitial ad, POBError error) {
        }

        public void onAdOpened(PubmaticInterstitial ad) {
        }

        public void onAdClosed(PubmaticInterstitial ad) {
        }

        public void onAdClicked(PubmaticInterstitial ad) {
        }
    }

    private PubmaticListener listener;

    public PubmaticInterstitial(Context context, String publisherId, int profileId, String adUnitId, AdSlotConfig eventHandler) {
    }

    public void setAdListener(PubmaticListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
