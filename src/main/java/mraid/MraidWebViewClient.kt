package mraid

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Passes the creative's "mraid://" commands to the MRAID view, opens its other links through the
 * view, and sets the view up once the creative's page has loaded.
 */
internal class MraidWebViewClient(private val view: MraidViewImpl) : WebViewClient() {
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        if (url.startsWith("mraid://")) view.handleCommand(url) else view.openUrl(url)
        return true
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        view.onPageFinished()
    }
}
