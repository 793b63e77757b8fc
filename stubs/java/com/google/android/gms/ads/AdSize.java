// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize FLUID = new AdSize(-3, -4);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getWidthInPixels(Context context) {
        if (width < 0) return context.getResources().getDisplayMetrics().widthPixels;
        return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getHeightInPixels(Context context) {
        int h = height < 0 ? 50 : height;
        return (int) (h * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isFluid() { return width == -3 && height == -4; }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width > 655 ? 90 : 50);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() { return width * 31 + height; }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "FULL" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO" : String.valueOf(height)) + "_as";
    }
}
