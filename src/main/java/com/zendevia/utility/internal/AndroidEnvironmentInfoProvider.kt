/*
 * Reads environment values from Android APIs on every property access, with no caching, so results
 * follow configuration changes. Country comes from the system configuration, while language comes
 * from the process default Locale. The host app version comes from this context's own PackageInfo.
 */
package com.zendevia.utility.internal

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.getPackageInfoCompat
import java.util.Locale

internal class AndroidEnvironmentInfoProvider(private val context: Context) : EnvironmentInfoProvider {

    /**
     * Takes the first system locale, ignoring any per-app override. The !! throws if that locale
     * list is empty.
     */
    override val countryCode: String
        get() = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!.country

    /**
     * Turns Locale.toString's underscore form into hyphens, so "en_US" becomes "en-US".
     */
    override val language: String
        get() = Locale.getDefault().toString().replace("_", "-")

    /**
     * This is null when the package declares no versionName.
     */
    override val hostAppVersionName: String?
        get() = context.getPackageInfoCompat().versionName

    /**
     * Values are in pixels for the current orientation, so width and height swap on rotation.
     */
    override val displayWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    override val displayHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    override val OS: String
        get() = "android"

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    override val platform: String
        get() = "android_sdk"

    /**
     * On API 24+ this returns the full preference list, for example "en-US,fr-FR". Older versions
     * return only the default language code, for example "en".
     */
    override val systemCommaSeparatedLocales: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            @Suppress("DEPRECATION")
            Locale.getDefault().language
        }
}
