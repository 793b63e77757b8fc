package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Loads native ads into a queue for the feeds. No native ad network is on this build, so a load
 * completes at once with an empty queue.
 */
public class NativeAdLoader {
    public interface AdsLoadedListener {
        void onAdsLoaded(Queue queue);
    }

    private final Queue loadedAds = new LinkedList();
    private boolean loading;

    public void initialize() {
    }

    public void load(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loadAds(context, count, listener, a, b);
    }

    public void loadNativeAds(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loadAds(context, count, listener, a, b);
    }

    public void loadAds(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loading = false;
        if (listener != null) {
            listener.onAdsLoaded(loadedAds);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isBusy() {
        return loading;
    }

    public Collection getLoadedAds() {
        return loadedAds;
    }

    /**
     * Puts a loaded ad's assets into a feed row's ad view (headline in the card's title colour,
     * body, advertiser, call to action, icon, media) and hands the ad to the view. Assets the ad
     * lacks leave their views hidden.
     */
    public void populateNativeAd(Activity activity, NativeAdView adView, NativeAd nativeAd, boolean a, CardConfig cardConfig, boolean b) {
        if (adView == null || nativeAd == null) {
            return;
        }
        if (adView.getHeadlineView() instanceof TextView) {
            TextView headline = (TextView) adView.getHeadlineView();
            headline.setText(nativeAd.getHeadline());
            if (cardConfig != null && Helper.isNonEmpty(cardConfig.titleFontColor)) {
                headline.setTextColor(Color.parseColor(cardConfig.titleFontColor));
            }
        }
        setText(adView.getBodyView(), nativeAd.getBody());
        setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        if (adView.getIconView() instanceof ImageView) {
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        }
        MediaView mediaView = adView.getMediaView();
        if (mediaView != null && nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        adView.setNativeAd(nativeAd);
    }

    private static void setText(View view, String text) {
        if (!(view instanceof TextView)) {
            return;
        }
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
