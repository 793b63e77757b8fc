/*
 * Holds one parsed native ad as a read-only value: title and description, icon and main image with
 * their sizes, click target and impression URL. NativeAd builds it from the payload JSON and
 * passes it to NativeAdEventListener.onAdLoad. The constructor is package-private, so only code in
 * this package creates instances, and every other member only reads a field.
 */
package com.torneren.ads.rtb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeAdContent {
    @NonNull
    private final String title;
    @NonNull
    private final String description;

    @Nullable
    private final String iconUrl;
    /**
     * Sizes are stored exactly as parsed from the payload, with no unit or range check.
     */
    private final int iconWidth;
    private final int iconHeight;

    @Nullable
    private final String imageUrl;
    private final int imageWidth;
    private final int imageHeight;

    @Nullable
    private final String clickUrl;

    /**
     * Unlike the other fields, this one is taken from the ad object rather than from the payload
     * JSON.
     */
    @Nullable
    private final String impressionUrl;

    NativeAdContent(@NonNull String title,
                    @NonNull String description,
                    @Nullable String iconUrl,
                    final int iconWidth,
                    final int iconHeight,
                    @Nullable final String imageUrl,
                    final int imageWidth,
                    final int imageHeight,
                    @Nullable final String clickUrl,
                    @Nullable final String impressionUrl
    ) {
        this.title = title;
        this.description = description;

        this.iconUrl = iconUrl;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;

        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        this.clickUrl = clickUrl;
        this.impressionUrl = impressionUrl;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    @Nullable
    public String getImpressionUrl() {
        return impressionUrl;
    }

    @NonNull
    public String getTitle() {
        return title;
    }
}
