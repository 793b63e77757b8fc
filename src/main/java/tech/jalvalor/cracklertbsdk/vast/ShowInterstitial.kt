package tech.jalvalor.cracklertbsdk.vast

import ads.vast.parse.AdWebChromeClient
import ads.vast.parse.ClickEventTask
import ads.vast.parse.FirstQuartileEventTask
import ads.vast.parse.ImpressionEventTask
import ads.vast.parse.InterstitialPauseCoroutine
import ads.vast.parse.InterstitialStartCoroutine
import ads.vast.parse.InterstitialThirdQuartileCoroutine
import ads.vast.parse.InterstitialVolumeUpCoroutine
import ads.vast.parse.MidpointEventTask
import ads.vast.parse.OmidSessionSetup
import ads.vast.parse.OrderByRankFunction
import ads.vast.parse.OrderingConstants
import ads.vast.parse.SessionFinishTask
import ads.vast.parse.SkippedEventTask
import ads.vast.parse.TrackingEventCallbacks
import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.startSession
import ads.vast.parse.vastDurationSeconds
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.LayoutIdHolder
import res.WebViewIdHolder

/**
 * The RTB SDK's interstitial screen: plays the VAST ad's best media file in the player page (the
 * one the rewarded screen uses), with a skip button after the ad's skip offset, measures it with
 * OMID, and reports its events to adListener.
 */
class ShowInterstitial : AppCompatActivity() {
    companion object {
        internal var adListener: TrackingEventCallbacks? = null
    }

    var webView: WebView? = null
    var vastData: VastAd2? = null
    var started = false
    var completed = false

    // OMID
    var adSessionConfiguration: AdSessionConfiguration? = null
    var adSessionContext: AdSessionContext? = null
    var partner: Partner? = null
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    var mediaEvents: MediaEvents? = null

    private fun launch(block: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { block() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            vastData = intent?.getSerializableExtra("vast_data") as? VastAd2
            requestedOrientation = when (intent.getIntExtra("ORIENTATION", 0)) {
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            setContentView(LayoutIdHolder.layoutId)
            webView = findViewById(WebViewIdHolder.webViewId)

            val rank = listOf("video/webm", "video/mp4", "video/3gpp", "application/x-mpegurl")
                .withIndex().associate { it.value to it.index }
            val media = vastData?.adInfo?.mediaFiles
                ?.sortedWith(compareBy(OrderByRankFunction(rank)) then OrderingConstants.tieBreaker)
                ?.firstOrNull { rank.containsKey(it.mimeType) }
            if (media == null) {
                adListener?.onError(403)
                finish()
                return
            }
            launch { OmidSessionSetup(this, media.url)() }
            loadVideoAd(media.url, media.mimeType)
        } catch (_: Throwable) {
            adListener?.onError(900)
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadVideoAd(url: String, mimeType: String) {
        val view = webView ?: return
        view.settings.javaScriptEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = false
        view.settings.domStorageEnabled = true
        view.addJavascriptInterface(this, "android")
        view.webChromeClient = AdWebChromeClient()
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(v: WebView?, pageUrl: String?) {
                val duration = vastDurationSeconds(vastData?.adInfo?.duration) ?: 30.0
                view.evaluateJavascript("beginVideo($duration)", null)
                view.evaluateJavascript("showSkipAfter(${vastData?.adInfo?.skipOffsetSeconds ?: 5})", null)
                view.evaluateJavascript("countdownPaused = false;", null)
                launch { startSession(vastData?.adInfo?.skipOffsetSeconds ?: 5) }
            }
        }
        val page = assets.open(if (mimeType == "application/x-mpegurl") "video_ad_hls.html" else "video_ad.html")
            .bufferedReader().use { it.readText() }
            .replace("URL_PLACEHOLDER", url.replace("\"", "%22"))
            .replace("VIDEO_TYPE", mimeType)
            .replace("CSS_FILE", "style.css")
            .replace("PRIVACY_IMG", TextUtils.htmlEncode(vastData?.icons?.firstOrNull()?.staticResourceUrl?.trim() ?: ""))
            .replace("POS_Y", TextUtils.htmlEncode(vastData?.icons?.firstOrNull()?.yPosition ?: "bottom"))
            .replace("POS_X", TextUtils.htmlEncode(vastData?.icons?.firstOrNull()?.xPosition ?: "left"))
            .replace("ICON_HEIGHT", vastData?.icons?.firstOrNull()?.height?.let { TextUtils.htmlEncode(it) + "px" } ?: "")
            .replace("ICON_WIDTH", vastData?.icons?.firstOrNull()?.width?.let { TextUtils.htmlEncode(it) + "px" } ?: "")
            .replace("END_CARD_IMG", TextUtils.htmlEncode(vastData?.companions?.firstOrNull()?.staticResourceUrl?.trim() ?: ""))
        val omid = assets.open("omid/Service/omsdk-v1.js").bufferedReader().use { it.readText() }
        view.loadDataWithBaseURL("file:///android_asset/", ScriptInjector.injectScriptContentIntoHtml(omid, page),
            "text/html", "UTF-8", null)
    }

    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Throwable) {
        }
    }

