package constants;

/** The broadcast actions the viewer's downloaders and screens send each other. */
public abstract class IntentActions {
    public static final String ACTION_CLIP_CREATED = "com.android.viewerlib.ACTION_CLIP_CREATED";
    public static final String ACTION_OPEN_TITLE = "com.android.viewerlib.ACTION_OPEN_TITLE";
    public static final String KILL_ACTION = "com.android.viewerlib.KILL_ACTION";
    public static final String KILL_PDF_ACTION = "com.android.viewerlib.KILL_PDF_ACTION";
    public static final String LIST_NOT_AVAILABLE = "com.android.viewerlib.LIST_NOT_AVAILABLE";
    public static final String NETWORK_SLOW = "com.android.viewerlib.NETWORK_SLOW";
    public static final String PAGES_READY = "com.android.viewerlib.PAGES_READY";
    public static final String PAGE_PLUGIN_ACTION = "com.android.viewerlib.PAGE_PLUGIN_ACTION";
    public static final String PDF_DOWNLOADED_ERROR = "com.android.viewerlib.PDF_DOWNLOADED_ERROR";
    public static final String PDF_LIST_MODE_ACTION = "com.android.viewerlib.PDF_LIST_MODE_ACTION";
    public static final String PDF_LIST_SIZE_AVAILABLE = "com.android.viewerlib.PDF_LIST_SIZE_AVAILABLE";
    public static final String PLUGIN_CLICK = "com.android.viewerlib.PLUGIN_CLICK";
    public static final String PLUGIN_VIEW = "com.android.viewerlib.PLUGIN_VIEW";
    public static final String TOGGLE_BARS = "com.android.viewerlib.TOGGLE_BARS";
    public static final String VIEWER_CLOSED = "com.android.viewerlib.VIEWER_CLOSED";
    public static final String VIEWER_LIST_NOT_AVAILABLE = "com.android.viewerlib.VIEWER_LIST_NOT_AVAILABLE";
    public static final String VOLUME_DOWNLOADED = "com.android.viewerlib.VOLUME_DOWNLOADED";
    public static final String downloadComplete = "com.android.viewerlib.downloadComplete";
    public static final String downloadProgress = "com.android.viewerlib.downloadProgress";
    public static final String downloadQueueUpdate = "com.android.viewerlib.downloadQueueUpdate";
}
