/*
 * Configures one feed item that shows either a banner image or an embedded web page for a
 * category. setup binds the item's views, applies the category's margins and sets up the WebView.
 * For a WebviewCategory it shows the banner when its banner is a valid address; otherwise it loads
 * the category's web address or hides the item. Clicking the card opens the stored address, and
 * UrlWebViewClient decides which in-page navigations stay inline and which open WebViewActivity.
 */
package pelrotec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;
import com.torneren.sdk.R;
import logging.AppLog;

public class PelroTecView {

    /**
     * Set from the category only when it has a non-empty web address; while false, every
     * intercepted navigation leaves the inline WebView.
     */
    private boolean shouldRefresh;
    private Context context;
    ProgressBar progressBar;
    private WebView webView;
    /**
     * Stays empty unless setup finds a web address, so openUrl can be called with an empty string.
     */
    private String url = "";
    private ImageView bannerImage;
    private CardView cardView;
    private WebviewCategory webviewCategory;
    private LinearLayout parentLayout;
    private RelativeLayout container;
    private Category category;
    /**
     * Raised on a down event over the view with the matching id and cleared in onPageFinished;
     * shouldOverrideUrlLoading only logs it.
     */
    private boolean clicked;

    public PelroTecView(Context context) {
        this.context = context;
    }


    /**
     * Looks up every widget in the item view; setup calls it first because applyMargins and all
     * later steps read these fields.
     */
    private void bindViews(View container) {
        progressBar = container.findViewById(R.id.progress_bar);
        webView = container.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.web_view);
        bannerImage = container.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.bannerIV);
        this.container = container.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.relativeLayout);
        this.parentLayout = container.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.parentLL);
        cardView = container.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.card_view);
    }

    public void setup(View itemView, Category category) {
        bindViews(itemView);
        this.category = category;
        applyMargins();
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new UrlWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // For other categories this stays null, so the content block below is skipped and the
        // spinner made visible above is left showing.
        if (category instanceof WebviewCategory) {
            webviewCategory = (WebviewCategory) category;
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == com.ironsource.sdk.mediation.R.id.webView) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        clicked = true;
                }
                // Only a WebviewCategory can ask for scrolling; any other category leaves
                // webviewCategory null and the touch is handled as usual.
                if (webviewCategory != null && webviewCategory.isScrollable()) {
                    // Asks the parent views not to intercept this touch stream, so an enclosing
                    // scrolling container leaves the gesture to the page.
                    webView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (webviewCategory != null) {
            if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {
                url = ((WebviewCategory) category).webViewUrl;
                shouldRefresh = webviewCategory.isWebCardShouldRefreshType();
            }
            // A valid banner address wins: the image is shown, the web view and the card are
            // hidden and no page is loaded, so the card click cannot fire here.
            if (webviewCategory.banner != null && !TextUtils.isEmpty(webviewCategory.banner) && URLUtil.isValidUrl(webviewCategory.banner)) {
                bannerImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Picasso.get()
                        .load(webviewCategory.banner)
                        .into(bannerImage);
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {
                    AppLog.error("webview", "from loded url- " + webviewCategory.webViewUrl);
                    webView.loadUrl(webviewCategory.webViewUrl);
                } else {
                    parentLayout.setVisibility(View.GONE);
                }
            }
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }


    /**
     * Addresses that Helper.isYoutubeUrl accepts go to the system as an ACTION_VIEW intent, so
     * another app may handle them; every other address opens WebViewActivity with the address in
     * the url extra.
     */
    private void openUrl() {
        AppLog.error("webview", "from click url- " + url);
        if (Helper.isYoutubeUrl(url)) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            context.startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra("url", url));

    }

    /**
     * Copies margin[0] to margin[3] as left, top, right and bottom onto both the container and the
     * card. The int casts drop any fraction, so 12.9 becomes 12. It needs at least four margin
     * entries, LinearLayout params on the container and RelativeLayout params on the card.
     */
    private void applyMargins() {

        BannerCategory webviewCategory = null;
        if (category instanceof WebviewCategory) {
            webviewCategory = (WebviewCategory) category;
        }
        if (webviewCategory != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.setMargins((int) webviewCategory.margin[0], (int) webviewCategory.margin[1],
                    (int) webviewCategory.margin[2], (int) webviewCategory.margin[3]);
            int height = container.getMinimumHeight();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams cardParam = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            cardParam.setMargins((int) webviewCategory.margin[0], (int) webviewCategory.margin[1],
                    (int) webviewCategory.margin[2], (int) webviewCategory.margin[3]);
        }
    }

    private class UrlWebViewClient extends WebViewClient {

        /**
         * Null until the first page finishes; after each finished load it holds the WebView's
         * address.
         */
        private String currentUrl;


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        private void openInWebActivity(String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.error("webview", "from shouldOverrideUrlLoading url- " + url);
            AppLog.error("webview", "clicked  " + (clicked ? "yes" : "no"));
            AppLog.error("webview", "should refresh  " + (shouldRefresh ? "yes" : "no"));
            // Once a page has finished, any address containing spotify is refused: returning true
            // means the WebView loads nothing.
            if (currentUrl != null && url.contains("spotify")) {
                AppLog.error("webview", "Navigation prevented due to Spotify domain.");
                return true;  // Prevents further navigation within WebView.
            }
            // With shouldRefresh, a move from page A to a different page B, compared ignoring
            // case, opens B in WebViewActivity. The same address, or any navigation while
            // Helper.isNonEmpty rejects currentUrl (as before the first finish), loads inline.
            // Without shouldRefresh, every navigation, including redirects of the first load,
            // opens WebViewActivity.
            if (shouldRefresh) {
                if (Helper.isNonEmpty(currentUrl) && !currentUrl.equalsIgnoreCase(url)) {
                    openInWebActivity(url);
                    return true;
                }
            } else {
                openInWebActivity(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = webView.getUrl();
            AppLog.error("webview", "from onPageFinished url- " + url);
            progressBar.setVisibility(View.GONE);
            clicked = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This callback can also fire for failed subresources, so the spinner may hide before
            // the main page finishes.
            progressBar.setVisibility(View.GONE);
        }


    }

}
