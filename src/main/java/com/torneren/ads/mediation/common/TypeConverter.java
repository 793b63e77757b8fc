/*
 * Converts between an integer bit mask of ad formats and either AdFormat values or lowercase type
 * names. The bits are image 1, video 2, interstitial 4, reward 8, native 16, banner 32 and audio
 * 64. The two decoders read the bits in the same order, so their outputs line up index for index.
 * For example, mask 37 (1+4+32) gives IMAGE, INTERSTITIAL, BANNER and "image", "interstitial",
 * "banner".
 */
package com.torneren.ads.mediation.common;

import com.torneren.ads.mediation.AdFormat;

import java.util.ArrayList;
import java.util.List;

public class TypeConverter {

    /**
     * Bits above 64 are ignored, and mask 0 gives an empty array. Banner (32) is checked before
     * native (16), so in the output banner comes first.
     */
    public static AdFormat[] getAdTypeListFromMask(int mask) {
        List<AdFormat> list = new ArrayList<>();

        if ((mask & 1) == 1){
            list.add(AdFormat.IMAGE);
        }
        if ((mask & 2) == 2){
            list.add(AdFormat.VIDEO);
        }
        if ((mask & 4) == 4){
            list.add(AdFormat.INTERSTITIAL);
        }
        if ((mask & 8) == 8){
            list.add(AdFormat.REWARDED);
        }
        if ((mask & 32) == 32){
            list.add(AdFormat.BANNER);
        }
        if ((mask & 16) == 16){
            list.add(AdFormat.NATIVE);
        }
        if ((mask & 64) == 64){
            list.add(AdFormat.AUDIO);
        }

        return list.toArray(new AdFormat[0]);
    }

    /**
     * Uses the same bit order as getAdTypeListFromMask; note that bit 8 is named "reward", not
     * "rewarded".
     */
    public static String[] getTypesFromMask(int mask) {
        List<String> list = new ArrayList<>();

        if ((mask & 1) == 1){
            list.add("image");
        }
        if ((mask & 2) == 2){
            list.add("video");
        }
        if ((mask & 4) == 4){
            list.add("interstitial");
        }
        if ((mask & 8) == 8){
            list.add("reward");
        }
        if ((mask & 32) == 32){
            list.add("banner");
        }
        if ((mask & 16) == 16){
            list.add("native");
        }
        if ((mask & 64) == 64){
            list.add("audio");
        }

        return list.toArray(new String[0]);
    }

    /**
     * Exact, case-sensitive match; unknown names return 0, so they add nothing to a combined mask.
     * A null argument makes the string switch throw NullPointerException.
     */
    public static int getMaskForType(String type) {
            switch (type) {
                case "image":
                    return 1;
                case "video":
                    return 2;
                case "interstitial":
                    return 4;
                case "reward":
                    return 8;
                case "native":
                    return 16;
                case "banner":
                    return 32;
                case "audio":
                    return 64;
                default:
                    return 0;
            }
    }

    /**
     * ORs the bits together, so duplicate names count once. For example, ("video", "reward",
     * "foo") gives 2|8|0 = 10, and no arguments give 0.
     */
    public static int getMaskFromTypes(String... types) {
        int mask = 0;
        for (String type : types) {
            mask |= getMaskForType(type);
        }
        return mask;
    }

}
