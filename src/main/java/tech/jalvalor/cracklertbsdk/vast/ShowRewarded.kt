/*
 * Runs a full-screen rewarded video ad. onCreate reads a VastAd2 from the intent, locks the
 * orientation, picks the highest-ranked media file and passes its URL and MIME type to
 * loadVideoAd. loadVideoAd fills an HTML template from assets and loads it into the WebView. The
 * page calls back through the JavaScript bridge named "android" to report playback milestones and
 * taps, and each callback notifies the shared adListener and launches a tracking coroutine on the
 * main dispatcher. The flags started, paused and completed are set by those callbacks and by the
 * lifecycle methods, and they decide which later taps and events still have an effect.
 */
package tech.jalvalor.cracklertbsdk.vast

import ads.vast.parse.AdEventListener
import ads.vast.parse.AdWebChromeClient
import ads.vast.parse.clickEvent
import ads.vast.parse.CompleteEventTask
import ads.vast.parse.DestroyCleanupJob
import ads.vast.parse.EndCardMimeFilter
import ads.vast.parse.ImageMimeFilter
import ads.vast.parse.ImpressionTrackingJob
import ads.vast.parse.MidPointTrackingJob
import ads.vast.parse.setupOmid
import ads.vast.parse.OrderByRankFunction
import ads.vast.parse.OrderingConstants
import ads.vast.parse.PauseMediaTask
import ads.vast.parse.RewardedFirstQuartileCoroutine
import ads.vast.parse.RewardedMuteCoroutine
import ads.vast.parse.RewardedWebViewClient
import ads.vast.parse.ResumeMediaTask
import ads.vast.parse.skipEvent
import ads.vast.parse.StartMediaTask
import ads.vast.parse.ThirdQuartileEventTask
import ads.vast.parse.TrackingPixelFirer
import ads.vast.parse.VideoClickTrackingJob
import ads.vast.parse.VolumeChangeTask
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import java.io.BufferedReader
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import res.LayoutIdHolder
import res.WebViewIdHolder
import kotlinx.coroutines.Dispatchers

class ShowRewarded : AppCompatActivity() {
    companion object {
        /**
         * Lives in the companion object, so one listener is shared by every instance of this
         * activity. Every call site uses ?. so while it is null, events go nowhere.
         */
        var adListener: AdEventListener? = null
    }

    // Initializing all variables here and will assign values later
    var webView: WebView? = null
    /**
     * Filled in onCreate from the "vast_data" extra. It stays null if the extra is missing or is
     * not a VastAd2.
     */
    var vastData: VastAd2? = null
    /**
     * Set by onPause and openUrl and cleared by onResume. onWindowFocusChanged reads it so it only
     * calls onPause when not paused and onResume when paused.
     */
    var paused = false
    /**
     * Set only by trackStart. Until then, taps on the video and the privacy icon are ignored.
     */
    var started = false
    /**
     * Set by trackCompleteVideo. After that, skip, mute and unmute taps and the pause and resume
     * reporting are all suppressed.
     */
    var completed = false
    /**
     * Sorted in loadVideoAd. Only element 0 of this list and of endCardList is read, both to fill
     * the template and in the click handlers.
     */
    var iconList: List<IconData>? = null
    var endCardList: List<EndCardData>? = null

    // OMID
    var adSessionConfiguration: AdSessionConfiguration? = null
    /**
     * None of these OMID fields is assigned in this class. They are public, so code outside it can
     * set and read them.
     */
    var adSessionContext: AdSessionContext? = null
    var partner: Partner? = null
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    var mediaEvents: MediaEvents? = null

    // Entering in full screen mode here

    @Suppress("DEPRECATION")
    fun enterImmersiveMode() {
        try {
            // API 30 and newer use WindowInsetsController. Older releases fall back to the
            // deprecated systemUiVisibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.apply {
                    hide(WindowInsets.Type.systemBars())
                    // Bars that the user swipes in show only briefly and then hide again on their
                    // own.
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // The LAYOUT_ flags let content draw behind the bars, so the layout does not shift
                // when they briefly appear.
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        } catch (_: Throwable) {
        }
    }

    // Opening Url here

