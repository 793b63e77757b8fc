/*
 * An abstract WebView that renders an ad's HTML creative with JavaScript on. It wraps or styles
 * the markup so the body is centred. It then polls document.readyState every 100 ms until the page
 * is complete, re-applies centring through script and clears padding when the ad asks for zero
 * offsets. Touches and navigations are turned into ad clicks by calling the subclass's
 * openClickUrl and then onAdClicked. Subclasses supply the current ad through getAd.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public abstract class BaseHtmlAdView extends WebView {
    /**
     * On API below 24, a navigation counts as a click only if it comes within this many
     * milliseconds of the last touch-down.
     */
    private static final int VALID_TOUCH_PERIOD_MILLS = 5000;
    /**
     * Starts at the epoch, so no navigation counts as a click before the first touch.
     */
    private Date lastTouchDownDate = new Date(0);
    /**
     * False from showHtmlContent until readyState is complete, so navigations made while the
     * creative loads are not taken as clicks on API below 24.
     */
    private boolean isLoaded = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseHtmlAdView(Context context) {
        super(context);
        init();
    }

    public BaseHtmlAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseHtmlAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean adClickIsValid() {
        // For a touch at time t, a navigation at t+4999 ms is valid and one at t+5000 ms is not.
        return  (new Date().getTime() - lastTouchDownDate.getTime()) < VALID_TOUCH_PERIOD_MILLS;
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Uri url = request.getUrl();
                Ad ad = getAd();
                if(ad == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                String ClickUrl = ad.getClickUrl();
                // A touch-down on an ad with a click URL already opens it in dispatchTouchEvent,
                // so a navigation to that same URL is consumed without opening it a second time.
                if(ClickUrl != null && url.toString().equals(ClickUrl)) {
                    return true;
                }
                // Any URL containing "click", or a user-gesture main-frame navigation that is not
                // a redirect, counts as a click. It is opened through the subclass, and returning
                // true keeps the WebView on the creative.
                if (url.toString().contains("click") || (request.hasGesture() && request.isForMainFrame() && !request.isRedirect())) { // for Api >= 24

                    openClickUrl(url.toString());
                    onAdClicked();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // for Api < 24
            // On API 24 and up, the request-based overload makes the decision, so this overload
            // acts only on older versions.
            if(Build.VERSION.SDK_INT < 24) {
                if(!isLoaded) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if(!adClickIsValid()) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                openClickUrl(url);
                onAdClicked();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    abstract void onAdClicked();

    abstract void openClickUrl(String url);

    @Nullable
    protected abstract Ad getAd();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch time is recorded first. When the ad has a click URL, the touch-down is
        // consumed and opens that URL directly, so the WebView and the creative's own handlers
        // never receive it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchDownDate = new Date();
            Ad ad = getAd();
            if(ad == null) {
                return super.dispatchTouchEvent(ev);
            }

            String clickUrl = ad.getClickUrl();
            if(clickUrl != null) {
                openClickUrl(clickUrl);
                onAdClicked();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    void init() {
        // init runs from every constructor. The field initializer for mWebViewClient has already
        // run after super(), so it is non-null here.
        setClickable(true);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(mWebViewClient);
    }

    private String getNormalizedHtml(String html, boolean zeroOffsets) {
        // After trimming, text starting with "<!DOCTYPE" or "<html" is treated as a full document.
        // Anything else is wrapped. For example, "<img src=x>" becomes "<html><head></head><body
        // style=...><img src=x></body></html>".
        boolean isHtml = html.trim().startsWith("<!DOCTYPE")
                || html.trim().startsWith("<html");
        if (!isHtml) {
            html = String.format("<html><head></head><body%s>%s</body></html>",
                    zeroOffsets ?
                            " style=\"display: flex; justify-content: center; align-items: center; padding: 0 !important; margin: 0 !important;\"" :
                            " style=\"display: flex; justify-content: center; align-items: center;\"",
                    html);
        } else {
            int bodyStart = html.indexOf("<body");
            int bodyEnd = html.indexOf(">", bodyStart);
            int styleIdx = html.indexOf("style", bodyStart);
            // Styling is added only when no "style" appears between "<body" and its closing ">".
            // So `<body class="a">` gets the centring style and `<body style="x">` is left
            // unchanged. The replace affects every "<body" in the text.
            if(!(styleIdx > bodyStart && styleIdx < bodyEnd)) {
                if(zeroOffsets) {
                    html = html.replace("<body", "<body style=\"display: flex; justify-content: center; align-items: center; padding: 0 !important; margin: 0 !important;\" ");
                } else {
                    html = html.replace("<body", "<body style=\"display: flex; justify-content: center; align-items: center;\" ");
                }
            }
        }
        return html;
    }

    private void checkIsLoaded() {
        evaluateJavascript("document.readyState", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String state) {
                // evaluateJavascript returns the result JSON-encoded, so the string arrives
                // wrapped in double quotes.
                if(state.equals("\"complete\"")) {
                    isLoaded = true;
                    Ad ad = getAd();
                    // Centring is applied to the live document in addition to the style attribute
                    // that getNormalizedHtml inserted.
                    centerContent();
                    if(ad != null && ad.getZeroOffsets())
                        removePaddingMargin();

                } else {
                    // Polling repeats every 100 ms with no retry limit until the document reports
                    // complete.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkIsLoaded();
                        }
                    }, 100);
                }
            }
        });
    }

    private void centerContent() {
        String js = "(function() { " +
                "document.body.style.display='flex';" +
                "document.body.style.justifyContent='center';" +
                "document.body.style.alignItems='center'; " +
                "})();";

        evaluateJavascript(js, null);
    }

    private void removePaddingMargin() {
        String js = "(function() { " +
                "document.body.style.padding=0;" +
                "document.body.style.margin=0; " +
            "})();";
        evaluateJavascript(js, null);
    }

    protected void showHtmlContent(@Nullable String adomain, @NonNull String htmlContent) {
        Ad ad = getAd();
        // Without an ad, padding and margin are kept.
        String html = getNormalizedHtml(htmlContent, ad != null && ad.getZeroOffsets());
        // Reset before loading new content, so early navigations are not taken as clicks;
        // checkIsLoaded sets it again.
        isLoaded = false;
        // The ad domain, when there is one, is used as base URL so relative links in the creative
        // resolve.
        loadDataWithBaseURL(adomain, html, "text/html", "UTF-8", null);

        checkIsLoaded();
    }

}