    // Called from the player page's JavaScript

    @JavascriptInterface
    fun trackImpression() {
        adListener?.onAdImpression()
        launch { ImpressionEventTask(this)() }
    }

    @JavascriptInterface
    fun trackStart(vol: Double) {
        started = true
        adListener?.onAdDisplayed()
        launch { InterstitialStartCoroutine(this, vol)() }
    }

    @JavascriptInterface
    fun trackFirstQuartile() {
        adListener?.onFirstQuartile()
        launch { FirstQuartileEventTask(this)() }
    }

    @JavascriptInterface
    fun trackMidPoint() {
        adListener?.onMidpoint()
        launch { MidpointEventTask(this)() }
    }

    @JavascriptInterface
    fun trackThirdQuartile() {
        adListener?.onThirdQuartile()
        launch { InterstitialThirdQuartileCoroutine(this)() }
    }

    @JavascriptInterface
    fun trackCompleteVideo() {
        completed = true
        adListener?.onComplete()
        launch { try { mediaEvents?.complete() } catch (_: Exception) {} }
    }

    @JavascriptInterface
    fun handleClickVideo() {
        val url = vastData?.clickThroughUrl
        if (started && !url.isNullOrEmpty()) {
            adListener?.onAdClicked()
            openUrl(url)
            launch { ClickEventTask(this)() }
        }
    }

    @JavascriptInterface
    fun handleClickEndCard() {
        val card = vastData?.companions?.firstOrNull() ?: return
        val url = card.clickThroughUrl
        if (!url.isNullOrEmpty()) {
            TrackingPixelFirer.fireTrackers(card.clickTrackings)
            openUrl(url)
        }
    }

    @JavascriptInterface
    fun handleClickPrivacyIcon() {
        val icon = vastData?.icons?.firstOrNull() ?: return
        val url = icon.clickThroughUrl
        if (started && !url.isNullOrEmpty()) {
            TrackingPixelFirer.fireTrackers(icon.clickTrackings)
            openUrl(url)
        }
    }

    @JavascriptInterface
    fun handleClickSkip() {
        if (!completed) {
            adListener?.onSkip()
            launch { SkippedEventTask(this)() }
        }
        handleCustomClose()
    }

    @JavascriptInterface
    fun handleCustomClose() {
        adListener?.onAdDismissed()
        finish()
    }

    @JavascriptInterface
    fun muteAudio() {
        if (!completed) adListener?.onMute()
    }

    @JavascriptInterface
    fun unMuteAudio() {
        if (!completed) {
            adListener?.onUnmute()
            launch { InterstitialVolumeUpCoroutine(this)() }
        }
    }

    override fun onPause() {
        if (!completed) {
            adListener?.onPause()
            launch { InterstitialPauseCoroutine(this)() }
            webView?.evaluateJavascript("countdownPaused = true;", null)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (started && !completed) {
            adListener?.onResume()
            webView?.evaluateJavascript("countdownPaused = false;", null)
        }
    }

    // The ad closes through its close or skip button only, as the rewarded screen does
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        val view = webView
        launch {
            SessionFinishTask(this)()
            (view?.parent as? ViewGroup)?.removeView(view)
            view?.destroy()
        }
        super.onDestroy()
    }
}
