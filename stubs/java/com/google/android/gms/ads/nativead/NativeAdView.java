// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, advertiserView, starRatingView, priceView, storeView, imageView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View v) { headlineView = v; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View v) { bodyView = v; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View v) { callToActionView = v; }

    public View getIconView() { return iconView; }

    public void setIconView(View v) { iconView = v; }

    public View getAdvertiserView() { return advertiserView; }

    public void setAdvertiserView(View v) { advertiserView = v; }

    public View getStarRatingView() { return starRatingView; }

    public void setStarRatingView(View v) { starRatingView = v; }

    public View getPriceView() { return priceView; }

    public void setPriceView(View v) { priceView = v; }

    public View getStoreView() { return storeView; }

    public void setStoreView(View v) { storeView = v; }

    public View getImageView() { return imageView; }

    public void setImageView(View v) { imageView = v; }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView v) { mediaView = v; }

    public void destroy() { nativeAd = null; }
}
