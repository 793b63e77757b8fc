/*
 * Extension helpers for Android views, contexts and activities, plus small conversions for feed
 * elements, video posters, durations, lists and JSON arrays. The view and context lookups share
 * getUnwrappedContext, which stops at an Activity and otherwise peels off one ContextWrapper
 * layer. getActivity and getCurrentLocale give a result only when that step ends on an Activity.
 * The other functions stand alone and keep no state.
 */
package com.zendevia.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.VideoPoster
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONObject

private const val ONE_SECOND_IN_MILLIS = 1000L

fun View?.getUnwrappedContext(): Context? {
    return this?.context?.getUnwrappedContext()
}

/**
 * Only one layer is removed, so an Activity under two wrappers comes back as the inner wrapper,
 * and callers that check for an Activity then get null.
 */
fun Context?.getUnwrappedContext(): Context? {
    var context = this ?: return null
    if (context is Activity) return context

    // Unwraps a single level only
    if (context is ContextWrapper) {
        context = (context as ContextWrapper).baseContext
    }
    return context
}

fun View?.getActivity(): Activity? {
    val context = this.getUnwrappedContext()
    return context as? Activity
}

/**
 * The first poster whose format is "jpg" in any letter case wins; otherwise, including for an
 * empty list, a fallback poster is built from thumbnailUrl with an empty id, so the result is
 * never null.
 */
fun List<VideoPoster>.pickPoster(thumbnailUrl: String): VideoPoster {
    val poster = firstOrNull { poster -> poster.isSupportedFormat() }
    return poster ?: VideoPoster(
        format = "thumbnail_url",
        id = "",
        url = thumbnailUrl
    )
}

private fun VideoPoster.isSupportedFormat(): Boolean {
    return format.equals("jpg", ignoreCase = true)
}

/**
 * Multiplies by 1000 and truncates toward zero: 1.5 gives 1500, 0.0009 gives 0, and null gives 0.
 */
fun Double?.secondsToMillis(): Long {
    return (this?.times(ONE_SECOND_IN_MILLIS))?.toLong() ?: 0
}

/**
 * The scaled value is truncated, not rounded, by toInt.
 */
fun Float.spToPx(context: Context): Int {
    val value = toFloat()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value,
        context.resources.displayMetrics,
    ).toInt()
}

/**
 * Truncates like spToPx: 10.5 dp at density 1.5 is 15.75, which becomes 15.
 */
fun Float.dpToPx(context: Context): Int {
    val value = toFloat()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        context.resources.displayMetrics,
    ).toInt()
}

/**
 * The flag is set on this activity's window, so keepOn true holds the screen awake only while that
 * window is shown, and false lets it sleep again.
 */
fun Activity.toggleKeepScreenOn(keepOn: Boolean) {
    with(window) {
        if (keepOn) {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

/**
 * Any exception from parsing or launching, such as no app able to handle the URL, is caught and
 * dropped, so the caller is not told of the failure.
 */
fun Activity.openUrl(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (exception: Exception) {
    }
}

/**
 * Counts as on only when accessibility is enabled and touch exploration is active; a null context
 * gives false.
 */
fun Context?.isTalkbackEnabled(): Boolean {
    if (this == null) {
        return false
    }
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
}

/**
 * Returns null when the unwrapped context is not an Activity.
 */
fun View.getCurrentLocale(): Locale? {
    val unwrappedContext = context.getUnwrappedContext()
    return if (unwrappedContext is Activity) unwrappedContext.resources.getCurrentLocale() else null
}

private fun Resources.getCurrentLocale(): Locale {
    // From API 24 the first entry of the configuration's locale list is used; older versions read
    // the single configuration locale.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales.get(0)
    } else {
        configuration.locale
    }
}

/**
 * This when has no else branch, so FeedElement must be a sealed type with exactly these four
 * subtypes; the two livestream kinds have no badge.
 */
fun FeedElement.getBadge(): String? {
    return when (this) {
        is Video -> this.badge.toString()
        is BetweenVideoAd -> this.badge.toString()
        is Livestream -> null
        is ShowroomLivestream -> null
    }
}

/**
 * Livestream kinds give null rather than false, so callers can tell "not applicable" apart from
 * "no call to action".
 */
fun FeedElement.hasCta(): Boolean? {
    return when (this) {
        is Video -> this.callToAction != null
        is BetweenVideoAd -> this.callToAction != null
        is Livestream -> null
        is ShowroomLivestream -> null
    }
}

/**
 * The flow is cold: each collector gets the list's elements in order, read at the time it
 * collects.
 */
fun <T> List<T>.toFlow(): Flow<T> {
    return flow {
        forEach { emit(it) }
    }
}

/**
 * Entries that are not JSON objects are skipped, so [{"a":1}, 2] yields a one-element list.
 */
fun JSONArray.toList(): List<JSONObject> {
    val list = mutableListOf<JSONObject>()

    for (i in 0 until length()) {
        optJSONObject(i)?.let { list.add(it) }
    }

    return list
}
