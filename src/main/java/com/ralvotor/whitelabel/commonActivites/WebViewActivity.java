/*
 * Shows a web page inside the app with a toolbar title, a close button, an open-in-browser menu
 * item and a bottom banner ad. onCreate reads the url and header extras, and on the comments
 * screen may rewrite the url to a rating page or switch to an embedded Facebook comments page.
 * setupWebView then attaches PageClient and ChromeClient and loads the page. PageClient routes
 * link taps, hides the progress bar and removes the popup window that ChromeClient.onCreateWindow
 * adds to the container. Page file pickers go out through startActivityForResult with code 100 and
 * come back in onActivityResult through the shared filePathCallback field, while downloads without
 * storage permission go through a confirm dialog and a permission request with code 112.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import logging.AppLog;

import ads.BannerAdManager;

import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

import settings.BaseActivity;

public class WebViewActivity extends BaseActivity implements ConfirmDialogHelper.DialogListener {

    /**
     * Set to this in initViews, so it is null until initViews runs; onCreate calls initViews
     * before any use of it.
     */
    private WebViewActivity activity;
    private TextView titleView;
    private WebView webView;
    /**
     * Address to load, taken from the "url" extra and possibly rewritten on the comments screen;
     * the browser menu item and the Facebook comments reload also read it.
     */
    private String url;
    NewsStory story;
    ProgressBar progressBar;
    private ImageView closeButton;
    private boolean loading;
    private BannerAdManager bannerAd;
    Handler handler = new Handler();
    // pending file chooser callback
    public ValueCallback filePathCallback;

    private PlatformConfig platformConfig;
    private RelativeLayout container;
    /**
     * Most recent window opened by the page through onCreateWindow; only the latest one is
     * tracked, and PageClient removes it from container when the close-popup page finishes
     * loading.
     */
    private WebView popupView;
    CommentConfig commentConfig;

    /**
     * True once setupWebView chooses the embedded Facebook comments page; it changes how
     * shouldOverrideUrlLoading treats m.facebook.com links.
     */
    private boolean facebookComments;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.debug("WebViewActivity : onCreate : start");
        super.onCreate(savedInstanceState);

        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(R.layout.webview);
        initViews();
        Bundle bundle = getIntent().getExtras();
        // initViews must run before this call, because it is what sets the activity field passed
        // here.
        Helper.handleNotificationBundle(activity, bundle);

        url = getIntent().getExtras().getString("url");
        // A missing header extra defaults to an empty string, so one of three cases always
        // applies: "comments" in any letter case, any other non-empty text used as the title, or
        // the app name.
        String header = getIntent().getExtras().getString("header", "");
        if (header.equalsIgnoreCase("comments")) {

            titleView.setText("Comments");
            try {
                story = (NewsStory) getIntent().getExtras().get("story");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Comments", activity);
            } catch (Exception e) {


            }
            // Only this branch loads commentConfig, so on every other screen it stays null and
            // setupWebView loads the url directly.
            loadCommentConfig();
            // On the comments screen with a story and a comment config, the given url is
            // replaced by the Torneren rating page. The story values are encoded as query values.
            if (story != null && commentConfig != null) {
                // String.valueOf turns a null field into the text "null" before encoding, and
                // Uri.encode escapes reserved characters, so a title of "A&B" is sent as "A%26B"
                // and cannot split the query.
                url = "http://torneren.com/rating.aspx?uri=" + Uri.encode(String.valueOf(story.shareUrl)) + "&id=" + Uri.encode(String.valueOf(commentConfig.key)) + "&bizUniqueId=" + Uri.encode(String.valueOf(story.guid)) + "&d=0&h=" + Uri.encode(String.valueOf(story.title));
            }

        } else if (!header.equalsIgnoreCase("")) {
            titleView.setText(header);
        } else {
            titleView.setText(R.string.app_name);
        }
        if (url == null || url.isEmpty()) activity.finish();

        // event track
        try {
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("broswer page", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsTracker.getInstance(activity).logWebViewUrl(url);
        // setupWebView comes last because it reads the url and commentConfig values settled above.
        setupWebView();

    }

    private void loadCommentConfig() {

        try {
            // platformConfig is cached in the field, so later calls reuse it; any exception, such
            // as a null featuresConfig, is logged and leaves commentConfig unset.
            if (platformConfig == null) {
                platformConfig = AppConfiguration.getInstance().platFormConfig;
            }
            if (platformConfig != null) {
                commentConfig = platformConfig.featuresConfig.commentConfig;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        activity = this;
        webView = (WebView) findViewById(R.id.web_view);
        container = (RelativeLayout) findViewById(R.id.relativeLayout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        closeButton = (ImageView) findViewById(R.id.closeIV);
        titleView = (TextView) findViewById(R.id.titleTV);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When the design or toolbar config is not loaded yet, the app config is fetched first and
        // setupToolbar runs from the success callback; on error nothing is styled, and because
        // setupToolbar loads the banner, no banner ad is shown.
        if (AppConfiguration.getInstance(activity).design == null || AppConfiguration.getInstance().design.toolbarConfig == null) {
            Helper.fetchAppConfig(activity, new SsoLoginHelper.SsoCallback() {
                @Override
                public void onSuccess2(JSONObject jsonObject, String response) {
                    setupToolbar();
                }

                @Override
                public void onError2(VolleyError error, String msg) {

                }
            });
        } else {
            setupToolbar();
        }
        // The action bar's own title is cleared because titleView shows the title.
        getSupportActionBar().setTitle("");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this screen is alone in its task, the home screen is started before
                // finishing, so finishing leaves the home screen showing.
                if (activity.isTaskRoot())
                    Helper.openHomeScreen(activity);
                finish();

            }
        });


    }


    /**
     * Builds a small HTML page that loads the Facebook JavaScript SDK and an fb-comments block for
     * url, then loads it with the app's base API address as its base URL. Popup windows are
     * enabled so the plugin can open them, and ChromeClient.onCreateWindow serves those windows.
     * url is HTML-escaped before it goes into data-href, so a quote or & in it cannot break the
     * markup. The block shows five posts, newest first.
     */
    private void loadFacebookComments(WebView webView, String url) {


        webView.setWebViewClient(new PageClient());
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings()
                .setSupportZoom(false);
        webView.getSettings()
                .setBuiltInZoomControls(false);
        CookieManager cookieManager = CookieManager
                .getInstance();
        cookieManager.setAcceptCookie(true);
        webView.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String html = "<!doctype html> <html lang=\"en\"> <head></head> <body> <div id=\"fb-root\"></div> " +
                "<script>(function(d, s, id) { var js, fjs = d.getElementsByTagName(s)[0]; if (d.getElementById(id)) " +
                "return; js = d.createElement(s); js.id = id; " +
                "js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.6\"; " +
                "fjs.parentNode.insertBefore(js, fjs); }(document, 'script', 'facebook-jssdk'));" +
                "</script> <div class=\"fb-comments\" data-href=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" " +
                "data-numposts=\"5\" data-order-by=" +
                "\"reverse_time\"></div> </body> </html>";

        webView.loadDataWithBaseURL(AppConfiguration.getInstance().BUILD_BASED_BASE_API, html, "text/html", "UTF-8", null);
        webView.setMinimumHeight(200);
    }


    /**
     * Null and empty addresses are ignored; otherwise the system picks a handler, and an
     * ActivityNotFoundException, thrown when no app can handle the address, reaches the caller.
     */
    private void openInBrowser(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

    }

    private void loadBannerAd() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The ad container is cleared first, so calling this again replaces the banner instead of
        // stacking a second one.
        linearLayout.removeAllViews();
        bannerAd = new BannerAdManager(linearLayout, activity, false, "Banner - bottom", false);
        bannerAd.setWebviewFlag(true);
        bannerAd.loadBanner();
    }

    public class ChromeClient extends WebChromeClient {

        /**
         * Returning true marks console messages as handled, so page console output is not passed
         * on to the default logging.
         */
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            return true;
        }


        /**
         * Gives the page a new window by creating popupView, setting it up like the main view with
         * its own PageClient and this same ChromeClient (so windows it opens are handled here
         * too), and adding it full size to the container. The view is handed back through the
         * WebViewTransport in resultMsg; sendToTarget must come after setWebView, and returning
         * true tells WebView the window was created.
         */
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            popupView = new WebView(getApplicationContext());
            popupView.setVerticalScrollBarEnabled(false);
            popupView.setHorizontalScrollBarEnabled(false);
            popupView.setWebViewClient(new PageClient());
            popupView.setWebChromeClient(this);
            popupView.getSettings().setJavaScriptEnabled(true);
            popupView.getSettings().setDomStorageEnabled(true);
            popupView.getSettings().setSupportZoom(false);
            popupView.getSettings().setBuiltInZoomControls(false);
            popupView.getSettings().setSupportMultipleWindows(true);
            popupView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(popupView);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
        }

        /**
         * Only one chooser request is kept: a pending earlier callback is answered with null
         * first, which cancels that request on the page side. The new callback is held until
         * onActivityResult answers it under request code 100.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks

            if (WebViewActivity.this.filePathCallback != null) {
                WebViewActivity.this.filePathCallback.onReceiveValue(null);
                WebViewActivity.this.filePathCallback = null;
            }

            WebViewActivity.this.filePathCallback = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {

                startActivityForResult(intent, 100);

            } catch (ActivityNotFoundException e) {
                // With no activity able to pick files, the callback is dropped and false tells
                // WebView that this client will not call it.
                WebViewActivity.this.filePathCallback = null;
                Toast.makeText(WebViewActivity.this.activity, "Cannot open file chooser", Toast.LENGTH_LONG).show();
                return false;
            }

            return true;

        }


    }


    /**
     * Shows or hides the progress bar, then invalidates the options menu so it is rebuilt; the
     * loading field keeps the last value.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);

        }
        invalidateOptionsMenu();
    }

    private void setupToolbar() {
        Helper.applyToolbarStyle(activity);
        ToolbarConfig config = AppConfiguration.getInstance(this).design.toolbarConfig;
        // Only a white toolbar colour, in any letter case such as "#ffffff", gets a black title
        // and the light close icon; every other colour, or no config, gets white text and the dark
        // icon.
        if (config != null && config.toolbarColor.equalsIgnoreCase("#FFFFFF")) {
            titleView.setTextColor(Color.BLACK);
            closeButton.setImageResource(R.drawable.ic_dialog_close_light);


        } else {
            titleView.setTextColor(Color.WHITE);
            closeButton.setImageResource(R.drawable.ic_dialog_close_dark);

        }

        // The banner is loaded only from here, so it waits until the toolbar config is available.
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (id == R.id.browser) {
            openInBrowser(url);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // bannerAd may still be null, because it is created only after setupToolbar has run.
        if (bannerAd != null)
            bannerAd.destroyAd();
        super.onDestroy();
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 112);
    }


    /**
     * Installs the page client, download handler and chrome client, enables JavaScript and DOM
     * storage, turns off file access and caching, then loads either the Facebook comments page or
     * url. It runs again after storage permission is granted, which reinstalls all of these and
     * reloads the page.
     */
    private void setupWebView() {


        webView.setWebViewClient(new PageClient());

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Without write permission the user is asked through a confirm dialog whose
                // onAccept requests the permission; in that case the download that triggered this
                // is not queued.
                boolean permissionGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (!permissionGranted) {
                    ConfirmDialogHelper dialogHelper = new ConfirmDialogHelper(activity,
                            "Access Storage", activity.getString(R.string.external_storage_permission_text_for_downloading));
                    dialogHelper.setListener(WebViewActivity.this);
                    dialogHelper.buildDialog();
                    dialogHelper.showDialog();
                } else {
                    // The file goes to the public Downloads folder under a name built from the
                    // current time with the pattern shown, and the system notification stays after
                    // the download completes.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Helper.formatCurrentDate("ddMMyyyyhhmmss"));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                }

            }
        });

        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        // Don't do any caching
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLoadWithOverviewMode(true);
        // The embedded comments page is used only on the comments screen, the one place
        // commentConfig is loaded, and only when that config is on and its type is facebook in any
        // letter case.
        if (commentConfig != null && commentConfig.status && commentConfig.type.equalsIgnoreCase("facebook")) {
            facebookComments = true;
            loadFacebookComments(webView, url);
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    public void onAccept() {
        // Called when the user confirms the storage dialog; onRequestPermissionsResult handles the
        // answer under code 112.
        requestStoragePermission();
    }

    @Override
    public void onDeny() {

    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            final Uri uri = Uri.parse(url);


            final String hostname = uri.getHost();
            // On every page, the progress bar is hidden 2200 ms after loading finishes, through
            // the activity's shared handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                }
            }, 2200);

            // A close_popup.php?reload page in the popup ends it: 600 ms later the popup is
            // removed from the container and the comments page is rebuilt from the activity's url,
            // not from this popup's url.
            if (url.contains("/plugins/close_popup.php?reload")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        container.removeView(popupView);
                        loadFacebookComments(webView, WebViewActivity.this.url);
                    }
                }, 600);

            }

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled on an SSL error; a message tells the user why it stopped.
            handler.cancel();
            setLoading(false);
            // The message depends on connectivity: with no network, "No Internet Connection" is
            // shown in a Snackbar, with a Toast as fallback if the Snackbar fails.
            if (!Helper.isNetworkAvailable(activity)) {
                try {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "This page could not be loaded securely", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            final String hostname = Uri.parse(url).getHost();


            // Any address starting with "mail", such as a mailto: link, is handed to another app
            // and never loaded here; a missing handler is only logged.
            if (url.startsWith("mail")) {

                try {
                    openInBrowser(url);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("whatsapp://")) {

                try {

                    openInBrowser(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
            // Outside Facebook comments mode every link is loaded through loadUrl and true is
            // returned, so the web view does not load it a second time.
            if (!facebookComments || !"m.facebook.com".equals(hostname)) view.loadUrl(url);
            if (facebookComments) {
                // With Facebook comments on, a return of false for m.facebook.com lets the web
                // view itself handle that load instead of the loadUrl call above; every other
                // host is loaded only through loadUrl.
                return !"m.facebook.com".equals(hostname);
            } else {
                return true;
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resumeAd();


    }

    @Override
    public void onPause() {
        if (bannerAd != null)
            bannerAd.pauseAd();
        super.onPause();
    }

    public void onBackPressed() {
        // Back steps through page history only while the web view has focus and has history;
        // otherwise it leaves, first starting home when this is the task root, as the close button
        // does.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (activity.isTaskRoot())
                Helper.openHomeScreen(this);
            super.onBackPressed();
        }
    }

    // Delivers the file chooser result to the page
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with other request codes, or with no pending callback, are ignored.
        if (requestCode != 100 || filePathCallback == null) {
            return;
        }

        Uri results[] = null;
        // parseResult gives null for a cancelled or failed pick, and the page is still answered
        // with that null; the callback is then cleared so the next chooser request starts fresh.
        results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

        filePathCallback.onReceiveValue(results);
        filePathCallback = null;

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug("WebViewActivity : onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 112:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied; on a grant, setupWebView runs again, reinstalling the clients and
                // reloading the page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupWebView();
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
        }
    }
}
