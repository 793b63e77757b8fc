/*
 * Fixed placeholder native ad that NativeAds hands out in test mode instead of asking any network.
 * Every getter returns a constant: placeholder URLs and text, zero sizes and a rating of 5.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;

public class TestNativeAd extends NativeAd {

    /**
     * Returned for both the icon and the image URL, so test layouts show the same picture in both
     * slots.
     */
    static final String IMAGE_URL = "https://ads.example/images/logo.png";

    public TestNativeAd(Context context) {
        super(context);
    }

    @Override
    public String getClickUrl() {
        return "https://ads.example/";
    }

    @Override
    public String getCtaText() {
        return "Open";
    }

    @Override
    public String getDescriptionText() {
        return "Welcome to Native Ads!";
    }

    /**
     * All four size getters return zero, so layouts cannot size the placeholder pictures from
     * these values.
     */
    @Override
    public float getIconHeight() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return IMAGE_URL;
    }

    @Override
    public float getIconWidth() {
        return 0;
    }

    @Override
    public float getImageHeight() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return IMAGE_URL;
    }

    @Override
    public float getImageWidth() {
        return 0;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return "https://ads.example/";
    }

    @Override
    public float getStarRaiting() {
        return 5f;
    }

    @Override
    public String getTitle() {
        return "Test Native Ad";
    }

}
