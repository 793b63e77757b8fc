/*
 * Names the ad formats as string constants, so code can pass or compare these exact values instead
 * of repeating literals.
 */
package com.torneren.ads.base;

public class AdType {
    public final static String AUDIO = "audio";
    public final static String BANNER = "banner";
    public final static String VIDEO = "video";
    public final static String INTERSTITIAL = "interstitial";
    /**
     * The constant name and its value differ here: REWARDED holds "reward".
     */
    public final static String REWARDED = "reward";
    public final static String NATIVE = "native";
    public final static String IMAGE = "image";
}
