/*
 * Wraps one RTB ad response as a NativeAd, so mediation code can read it like any other network's
 * ad. Each text, URL and size getter reads straight from the wrapped content; only the
 * call-to-action text and the rating are fixed.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;

import com.torneren.ads.rtb.NativeAdContent;

public class RtbNativeAd extends NativeAd {

    /**
     * Set only by the constructor; every delegating getter dereferences it, so a null value would
     * make those getters throw.
     */
    private NativeAdContent nativeAdContent;

    public RtbNativeAd(Context context, NativeAdContent nativeAdContent) {
        super(context);
        this.nativeAdContent = nativeAdContent;
    }

    @Override
    String getClickUrl() {
        return nativeAdContent.getClickUrl();
    }

    @Override
    public String getDescriptionText() {
        return nativeAdContent.getDescription();
    }

    @Override
    public float getIconHeight() {
        return nativeAdContent.getIconHeight();
    }

    @Override
    public String getIconUrl() {
        return nativeAdContent.getIconUrl();
    }

    @Override
    public float getIconWidth() {
        return nativeAdContent.getIconWidth();
    }

    @Override
    public float getImageHeight() {
        return nativeAdContent.getImageHeight();
    }

    @Override
    public String getImageUrl() {
        return nativeAdContent.getImageUrl();
    }

    @Override
    public float getImageWidth() {
        return nativeAdContent.getImageWidth();
    }

    @Override
    String getImpressionTrackingUrl() {
        return nativeAdContent.getImpressionUrl();
    }

    @Override
    public String getTitle() {
        return nativeAdContent.getTitle();
    }

    /**
     * Fixed label, the same for every RTB ad whatever the content holds.
     */
    @Override
    public String getCtaText() {
        return "Open";
    }

    /**
     * Always 0f; no rating is read from the content.
     */
    @Override
    public float getStarRaiting() {
        return 0f;
    }

}
