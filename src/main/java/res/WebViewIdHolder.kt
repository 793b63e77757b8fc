package res

import com.ralvotor.whitelabel.eightpmprimetime.R

/** The player WebView in the rewarded VAST screen's layout. */
object WebViewIdHolder {
    val webViewId: Int get() = R.id.rewarded_web_view
}
