package mraid

import android.webkit.WebChromeClient

/**
 * Chrome client of an MRAID view's WebView.
 */
internal class MraidChromeClient : WebChromeClient()
