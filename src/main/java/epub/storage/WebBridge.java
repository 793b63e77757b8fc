/*
 * Exposes getters and setters to the WebView's JavaScript through @JavascriptInterface, so the
 * page can store reading metrics such as scroll percent, heights, chapter scroll and bookmark data
 * in fields and read them back later. The Java side can read the same public fields directly.
 * startLoader and stopLoader forward to the activity's loader methods. These methods are called
 * from the WebView's JavaScript thread, not the UI thread.
 */
package epub.storage;

import android.webkit.JavascriptInterface;

import com.android.viewerlib.epubviewer.EpubViewerActivity;

/** Reading state shared with the page's JavaScript. */
public class WebBridge {
    /**
     * Static, so every WebBridge shares one value, which stays -1 until the page calls
     * set_current_page.
     */
    public static int currentPage = -1;
    public EpubViewerActivity activity;
    public double bookmarkLength;
    public String bookmarkTitle;
    public int chapterScroll;
    public int currentLocationHeight;
    public double scrollPercent;
    public int maxHeight = 0;
    public int nextElementHeight = 0;
    public int prevElementHeight = 0;
    private String logTag = "com.ralvotor.app.epubviewer.JSinterface";

    public WebBridge(EpubViewerActivity activity) {
        // These are the values before the page reports anything: zero scroll, zero length and a
        // single space as the title.
        this.scrollPercent = 0.0d;
        this.bookmarkLength = 0.0d;
        this.chapterScroll = 0;
        this.bookmarkTitle = " ";
        this.activity = activity;
    }

    @JavascriptInterface
    public void startLoader() {
        // Runs on the JavaScript thread; showLoader is the activity's own method.
        this.activity.showLoader();
    }

    @JavascriptInterface
    public void stopLoader() {
        this.activity.hideLoader();
    }

    /**
     * Writes the static field, so the value is also seen through any other bridge instance.
     */
    @JavascriptInterface
    public void set_current_page(int value) {
        currentPage = value;
    }

    @JavascriptInterface
    public int get_current_page() {
        return currentPage;
    }

    @JavascriptInterface
    public int get_max_height() {
        return this.maxHeight;
    }

    @JavascriptInterface
    public void set_max_height(int value) {
        this.maxHeight = value;
    }

    @JavascriptInterface
    public void set_next_element_height(int value) {
        this.nextElementHeight = value;
    }

    @JavascriptInterface
    public int get_next_element_height() {
        return this.nextElementHeight;
    }

    @JavascriptInterface
    public void set_prev_element_height(int value) {
        this.prevElementHeight = value;
    }

    @JavascriptInterface
    public int get_prev_element_height() {
        return this.prevElementHeight;
    }

    @JavascriptInterface
    public void set_current_location_height(int value) {
        this.currentLocationHeight = value;
    }

    @JavascriptInterface
    public int get_current_location_height() {
        return this.currentLocationHeight;
    }

    /**
     * The value is stored as given, and no range such as 0 to 100 is enforced.
     */
    @JavascriptInterface
    public void set_scroll_percent(double value) {
        this.scrollPercent = value;
    }

    @JavascriptInterface
    public double get_scroll_percent() {
        return this.scrollPercent;
    }

    @JavascriptInterface
    public void setbookmarkLength(double length) {
        this.bookmarkLength = length;
    }

    @JavascriptInterface
    public double getbookmarkLength() {
        return this.bookmarkLength;
    }

    @JavascriptInterface
    public void setchapterscroll(int length) {
        this.chapterScroll = length;
    }

    @JavascriptInterface
    public int getchapterscroll() {
        return this.chapterScroll;
    }

    /**
     * A null from JavaScript is stored as is and replaces the single-space default.
     */
    @JavascriptInterface
    public void set_bookmarktitle(String title) {
        this.bookmarkTitle = title;
    }

    @JavascriptInterface
    public String get_bookmarktitle() {
        return this.bookmarkTitle;
    }
}
