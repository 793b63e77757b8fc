/*
 * Drives the rewarded ad's web view from page events. A finished page starts the in-page video,
 * unpauses the countdown on the ready page and launches measurement setup. Main-frame timeout,
 * host-lookup and connect failures report error 900 and finish the ad. The two error overloads
 * split by API level so each failure is handled once.
 */
package ads.vast.parse

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

class RewardedWebViewClient(
    private val rewarded: ShowRewarded,
    private val readyUrl: String
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        try {
            // If any link of the vastData chain is null, or vastDurationSeconds returns null, the
            // video runs for 30.0 seconds.
            val duration = vastDurationSeconds(rewarded.vastData?.adInfo?.duration) ?: 30.0

            // This runs on every finished page, not just readyUrl; the Double is interpolated as
            // text, so the fallback gives beginVideo(30.0).
            rewarded.webView?.evaluateJavascript("beginVideo(${duration})", null)

            if (url == readyUrl) {
                rewarded.webView?.evaluateJavascript("countdownPaused = false;", null)
            }

            // Each page finish launches a new setup, which finishes the previous session before
            // creating another.
            CoroutineScope(Dispatchers.Main).launch {
                RewardedSessionSetupCoroutine(rewarded, duration)()
            }
        } catch (e: Exception) {
        } finally {
            // The finally block makes the default handling run even when the work above throws.
            super.onPageFinished(view, url)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError?
    ) {
        try {
            // Before API 23 the legacy overload below handles errors, so returning here avoids
            // reporting one twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
            // Subresource failures, such as images or scripts, never close the ad.
            if (!request.isForMainFrame) {
                super.onReceivedError(view, request, error)
                return
            }
            if (error?.errorCode == ERROR_TIMEOUT ||
                error?.errorCode == ERROR_HOST_LOOKUP ||
                error?.errorCode == ERROR_CONNECT
            ) {
                ShowRewarded.adListener?.onError(900)
                rewarded.finish()
            } else {
                super.onReceivedError(view, request, error)
            }
        } catch (e: Throwable) {
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // Returning true after destroying the view tells the framework the crash is handled, so
        // the app process is not killed.
        view?.destroy()
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }


    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        try {
            // This legacy overload acts only below API 23; on newer versions the request-based
            // overload handles the error.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (errorCode == ERROR_TIMEOUT ||
                    errorCode == ERROR_HOST_LOOKUP ||
                    errorCode == ERROR_CONNECT
                ) {
                    ShowRewarded.adListener?.onError(900)
                    rewarded.finish()
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }
            }
        } catch (e: Throwable) {
        }
    }
}