    fun openUrl(url: String) {
        // Marked paused before leaving for the browser. When focus then moves away,
        // onWindowFocusChanged sees paused and does not call onPause itself.
        paused = true

        try {
            // ACTION_VIEW lets the system choose the handler. A missing handler or an unparsable
            // URL throws, and the tap is then dropped.
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(url)
            startActivity(browserIntent)
        } catch (_: Throwable) {
        }
    }

    // Loading Video Ad here

    @SuppressLint("SetJavaScriptEnabled")
    fun loadVideoAd(url: String, mimeType: String) {
        val settings = webView?.settings
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Exposes every @JavascriptInterface method of this activity to the page as
        // window.android.
        webView?.addJavascriptInterface(this, "android")
        settings?.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            // Lets the template start playback without a user tap.
            setMediaPlaybackRequiresUserGesture(false)
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            allowFileAccess = true
            allowContentAccess = true
        }
        webView?.webChromeClient = AdWebChromeClient()
        webView?.webViewClient = RewardedWebViewClient(this, url)

        // Loading Ad Here
        try {
            var internalStorageStream: InputStream? = null

            // The MIME type selects one of three player templates: progressive video, HLS or DASH.
            // The audio types ranked in onCreate, and an empty type, fall to the else branch.
            // There they report error 200 and return before any page is loaded.
            when (mimeType) {
                "video/3gpp", "video/webm", "video/x-quicktime", "video/mp4" -> {
                    internalStorageStream = this.assets.open("video_ad.html")
                }

                "application/x-mpegurl" -> {
                    internalStorageStream = this.assets.open("video_ad_hls.html")
                }

                "application/dash+xml" -> {
                    internalStorageStream = this.assets.open("video_ad_dash.html")
                }

                else -> {
                    adListener?.onError(200)
                    return
                }
            }

            // Maps each supported image type to its priority
            val supportedImageTypes =
                listOf(
                    "image/png",
                    "image/jpeg",
                    "image/webp"
                ).withIndex().associate { it.value to it.index }

            // The sort order decides which companion becomes the end card, because only the first
            // element is used below.
            endCardList = vastData?.companions?.sortedWith(EndCardMimeFilter(supportedImageTypes))?.toList()
            iconList = vastData?.icons?.sortedWith(ImageMimeFilter(supportedImageTypes))?.toList()

            // use closes the asset stream even if reading throws.
            val htmlString =
                internalStorageStream.bufferedReader(Charsets.UTF_8).use(BufferedReader::readText)
            // Each replace rewrites every occurrence of its token across the whole string,
            // including text inserted by earlier steps.
            var modifiedHtmlString = htmlString.replace("URL_PLACEHOLDER", encodeTemplateValue(url))
                .replace("VIDEO_TYPE", mimeType)

            // Adding CSS
            modifiedHtmlString =
                if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // requestedOrientation was set in onCreate to either PORTRAIT or
                    // SENSOR_LANDSCAPE. So style_rewd.css applies exactly to landscape ads.
                    modifiedHtmlString.replace("CSS_FILE", "style.css")
                } else {
                    modifiedHtmlString.replace("CSS_FILE", "style_rewd.css")
                }

            // Adding Privacy Icon
            modifiedHtmlString = modifiedHtmlString.replace("PRIVACY_IMG",
                encodeTemplateValue(iconList?.getOrNull(0)?.let { iconData ->
                    iconData.staticResourceUrl?.trim()
                } ?: ""))
            // Without an icon, the position defaults to bottom-left and the size tokens below
            // become empty strings.
            modifiedHtmlString = modifiedHtmlString.replace("POS_Y", encodeTemplateValue(iconList?.getOrNull(0)?.let { iconData ->
                iconData.yPosition
            } ?: "bottom"))
            modifiedHtmlString = modifiedHtmlString.replace("POS_X", encodeTemplateValue(iconList?.getOrNull(0)?.let { iconData ->
                iconData.xPosition
            } ?: "left"))
            // A height of "20" becomes "20px". A null height, or no icon at all, gives an empty
            // string.
            modifiedHtmlString = modifiedHtmlString.replace("ICON_HEIGHT", encodeTemplateValue(iconList?.getOrNull(0)?.let { iconData ->
                iconData.height?.let { it + "px" }
            } ?: ""))
            modifiedHtmlString = modifiedHtmlString.replace("ICON_WIDTH", encodeTemplateValue(iconList?.getOrNull(0)?.let { iconData ->
                iconData.width?.let { it + "px" }
            } ?: ""))

