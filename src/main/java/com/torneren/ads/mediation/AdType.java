/*
 * Lowercase ad type names that match the AdFormat names; REWARDED is "reward", not "rewarded".
 */
package com.torneren.ads.mediation;

/**
 * Supported AdTypes
 */
public interface AdType {
    String IMAGE = "image";
    String VIDEO = "video";
    String INTERSTITIAL = "interstitial";
    String REWARDED = "reward";
    String NATIVE = "native";
    String BANNER = "banner";
    String AUDIO = "audio";
}
