/*
 * Top-level result of parsing a VAST document: a version string, a list of ads and an optional
 * error string. fromXml hands the XML text to VASTParser and returns its result, which may be
 * null. The constructor is package-private, so code outside the package gets instances only
 * through fromXml.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@SuppressWarnings("unused")
public class VAST {
    @Nullable
    private final String error;
    @NonNull
    private final List<Ad> ads;
    @NonNull
    private final String version;

    @SuppressWarnings("SameParameterValue")
    VAST(@NonNull String version, @NonNull List<Ad> ads, @Nullable String error) {
        this.version = version;
        this.ads = ads;
        this.error = error;
    }

    @Nullable
    public static VAST fromXml(@NonNull String xml) {
        return new VASTParser().parse(xml);
    }

    @NonNull
    public List<Ad> getAds() {
        return ads;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @NonNull
    public String getVersion() {
        return version;
    }
}
