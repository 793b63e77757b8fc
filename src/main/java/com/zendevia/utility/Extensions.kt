/*
 * Wraps PackageManager and Bundle lookups so one call works on every API level. Each function
 * picks the API 33 (TIRAMISU) overload when it is available and falls back to the deprecated form
 * otherwise.
 */
package com.zendevia.utility

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import java.io.Serializable

/**
 * A null flags argument is treated as 0. On API 33+ the int is widened to a long inside
 * ApplicationInfoFlags.
 */
fun Context.getApplicationInfoCompat(flags: Int? = null): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of((flags ?: 0).toLong()))
    } else {
        packageManager.getApplicationInfo(packageName, flags ?: 0)
    }
}

/**
 * Uses the same flag handling as getApplicationInfoCompat, always for this context's own package.
 */
fun Context.getPackageInfoCompat(flags: Int? = null): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of((flags ?: 0).toLong()))
    } else {
        packageManager.getPackageInfo(packageName, flags ?: 0)
    }
}

/**
 * Reified T supplies the runtime class for the typed API 33 lookup.
 */
inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        // The safe cast makes the old path return null instead of throwing when the stored value
        // is not a T.
        @Suppress("DEPRECATION")
        getSerializable(key) as? T
    }
}
