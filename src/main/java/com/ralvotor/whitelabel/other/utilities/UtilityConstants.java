package com.ralvotor.whitelabel.other.utilities;

/**
 * Holds a value the app kept out of its sources (read only through Helper.getUtilityConstant,
 * which nothing calls). No value is written here.
 */
public final class UtilityConstants {

    public static String b;

    private UtilityConstants() {
    }
}
