/*
 * Builds a user agent string from the system http.agent value, a space, and a bracketed,
 * semicolon-separated list of KEY/value pairs about the app, product, carrier, locale and device,
 * all URL-encoded together. App label, version name and carrier are resolved lazily and fall back
 * to an empty string if the lookup throws, so one failing lookup blanks a field instead of failing
 * the call.
 */
package com.zendevia.useragent.internal

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.utility.getApplicationInfoCompat
import com.zendevia.utility.getPackageInfoCompat
import java.net.URLEncoder

internal class DefaultUserAgentInfoHelper(
    private val context: Context,
    private val configProvider: UserAgentConfigProvider,
    private val localeProvider: LocaleProvider
) : UserAgentInfoHelper {

    private val systemUserAgent by lazy { System.getProperty("http.agent").orEmpty() }
    private val appName by lazy {
        runCatching {
            context.getApplicationInfoCompat().let {
                context.packageManager.getApplicationLabel(it).toString()
            }
        }.getOrElse { "" }
    }
    private val versionName by lazy {
        runCatching { context.getPackageInfoCompat().versionName.orEmpty() }.getOrElse { "" }
    }
    private val packageName: String by lazy { context.applicationContext.packageName }
    private val deviceModel: String = Build.MODEL
    private val osVersion = Build.VERSION.RELEASE
    private val manufacturer: String = Build.MANUFACTURER
    private val carrierName by lazy {
        runCatching {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        }.getOrElse { "" }
    }

    override fun getUserAgentInfo(): String {
        // Locale text swaps underscores for hyphens, so en_US is sent as en-US.
        val map = listOf(
            "FWBI" to packageName,
            "FWAN" to configProvider.productName,
            "FWAV" to configProvider.productVersion,
            "FWCN" to packageName,
            "FWCA" to appName,
            "FWCV" to versionName,
            "FWCR" to carrierName,
            "FWLC" to localeProvider.getLocale().toString().replace("_", "-"),
            "FWMD" to manufacturer,
            "FWSN" to "android",
            "FWSV" to osVersion,
            "FWDV" to deviceModel
        )
        // URLEncoder turns spaces into '+', which the replace rewrites as %20; a '+' inside a
        // value was already encoded as %2B, so it stays, and for example FWSN/android becomes
        // FWSN%2Fandroid.
        return URLEncoder.encode("$systemUserAgent ${map.joinToString(
            prefix = "[",
            separator = ";",
            postfix = "]"
        ) {
            "${it.first}/${it.second}"
        }}", "utf-8").replace("+", "%20")
    }
}
