/*
 * Maps each supported ad format to the lowercase name string the mediation code uses, and turns
 * such a string back into a constant.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Supported AdFormat
 */
public enum AdFormat {

    INTERSTITIAL("interstitial"),
    IMAGE("image"),
    VIDEO("video"),
    REWARDED("reward"),
    NATIVE("native"),
    BANNER("banner"),
    AUDIO("audio");

    private final String name;

    AdFormat(@NonNull String name) {
        this.name = name;
    }

    /**
     * Matches case-insensitively, so "BANNER" and "Banner" both give BANNER; a null or unknown
     * name gives null, and REWARDED matches "reward", not "rewarded".
     */
    @Nullable
    public static AdFormat fromName(String name) {
        if (name != null) {
            for (AdFormat mediationFormat : values()) {
                if (name.equalsIgnoreCase(mediationFormat.name)) {
                    return mediationFormat;
                }
            }
        }
        return null;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
