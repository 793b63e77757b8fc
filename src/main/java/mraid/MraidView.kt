package mraid

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import device.AdvertisingIdProvider
import features.SupportChecker
import java.net.URLDecoder
import listeners.AdListener
import org.json.JSONObject
import parser.UrlParamParser
import properties.OrientationProperties
import properties.ResizeProperties
import app.rewarded.MraidListener
import app.rewarded.NativeFeatureListener

/**
 * Wrapper class for MRAID views
 */
internal abstract class MraidView(
    context: Context,
    listener: MraidListener,
    nativeFeatureListener: NativeFeatureListener,
    supportedNativeFeatures: List<String>
) : FrameLayout(context) {
    //OMID expo and others
    var adSessionConfiguration: AdSessionConfiguration? = null
    var adSessionContext: AdSessionContext? = null
    var partner: Partner? = null
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null

    /**
     * All html data of current MRAID view
     */
    internal var loadedAdData: String? = null

    /**
     * State of current MRAID view
     */
    var state: Int = 0

    /**
     * Contains status bar height (if present)
     */
    var statusBarOffset: Int = 0

    /**
     * Indicates that current MRAID is already/still partially visible
     * on the screen
     */
    var viewable: Boolean = false

    /**
     * True if html in the MRAID view was successfully loaded
     */
    var pageFinished: Boolean = false

    /**
     * Indicates that an touch event was occurred inside this MRAID view
     */
    var wasTouched: Boolean = false

    /**
     * Indicates that WebView was successfully initialized for this MRAID
     */
    var webViewLoaded: Boolean = false
    var layoutDone: Boolean = false

    /**
     * Display metrics manager for this view
     */
    var displayMetrics: DisplayMetrics = DisplayMetrics()

    /**
     * Event listener for this MRAID View
     */
    val listener: AdListener = listener

    /**
     * Event listener for command `openUrl` of this MRAID View
     */
    protected val nativeFeatureListener: NativeFeatureListener = nativeFeatureListener

    /**
     * Main thread handler, used for posting layout callbacks
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Current position of WebView
     */
    var currentPosition: Rect = Rect()

    /**
     * Default position of WebView
     */
    var defaultPosition: Rect = Rect()

    /**
     * Screen size for current MRAID view
     */
    protected val screenSize: DimensionBox = DimensionBox()

    /**
     * Rect max size for current MRAID view
     */
    protected val maxSize: DimensionBox = DimensionBox()

    /**
     * Resize properties of current MRAID view
     */
    protected val resizeProperties: ResizeProperties = ResizeProperties()

    /**
     * Orientation properties of current MRAID view
     */
    protected val orientationProperties: OrientationProperties = OrientationProperties()

    /**
     * Instance of SupportChecker
     */
    protected val supportChecker: SupportChecker = SupportChecker(context, supportedNativeFeatures)

    /**
     * List of 'immediate' commands, which don't have any parameter
     */
    protected val immediateCommands: List<String> = listOf(
        "close",
        "resize"
    )

    /**
     * List of 'asynchronous' commands, which have only one parameter and
     * executes on the base of one parameter.
     */
    protected val asyncCommands: List<String> = listOf(
        "createCalendarEvent",
        "expand",
        "open",
        "playVideo",
        "storePicture"
    )

    /**
     * List of 'orientation' commands, which executes on the base
     * of several parameters. It will be mapped to the map `Map<String, String>`
     */
    protected val orientationCommands: List<String> = listOf(
        "setOrientationProperties",
        "setResizeProperties"
    )

    /**
     * Chrome client for internal WebView of current MRAID view
     */
    protected val chromeClient: MraidChromeClient = MraidChromeClient()

    /**
     * Web view client for internal WebView of current MRAID view
     */
    protected val webViewClient: MraidWebViewClient = MraidWebViewClient(this as MraidViewImpl)

    /**
     * Internal WebView of current MRAID view
     */
    internal var webView: WebView = createWebView(context)

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { onScrollChanged() }

    /**
     * True once the stored ad data was handed to loadHtml
     */
    private var adDataLoadStarted: Boolean = false

    init {
        val windowManager: WindowManager? =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            // Before API 30 the metrics come from the default display. From API 30 the resource
            // metrics object itself is used, replacing the instance allocated above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (windowManager != null) {
                    val display: Display? = windowManager.defaultDisplay
                    if (display != null) {
                        display.getMetrics(displayMetrics)
                    }
                }
            } else {
                displayMetrics = context.resources.displayMetrics
            }
            // Layout and scroll changes both re-run the viewable check, because either can move
            // the view on or off screen without a visibility change.
            val observer = viewTreeObserver
            observer.addOnGlobalLayoutListener(globalLayoutListener)
            observer.addOnScrollChangedListener(scrollChangedListener)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Internal method. It is called when global layout for current MRAID view was changed
     */
    private fun onGlobalLayout() {
        setViewable(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            val observer = viewTreeObserver
            observer.removeOnGlobalLayoutListener(globalLayoutListener)
            observer.removeOnScrollChangedListener(scrollChangedListener)
            observer.addOnGlobalLayoutListener(globalLayoutListener)
            observer.addOnScrollChangedListener(scrollChangedListener)
        } catch (ignored: Throwable) {
        }
    }

    override fun onDetachedFromWindow() {
        removeTreeListeners()
        super.onDetachedFromWindow()
    }

    private fun removeTreeListeners() {
        try {
            val observer = viewTreeObserver
            observer.removeOnGlobalLayoutListener(globalLayoutListener)
            observer.removeOnScrollChangedListener(scrollChangedListener)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Internal method. It is called when scroll for current MRAID view was changed
     */
    private fun onScrollChanged() {
        setViewable(visibility)
    }

    /**
     * Opens the url through the native feature listener, only after a touch
     * inside this view. Sms and tel links are not opened.
     *
     * @param url is url which should be opened
     */
    fun openUrl(url: String?) {
        try {
            // The url is decoded before the prefix checks, so encoded sms and tel links are also
            // caught. A null or malformed url throws and is swallowed.
            val decodedUrl: String = URLDecoder.decode(url, "UTF-8")
            // Urls are opened only after a touch inside the WebView, because onTouch sets
            // wasTouched. Until then every openUrl call is dropped.
            if (wasTouched) {
                if (decodedUrl.startsWith("sms")) {
                    // sms links are ignored
                } else if (decodedUrl.startsWith("tel")) {
                    // tel links are ignored
                } else {
                    nativeFeatureListener.handleUrl(decodedUrl)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Internal method. It is called after each touch action in the internal WebView
     */
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        wasTouched = true
        val action: Int = event.action
        // Focus is requested on down and up so that inputs in the ad can take keyboard focus.
        // Returning false leaves the event to the WebView.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus())
            view.requestFocus()
        return false
    }

    private fun onJsResult(result: String?) {}

    /**
     * Parses a command sent by the ad and invokes the method of the same name
     * by reflection, on this class or its superclass.
     */
    fun handleCommand(json: String?) {
        try {
            val command: Map<String, String>? = UrlParamParser.parse(json)
            command?.let { cmd ->
                val action: String? = cmd["command"]
                // Methods are looked up by the command name on the runtime class first, then on
                // its direct superclass only. getDeclaredMethod does not search further up, so a
                // handler declared higher in the hierarchy is never found.
                if (immediateCommands.contains(action)) {
                    try {
                        this.javaClass.getDeclaredMethod(action!!).invoke(this)
                    } catch (e: Throwable) {
                        this.javaClass.superclass.getDeclaredMethod(action!!).invoke(this)
                    }
                } else if (asyncCommands.contains(action)) {
                    // createCalendarEvent takes its single argument from "eventJSON", and every
                    // other async command takes it from "url". A missing key passes null.
                    val attributeKey = if (action == "createCalendarEvent")
                        "eventJSON"
                    else
                        "url"
                    val attribute: String? = cmd[attributeKey]
                    try {
                        this.javaClass.getDeclaredMethod(action!!, String::class.java)
                            .invoke(this, attribute)
                    } catch (e: Throwable) {
                        this.javaClass.superclass.getDeclaredMethod(
                            action!!,
                            String::class.java
                        ).invoke(this, attribute)
                    }
                } else if (orientationCommands.contains(action)) {
                    try {
                        // Orientation commands receive the whole parsed command map, including the
                        // "command" entry itself.
                        this.javaClass.getDeclaredMethod(action!!, MutableMap::class.java)
                            .invoke(this, cmd)
                    } catch (e: Throwable) {
                        this.javaClass.superclass.getDeclaredMethod(action!!, MutableMap::class.java)
                            .invoke(this, cmd)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Injects device info in current MRAID view.
     * Method set only package name of current application,
     * sdk version for MRAID, IFA and
     * setLimitAdTracking => 0
     */
    fun injectDeviceInfo() {
        try {
            if (context.applicationContext != null
                && !TextUtils.isEmpty(context.applicationContext.packageName)
            )
                executeJavascript(
                    "mraid.setAppId(\"" + context.applicationContext.packageName + "\");"
                )
            // The injection order is app id, sdk version, ifa and then limit ad tracking, which is
            // always reported as 0.
            executeJavascript("mraid.setSdkVersion(\"2.1.5\");")
            val advertisingIdProvider: AdvertisingIdProvider =
                AdvertisingIdProvider.instance ?: AdvertisingIdProvider()
            executeJavascript(
                "mraid.setIfa(\"" + advertisingIdProvider.advertisingId + "\");"
            )
            executeJavascript("mraid.setLimitAdTracking(0);")
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Injects supported features in current MRAID view.
     * A feature is reported as supported only if it is in the supported
     * features list and, where needed, its permission is granted.
     */
    fun injectSupportedFeatures() {
        var data: String
        try {
            // Calendar, sms and tel count as supported only when they are listed and their
            // permission is also granted. Any failure reports false for that feature alone, so
            // later features are still sent.
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, " + (
                supportChecker.supportedFeatures.contains(
                    "calendar"
                ) && supportChecker
                    .context
                    .checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
            ) + ");"
        } catch (e: Throwable) {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, false);"
        }
        executeJavascript(data)
        try {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, " + (
                supportChecker.supportedFeatures.contains(
                    "inlineVideo"
                )
            ) + ");"
        } catch (e: Throwable) {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, false);"
        }
        executeJavascript(data)
        try {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, " + (
                supportChecker.supportedFeatures.contains(
                    "sms"
                ) && supportChecker
                    .context
                    .checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
            ) + ");"
        } catch (e: Throwable) {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, false);"
        }
        executeJavascript(data)
        try {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, " + (
                supportChecker.supportedFeatures.contains(
                    "storePicture"
                )
            ) + ");"
        } catch (e: Throwable) {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, false);"
        }
        executeJavascript(data)
        try {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, " + (
                supportChecker.supportedFeatures.contains(
                    "tel"
                ) && supportChecker
                    .context
                    .checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            ) + ");"
        } catch (e: Throwable) {
            data = "mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, false);"
        }
        executeJavascript(data)
        // Location is always reported as unsupported.
        executeJavascript(
            "mraid.setSupports(mraid.SUPPORTED_FEATURES.LOCATION, false);"
        )
    }

    /**
     * Internal method, which destroys webView
     */
    protected fun destroyWebView() {
        removeTreeListeners()
        webView.destroy()
    }

    /**
     * Internal method. It has empty body by default
     */
    protected open fun onLayoutPosted() {}


    /**
     * Internal method. Parses resize properties
     */
    private fun setResizeProperties(properties: Map<String, String>) {
        // Any missing or non-numeric value throws here. The parsed values are local only and are
        // not stored in resizeProperties.
        val width = properties["width"]!!.toInt()
        val height = properties["height"]!!.toInt()
        val offsetX = properties["offsetX"]!!.toInt()
        val offsetY = properties["offsetY"]!!.toInt()
        val allowOffscreen = properties["allowOffscreen"].toBoolean()
    }

    /**
     * Converts from pixels to dp
     *
     * @param pixels is a number of pixels, which should be converted
     * @return an integer value of dp units that is equal to given pixels
     */
    fun pixelsToDp(pixels: Int): Int {
        val density: Int = displayMetrics.densityDpi
        // Converts to dp with the 160 dpi baseline. For example, 300 px at 480 dpi gives 300 * 160
        // / 480 = 100 dp. Integer division truncates, and a density of 0 gives 0 instead of
        // throwing.
        return if (density != 0) pixels * 160 / density else 0
    }

    /**
     * Creates web view for current MRAID view, also sets
     * default properties, like touch and scroll
     */
    fun createWebView(context: Context): WebView {
        return try {
            val w: WebView = MraidWebView(context, this)
            w.getSettings().setJavaScriptEnabled(true)
            w.getSettings().setDomStorageEnabled(true)
            w.getSettings().setAllowContentAccess(false)
            w.getSettings().setSupportZoom(false)
            w.getSettings().setBuiltInZoomControls(false)
            w.getSettings().setDisplayZoomControls(false)
            w.setScrollContainer(false)
            w.setVerticalScrollBarEnabled(false)
            w.setHorizontalScrollBarEnabled(false)
            w.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            w.setOverScrollMode(View.OVER_SCROLL_NEVER)
            w.setOnTouchListener { v: View, ev: MotionEvent ->
                this@MraidView.onTouch(
                    v,
                    ev
                )
            }
            w.setWebViewClient(webViewClient)
            w.setWebChromeClient(chromeClient)
            // The WebView is drawn on a hardware layer.
            w.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            w
        } catch (ignored: Throwable) {
            // If any setup call throws, a plain WebView without clients, the touch hook or JS
            // enabled is used instead.
            WebView(context)
        }
    }

    /**
     * Updates maximum size,
     */
    fun updateMaxSize() {
        try {
            if (context is Activity) {
                val frame = Rect()
                val activity: Activity = context as Activity
                activity.window.decorView.getWindowVisibleDisplayFrame(frame)
                val container: View? = activity.window.findViewById(Window.ID_ANDROID_CONTENT)
                // The content view's top is preferred as the status bar offset; the visible frame
                // top is used only when no content view is found.
                statusBarOffset = container?.top ?: frame.top
                val width: Int = frame.width()
                // Max height is derived from the stored screen size, not the frame, so
                // updateScreenSize must run first, as it does in onLayout. For example, a screen
                // height of 1920 with an offset of 72 gives 1848.
                val height: Int = screenSize.height - statusBarOffset
                // JS is sent only when the size really changed, so repeated layouts do not flood
                // the page. Before pageFinished the new size is stored but not sent.
                if (width != maxSize.width || height != maxSize.height) {
                    maxSize.width = width
                    maxSize.height = height
                    if (pageFinished)
                        executeJavascript(
                            "mraid.setMaxSize(" + pixelsToDp(width) + "," + pixelsToDp(height) + ");"
                        )
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Transfer current JS code to internal web view.
     */
    fun executeJavascript(js: String) {
        try {
            // The JS runs asynchronously, and its result goes to onJsResult.
            webView.evaluateJavascript(js) { result: String? ->
                this@MraidView.onJsResult(
                    result
                )
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Updates MRAID view position according properties of argument
     *
     * @param isCurrent if true controls size of WebView, else - size of root FrameLayout
     */
    fun updatePosition(isCurrent: Boolean) {
        try {
            val v: View = if (isCurrent) webView else this
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val x: Int = location.get(0)
            // Y is made relative to the area below the status bar, so it uses the offset from the
            // most recent updateMaxSize.
            val y: Int = location.get(1) - statusBarOffset
            val width: Int = v.getWidth()
            val height: Int = v.getHeight()
            val rect: Rect = if (isCurrent) currentPosition else defaultPosition
            // Compares against the stored rect so that only real changes are sent to the page.
            if (x != rect.left || y != rect.top || width != rect.width() || height != rect.height()) {
                if (isCurrent)
                    currentPosition = Rect(x, y, x + width, y + height)
                else
                    defaultPosition = Rect(x, y, x + width, y + height)
                if (pageFinished)
                    if (isCurrent)
                        sendCurrentPosition()
                    else
                        executeJavascript(
                            "mraid.setDefaultPosition(" +
                                pixelsToDp(defaultPosition.left) + "," +
                                pixelsToDp(defaultPosition.top) + "," +
                                pixelsToDp(defaultPosition.width()) + "," +
                                pixelsToDp(defaultPosition.height()) + ");"
                        )
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Updates MRAID view screen size
     */
    fun updateScreenSize() {
        try {
            val orientation: Int = resources.configuration.orientation
            val width: Int = displayMetrics.widthPixels
            val height: Int = displayMetrics.heightPixels
            if (width != screenSize.width || height != screenSize.height) {
                screenSize.width = width
                screenSize.height = height
                if (pageFinished)
                    executeJavascript(
                        "mraid.setScreenSize(" + pixelsToDp(width) + "," + pixelsToDp(height) + ");"
                    )
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Schedules web view destroy after 1.5 second
     */
    open fun scheduleWebViewDestroy() {
        // The destroy is delayed by 1500 ms on the main thread, leaving the view time to finish
        // before the WebView is torn down.
        Handler(Looper.getMainLooper()).postDelayed({ destroyWebView() }, 1500)
    }

    /**
     * Internal method for preparing and load html into this MRAID view
     *
     * @param html is a html content which should be loaded into current MRAID view
     */
    fun loadHtml(html: String?) {
        try {
            // Every "mraid.js" occurrence is pointed at the bundled asset copy. A null html
            // becomes an empty string, so only the injected script is loaded.
            val head = html?.replace("mraid.js", "file:///android_asset/mraid.js").orEmpty()
            val js = resources.assets.open("omid/Service/omsdk-v1.js").bufferedReader(Charsets.UTF_8).use { it.readText() }
            // The OM SDK service script is injected into the ad html before loading, so the ad can
            // start measurement sessions.
            val html = ScriptInjector.injectScriptContentIntoHtml(js, head)
            // A null base URL loads the html with no origin.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Handles changing device orientation event, reinit display metrics
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Display metrics are re-read after a configuration change, such as rotation, so that the
        // next layout sees the new screen size.
        super.onConfigurationChanged(newConfig)
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val windowManager: WindowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display: Display? = windowManager.defaultDisplay
                if (display != null) {
                    display.getMetrics(displayMetrics)
                }
            } else {
                displayMetrics = context.resources.displayMetrics
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Calculates and update positions of this view and all related components (see updatePosition)
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        try {
            // States 2 and 3 match "expanded" and "resized" in the name table used below; only
            // those states refresh screen and max size on each layout, and state 3 also posts
            // onLayoutPosted when the bounds changed.
            if (state == 2 || state == 3) {
                updateScreenSize()
                updateMaxSize()
            }
            updatePosition(false)
            if (state == 3 && changed)
                // Posted to the main handler so that onLayoutPosted runs after the current layout
                // pass ends.
                handler.post { onLayoutPosted() }
            layoutDone = true
            val mraidView: MraidView = this as MraidViewImpl
            // The ready sequence runs once: it needs both a finished page and a finished layout,
            // and moving state from 0 to 1 keeps later layouts from firing it again. Index 1 of
            // the name table is "default".
            if (mraidView.state == 0 && mraidView.pageFinished) {
                mraidView.state = 1
                mraidView.executeJavascript(
                    "mraid.fireStateChangeEvent('" +
                        arrayOf("loading", "default", "expanded", "resized", "hidden")[mraidView.state] + "');"
                )
                mraidView.executeJavascript("mraid.fireReadyEvent();")
                // The viewable event is sent here only when already true, because setViewable
                // holds back its events until pageFinished and layoutDone are both set.
                if (mraidView.viewable) {
                    mraidView.executeJavascript(
                        "mraid.fireViewableChangeEvent(" + mraidView.viewable + ");"
                    )
                    (mraidView.listener as MraidListener).onViewableChanged(mraidView.viewable)
                }
                mraidView.fireExposureChange()
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Handles changing visibility of root FrameLayout
     */
    override fun onVisibilityChanged(
        changedView: View,
        visibility: Int
    ) { super.onVisibilityChanged(changedView, visibility)
        setViewable(visibility)
    }

    /**
     * Handles changing window visibility of of root FrameLayout
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        setViewable(visibility)
    }

    /**
     * Internal method for update visibility properties of MRAID view.
     * Detects current visibility state of internal web view, all it's parents
     * and it's visibility state on the screen
     *
     * @param visibility is a previous state of visibility
     */
    private fun setViewable(visibility: Int) {
        // A VISIBLE argument is not trusted alone: the walk up the parents replaces it with the
        // first non-visible ancestor's visibility and stops at the first parent that is not a
        // View.
        var visibility = visibility
        if (visibility == View.VISIBLE) {
            try {
                var parentView: View? = this
                while (parentView != null) {
                    if (parentView.visibility != View.VISIBLE) {
                        visibility = parentView.visibility
                        break
                    }
                    if (parentView.parent is View)
                        parentView = parentView.parent as View
                    else
                        break
                }
            } catch (ignored: Throwable) {
            }
        }
        try {
            val visibleOnScreenRect: Rect = Rect()
            val isVisibleOnScreen: Boolean = getLocalVisibleRect(visibleOnScreenRect)
            // Viewable needs both a visible chain of views and a non-empty local visible rect, so
            // a view scrolled fully off screen counts as not viewable.
            var isViewable: Boolean = visibility == View.VISIBLE && isVisibleOnScreen
            // Loading the stored ad data is deferred until the view is first viewable while still
            // in state 0, so the html is not loaded off screen.
            if (isViewable && state == 0 && loadedAdData != null && !adDataLoadStarted) {
                adDataLoadStarted = true
                loadHtml(loadedAdData)
            }
            if (isViewable != viewable) {
                viewable = isViewable
                // Before the page has finished and layout is done, only the flag is updated; the
                // onLayout ready sequence reports it later.
                if (pageFinished && layoutDone) {
                    executeJavascript(
                        "mraid.fireViewableChangeEvent(" + viewable + ");"
                    )
                    fireExposureChange()
                    (listener as MraidListener).onViewableChanged(viewable)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Internal method for detect current visibility properties
     * of current MRAID view. Exposed percentage is 100 when viewable, else 0
     */
    fun fireExposureChange() {
        // Exposure is all or nothing: 100 when viewable, else 0, so width and height in the
        // metrics are either the full size or 0. For a 300x250 view that is viewable the metrics
        // give 300.0 and 250.0.
        val ratio: Double = if (viewable) 100.0 else 0.0
        val metrics: JSONObject = JSONObject()
        try {
            metrics.put("x", x.toDouble())
            metrics.put("y", y.toDouble())
            metrics.put("width", width * ratio / 100)
            metrics.put("height", height * ratio / 100)
        } catch (ignored: Throwable) {
        }
        executeJavascript(
            "mraid.fireExposureChangeEvent(" + ratio + "," + metrics + ",null);"
        )
    }

    /**
     * Transfer currentPosition Rect properties to internal web view
     */
    fun sendCurrentPosition() {
        executeJavascript(
            "mraid.setCurrentPosition(" +
                pixelsToDp(currentPosition.left) + "," + pixelsToDp(
                    currentPosition.top
                ) + "," + pixelsToDp(currentPosition.width()) + "," + pixelsToDp(currentPosition.height()) + ");"
        )
    }

    fun setAdData(adData: String?) {
        loadedAdData = adData
        adDataLoadStarted = false
    }

    /**
     * Internal method for reading orientation properties for current MRAID
     * view.
     */
    fun setOrientationProperties(properties: Map<String, String>) {
        val allowOrientationChange: Boolean =
            properties["allowOrientationChange"]
                .toBoolean()
        val forceOrientation: String? =
            properties["forceOrientation"]
        // The allowed values are "portrait", "landscape" and "none"; a missing value gives false.
        // The results are not stored in orientationProperties.
        val allowedOrientations: Boolean =
            listOf("portrait", "landscape", "none").contains(forceOrientation)
    }
}
