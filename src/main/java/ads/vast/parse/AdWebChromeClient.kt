package ads.vast.parse

import android.webkit.WebChromeClient

/** The VAST screens' chrome client: the WebView's defaults. */
class AdWebChromeClient : WebChromeClient()
