package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Loads the feeds' native ad unit (the config's listing native unit) through Google Mobile Ads into
 * one queue that every screen shares; isLoading/isBusy hold while loads are in flight. When a round
 * of loads ends, the listener gets the shared queue. If nothing was filled, only load's listener
 * hears it, as a queue holding one null entry: no ad, so a caller with its own unit (the story
 * screen) asks for that one. The feeds' loadAds/loadNativeAds listeners redraw their lists, whose
 * empty ad rows ask again: a no-fill ends there.
 */
public class NativeAdLoader {
    public interface AdsLoadedListener {
        void onAdsLoaded(Queue queue);
    }

    private static final Queue loadedAds = new LinkedList();
    private static int loading;
    private boolean answerNoFill;

    public void initialize() {
    }

    public void load(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        answerNoFill = true;
        loadAds(context, count, listener, a, b);
    }

    public void loadNativeAds(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loadAds(context, count, listener, a, b);
    }

    public void loadAds(Context context, int count, final AdsLoadedListener listener, boolean a, boolean b) {
        String unit = adUnitId();
        if (TextUtils.isEmpty(unit)) {
            done(listener, false);
            answerNoFill = false;
            return;
        }
        final boolean answer = answerNoFill;
        answerNoFill = false;
        final int[] pending = {Math.max(count, 1)};
        final boolean[] filled = {false};
        loading += pending[0];
        AdLoader adLoader = new AdLoader.Builder(context, unit)
                .forNativeAd(ad -> {
                    synchronized (loadedAds) {
                        loadedAds.add(ad);
                    }
                    filled[0] = true;
                    if (--pending[0] == 0) done(listener, true);
                    loading--;
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading--;
                        if (--pending[0] == 0) {
                            answerNoFill = answer;
                            done(listener, filled[0]);
                            answerNoFill = false;
                        }
                    }
                })
                .build();
        for (int i = pending[0]; i > 0; i--) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private static String adUnitId() {
        try {
            NativeAdConfig config = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.listingNativeAdConfig;
            return config != null && config.getNativeAdsEnabled() ? config.getNativeAdUnitID() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private void done(AdsLoadedListener listener, boolean filled) {
        if (listener == null || !filled && !answerNoFill) {
            return;
        }
        if (filled) {
            listener.onAdsLoaded(loadedAds);
        } else {
            Queue none = new LinkedList();
            none.add(null);
            listener.onAdsLoaded(none);
        }
    }

    public boolean isLoading() {
        return loading > 0;
    }

    public boolean isBusy() {
        return loading > 0;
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
        if (adView == null) {
            return;
        }
        adView.setVisibility(nativeAd == null ? View.GONE : View.VISIBLE);
        if (nativeAd == null) {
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