            // Adding End Card
            modifiedHtmlString = modifiedHtmlString.replace("END_CARD_IMG", encodeTemplateValue(endCardList?.getOrNull(0)?.let { endCardData ->
                endCardData.staticResourceUrl?.trim()
            } ?: ""))

            // Injecting OMSDK JS
            val omSdkJsServiceContent =
                assets.open("omid/Service/omsdk-v1.js")
                    .bufferedReader(Charsets.UTF_8).use { it.readText() }
            // The script is injected only after every placeholder is filled. So the replacements
            // never touch the OM SDK script text.
            val integratedHtml =
                ScriptInjector.injectScriptContentIntoHtml(omSdkJsServiceContent, modifiedHtmlString)

            // This only checks that some network is active, not that it reaches the internet. If
            // ACCESS_NETWORK_STATE is not granted, or the check throws, the result is false and
            // the ad fails with error 1.
            val isInternetAvailable = try {
                val permissionStatus =
                    checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    val connectivityManager =
                        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // activeNetwork needs API 23. Earlier releases use the deprecated
                    // activeNetworkInfo.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.activeNetwork != null
                    } else {
                        connectivityManager.activeNetworkInfo != null
                    }
                } else {
                    false
                }
            } catch (_: Throwable) {
                false
            }

            if (!isInternetAvailable) {
                adListener?.onError(1)
                this@ShowRewarded.finish()
            } else {
                webView?.loadDataWithBaseURL(
                    "file:///android_asset/",
                    integratedHtml,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        } catch (_: Throwable) {
            // Any failure while reading assets or building the page reports error 900 and closes
            // the activity.
            adListener?.onError(900)
            this.finish()
        }
    }

    // Percent-encodes characters that would end an attribute, a string or a tag in the template
    private fun encodeTemplateValue(value: String): String =
        value.replace("\"", "%22")
            .replace("'", "%27")
            .replace("<", "%3C")
            .replace(">", "%3E")
            .replace("\\", "%5C")
            .replace("`", "%60")
            .replace("\n", "%0A")
            .replace("\r", "%0D")

    // These functions will be called from the JS of HTML file

    // Callback - Click End Card

    @JavascriptInterface
    fun handleClickEndCard() {
        // @JavascriptInterface methods run on the WebView's bridge thread, not the main thread.
        // That is why the click event is launched on Dispatchers.Main.
        try {
            val ecUrl =
            endCardList?.getOrNull(0)?.let { endCardData ->
                endCardData.clickThroughUrl
            } ?: ""

            // An empty or missing click-through URL makes the tap do nothing: no trackers fire, no
            // browser opens and no click event is sent.
            if (ecUrl != "") {
                endCardList?.getOrNull(0)?.let { endCardData ->
                    TrackingPixelFirer.fireTrackers(endCardData.clickTrackings)
                }

                // Trackers fire before the browser opens. openUrl also sets paused.
                openUrl(ecUrl)
                CoroutineScope(Dispatchers.Main).launch { clickEvent() }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    // Callback - Click Privacy Button

    @JavascriptInterface
    fun handleClickPrivacyIcon() {
        try {
            // The privacy icon does nothing until playback has started.
            if (started) {
                val privacyURL =
                    iconList?.getOrNull(0)?.let { iconData ->
                        iconData.clickThroughUrl
                    } ?: ""

                if (privacyURL != "") {
                    iconList?.getOrNull(0)?.let { iconData ->
                        TrackingPixelFirer.fireTrackers(iconData.clickTrackings)
                    }

                    openUrl(privacyURL)
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    // Callback - Click Skip Button

    @JavascriptInterface
    fun handleClickSkip() {
        // Skipping only reports the skip and launches skipEvent. It does not finish the activity.
        if (!completed) {
            adListener?.onSkip()
            CoroutineScope(Dispatchers.Main).launch { skipEvent() }
        }
    }

    // Callback - Click Video

    @JavascriptInterface
    fun handleClickVideo() {
        try {
            if (started) {
                // This is the video-level click-through from the VAST data. If it is null or
                // empty, the tap has no effect, and adListener is not told of a click.
                val url = vastData?.clickThroughUrl
                if (!url.isNullOrEmpty()) {
                    adListener?.onAdClicked()
                    openUrl(url.toString())
                    // launch(block = ...) uses the given object as the coroutine body. So each
                    // tracking task passed this way must be a suspend function type with a
                    // CoroutineScope receiver.
                    CoroutineScope(Dispatchers.Main).launch(block = VideoClickTrackingJob(this@ShowRewarded))
                }
            }
        } catch (_: Throwable) {
        }
    }

    // Callback - Press Custom Close Button

    @JavascriptInterface
    fun handleCustomClose() {
        // Closes regardless of the started or completed state.
        adListener?.onClose()
        this.finish()
    }

    // Callback - Mute Audio

    @JavascriptInterface
    fun muteAudio() {
        // Ignored once the video has completed. Otherwise mute is reported to the listener and
        // RewardedMuteCoroutine is launched.
        if (!completed) {
            adListener?.onMute()
            CoroutineScope(Dispatchers.Main).launch(block = RewardedMuteCoroutine(this@ShowRewarded))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            // Extracting VastAd data object from intent

            vastData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 provides the typed getSerializableExtra. Older releases use the untyped
                // call with as?, so a value of the wrong type becomes null.
                intent?.getSerializableExtra("vast_data", VastAd2::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra("vast_data") as? VastAd2
            }

            // Setting Landscape and Portrait Activity

            val adOrientation = intent.getIntExtra("ORIENTATION", 0)
            // The ORIENTATION extra holds a Configuration constant. A missing value (0) or any
            // unknown value locks portrait. Landscape uses SENSOR_LANDSCAPE, so either landscape
            // direction is allowed.
            requestedOrientation = when (adOrientation) {
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Setting webView

            setContentView(LayoutIdHolder.layoutId)
            // Immersive mode is applied here, right after the layout is set, and again on every
            // focus change.
            enterImmersiveMode()
            // The view is looked up by the id held in WebViewIdHolder. If the layout has no such
            // view, webView stays null and every later webView?. call is skipped.
            webView = findViewById(WebViewIdHolder.webViewId)

            // mediaFiles is null when vastData is null.
            val mediaFiles = vastData?.adInfo?.mediaFiles
            // Maps each supported media type to its priority
            val supportedVideoTypes =
                listOf(
                    "video/webm", "video/mp4",
                    "video/3gpp", "application/dash+xml", "application/x-mpegurl",
                    "audio/mp3", "audio/ogg", "audio/mp4"
                ).withIndex().associate { it.value to it.index }

            // Here the array list of mediaPlayer is basically sortedBy it priority

            val rankComparator =
                compareBy(OrderByRankFunction(supportedVideoTypes)) then OrderingConstants.tieBreaker

            // Files are ordered by the rank that OrderByRankFunction derives from
            // supportedVideoTypes (webm 0, mp4 1, 3gpp 2, and so on). OrderingConstants.tieBreaker
            // orders files with equal rank.
            val videoSorter = mediaFiles?.sortedWith(rankComparator)
            // A null or empty media list gives null here.
            val chosenMedia = videoSorter?.firstOrNull()

            // With no chosen media, url becomes the text "null" and mimeType becomes "".
            // loadVideoAd then rejects this with error 200.
            val url = chosenMedia?.url.toString()
            val mimeType = chosenMedia?.mimeType ?: ""

            // Creating OMID Session Here
            CoroutineScope(Dispatchers.Main).launch { setupOmid(url) }

            // setupOmid is only launched, not run in place. Since onCreate runs on the main
            // thread, it starts on a later main-thread turn, after loadVideoAd has begun loading
            // the page.
            try {
                loadVideoAd(url, mimeType)
            } catch (_: Throwable) {
                // This catches only failures that escape loadVideoAd and reports them as 400.
                // Failures inside loadVideoAd's own try are reported there as 900.
                adListener?.onError(400)
                this.finish()
            }
        } catch (_: Throwable) {
            adListener?.onError(900)
            this.finish()
        }
    }

    override fun onDestroy() {
        // The WebView is captured before the coroutine starts. The coroutine runs on a later
        // main-thread turn, after super.onDestroy has returned.
        val view = webView
        CoroutineScope(Dispatchers.Main).launch {
            // DestroyCleanupJob is called in place with this coroutine's scope as the receiver,
            // before the WebView teardown starts.
            DestroyCleanupJob(this@ShowRewarded)(this)

            (view?.parent as? ViewGroup)?.removeView(view)
            // The WebView is detached from its parent, then stopped and cleared. destroy() comes
            // last because the WebView cannot be used after it.
            view?.apply {
                stopLoading()
                onPause()
                clearHistory()
                clearCache(true)
                removeAllViews()
                destroy()
            }
        }
        super.onDestroy()
    }

    // onPause Function - Invoked when the system is about to start resuming another activity.

    override fun onPause() {
        // onWindowFocusChanged also calls this directly, not only the system lifecycle.
        try {
            paused = true
            if (!completed) {
                adListener?.onPause()
                CoroutineScope(Dispatchers.Main).launch(block = PauseMediaTask(this@ShowRewarded))

                // Sets the page's countdownPaused variable, so the template sees that playback is
                // paused. This is skipped once the video has completed.
                webView?.evaluateJavascript("countdownPaused = true;", null)
            }

            // super.onPause runs before the WebView is paused. onResume resumes the WebView first
            // and calls super afterwards.
            super.onPause()
            webView?.onPause()
        } catch (_: Throwable) {
        }
    }

    // onResume Function - Invoked when starting/resuming the activity

    override fun onResume() {
        try {
            // Clearing paused here lets the next focus loss call onPause again.
            paused = false
            if (!completed) {
                adListener?.onResume()
                CoroutineScope(Dispatchers.Main).launch(block = ResumeMediaTask(this@ShowRewarded))

                webView?.evaluateJavascript("countdownPaused = false;", null)
            }

            // The WebView is resumed even after completion, but no resume event is reported then.
            webView?.onResume()
            super.onResume()
        } catch (_: Throwable) {
        }
    }

    // Pausing and resuming the ad when the window loses or regains focus

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
        // On focus loss, onPause is called only if not already paused. On focus gain, onResume is
        // called only if paused, so the paused flag keeps the two calls paired.
        if (!hasFocus) {
            if (!paused) {
                onPause()
            }
        } else {
            if (paused) {
                onResume()
            }
        }

        // Re-applied on every focus change, so that system bars revealed in the meantime are
        // hidden again.
        enterImmersiveMode()
    }

    // JavaScript Interfaces for Events Tracking

    @JavascriptInterface
    fun trackCompleteVideo() {
        // The listener call and the task launch happen before completed is set. So for a short
        // moment, a skip or mute arriving from the page still sees completed as false.
        adListener?.onComplete()
        CoroutineScope(Dispatchers.Main).launch(block = CompleteEventTask(this@ShowRewarded))

        completed = true
    }

    /**
     * Each milestone method follows the same pattern: it notifies adListener on the bridge thread,
     * then launches the matching task on the main dispatcher.
     */
    @JavascriptInterface
    fun trackFirstQuartile() {
        adListener?.onFirstQuartile()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedFirstQuartileCoroutine(this@ShowRewarded))
    }

    @JavascriptInterface
    fun trackImpression() {
        // There is no guard against repeats, so each call from the page reports an impression.
        adListener?.onAdImpression()
        CoroutineScope(Dispatchers.Main).launch(block = ImpressionTrackingJob(this@ShowRewarded))
    }

    @JavascriptInterface
    fun trackMidPoint() {
        adListener?.onMidpoint()
        CoroutineScope(Dispatchers.Main).launch(block = MidPointTrackingJob(this@ShowRewarded))
    }

    @JavascriptInterface
    fun trackStart(vol: Double) {
        adListener?.onAdDisplayed()
        // This is the only place started becomes true. It unlocks the video and privacy-icon taps.
        started = true
        CoroutineScope(Dispatchers.Main).launch(block = StartMediaTask(this@ShowRewarded, vol))
    }

    @JavascriptInterface
    fun trackThirdQuartile() {
        adListener?.onThirdQuartile()
        CoroutineScope(Dispatchers.Main).launch(block = ThirdQuartileEventTask(this@ShowRewarded))
    }

    @JavascriptInterface
    fun unMuteAudio() {
        // Mirrors muteAudio, but launches VolumeChangeTask.
        if (!completed) {
            adListener?.onUnmute()
            CoroutineScope(Dispatchers.Main).launch(block = VolumeChangeTask(this@ShowRewarded))
        }
    }

    // Disabling Back Button

    override fun onBackPressed() {
    }
}
