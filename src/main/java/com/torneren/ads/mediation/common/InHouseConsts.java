/*
 * String constants with no logic: an authority, a path segment and two key names.
 */
package com.torneren.ads.mediation.common;

public class InHouseConsts {
    public static final String AUTHORITY = "com.torneren.inhouse.tracking";
    public static final String APP_PATH = "apps";
    public static final String APP_NAME = "store_id";
    public static final String APP_СLICK = "click_id";
}
