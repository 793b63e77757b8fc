package mraid

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * The WebView an MRAID view shows its creative in.
 */
@SuppressLint("ViewConstructor")
internal class MraidWebView(context: Context, val mraidView: MraidView) : WebView(context)
