package com.torneren.ads.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * Tells the TV kinds of device that get their own platform name and ad sizes.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isAmazonFireTV(@Nullable Context context) {
        return context != null
                && "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    public static boolean isGoogleTv(@Nullable Context context) {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
