/*
 * Reads device network facts for bid requests: the carrier name, and a connection-type code
 * returned as a string. Both public methods first check that the app holds the needed permission.
 * They return null rather than throwing when the package manager is unavailable, the permission is
 * missing or there is no data. The connection type is mapped from the active network's type and,
 * for mobile, from its subtype.
 */
package com.torneren.ads.rtb;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Utils {
    @Nullable
    public static String getNetworkOperatorName(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager packageManager;
        // Any throwable from getPackageManager is treated as no data rather than propagated.
        try {
            packageManager = context.getPackageManager();
        } catch (Throwable e) {
            return null;
        }
        if (packageManager != null
                && packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            // The SIM operator name is preferred; a null or empty value falls back to the name of
            // the network the device is registered on.
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (simOperatorName != null && simOperatorName.length() != 0) {
                return simOperatorName;
            }
            return telephonyManager.getNetworkOperatorName();
        } else {
            return null;
        }
    }

    @Nullable
    public static String getRtbConnectionType(Context context) {
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
        } catch (Throwable e) {
            return null;
        }
        if (packageManager == null) {
            return null;
        }
        // The permission is checked against the application context's package name, whereas the
        // operator lookup checks the given context's package name.
        if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                context.getApplicationContext().getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, for example in airplane mode, gives null rather than a code.
        if (activeNetworkInfo == null) {
            return null;
        }
        return getRtbConnectionType(activeNetworkInfo);
    }

    /**
     * Wi-Fi maps to "2" and mobile defers to the subtype table. Any other network type falls to
     * the default and gives "0".
     */
    private static String getRtbConnectionType(final NetworkInfo networkInfo) {
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "2";
            case ConnectivityManager.TYPE_MOBILE:
                return getRtbMobileConnectionType(networkInfo.getSubtype());
            default:
                return "0";
        }
    }

    /**
     * Groups subtypes into three bands plus a fallback. LTE gives "6", and the listed GPRS, CDMA,
     * 1xRTT, EDGE and iDEN types give "4". The HSPA family, EVDO, UMTS and eHRPD give "5", and any
     * other subtype, including unknown ones, gives "3".
     */
    private static String getRtbMobileConnectionType(final int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "6";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "4";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "5";
            default:
                return "3";
        }
    }
}
