/*
 * Lists the plugin identifiers, each holding the name text reported for it; fromName maps a text
 * back to a constant, ignoring case.
 */
package com.torneren.ads.base;

/**
 * All SDK plugins available for current implemented environments
 */
public enum SdkPlugin {
    ANDROID("android"),
    ANDROID_TV("androidtv"),
    FIRE_TV("firetv"),
    ADOBE_AIR("air"),
    COCOS2DX("cocos2dx"),
    B4A("b4a"),
    KORONA("korona"),
    MARMALADE("marmalade"),
    PHONEGAP("phonegap"),
    XAMARIN("xamarin"),
    UNITY("unity"),
    CONSTRUCT2("construct2"),
    GAMEMAKER("gamemaker"),
    /**
     * The stored name is "UE4", so fromName matches "ue4" but not "unreal".
     */
    UNREAL("UE4"),
    MOPUB("mopub");

    private String name;

    private SdkPlugin(final String name) {
        this.name = name;
    }

    public static SdkPlugin fromName(final String name) {
        if (name != null)
            for (SdkPlugin sdkPlugin : SdkPlugin.values())
                if (name.equalsIgnoreCase(sdkPlugin.name))
                    return sdkPlugin;

        // A null or unmatched name, such as "unknown", falls back to ANDROID, so callers never get
        // null.
        return ANDROID;
    }

    public String getName() {
        return name;
    }
}
