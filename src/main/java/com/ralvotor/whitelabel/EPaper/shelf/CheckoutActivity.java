/*
 * Runs the cart checkout inside a full-screen WebView and reacts to purchase results that the page
 * reports through a JavaScript bridge named "Android". onCreate sets up the WebView and clears
 * cookies. It then either opens a URL from the intent or POSTs the stored session key to
 * checkoutUrl. CheckoutWebViewClient closes the loading dialog when a page finishes and hands SMS
 * links with a body to another app. The AndroidJsBridge methods, called from page script, send the
 * user to the home screen, to the shelf after a successful purchase, or to ShelfUpdater for a
 * DigiCase purchase.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import logging.AppLog;

import shelf.ShelfUpdater;

import java.net.URLDecoder;

import push.PushManager;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout and purchase screen for cart.
 */
public class CheckoutActivity extends Activity {
    private static final String TAG = "CheckoutActivity";
    /**
     * Default target, used unless the intent marks a DigiCase checkout and supplies a non-empty
     * url.
     */
    public static final String checkoutUrl = "https://www.shop.example/m/checkoutv2?src=app.android";
    private WebView webView;
    /**
     * Both activity and context point at this instance. They are set first in onCreate, before the
     * dialogs and the bridge use them.
     */
    private CheckoutActivity activity;
    private Context context;
    private ProgressDialog loadingDialog;
    /**
     * Exists only between a successful getUserData callback and the delayed jump to the shelf.
     */
    private ProgressDialog shelfDialog;
    private String sessionKey;
    private SharedPreferences preferences;

    /**
     * The field is cleared only when the dialog was showing; a dialog that is already hidden keeps
     * its reference.
     */
    private void dismissShelfDialog() {
        if (shelfDialog != null && shelfDialog.isShowing()) {
            shelfDialog.dismiss();
            shelfDialog = null;
        }
    }

    private void showShelfDialog() {
        // The dialog is indeterminate, so it shows no progress count, and it is owned by this
        // activity.
        shelfDialog = ProgressDialog.show(activity, "", "Adding volume to your shelf please wait...", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;

        // Read once here; a session key stored later does not reach this screen.
        sessionKey = new UserPreferences(context).getSessionKey();


        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        // Stays up until a page finishes loading or the activity pauses.
        loadingDialog.show();


        CookieSyncManager.createInstance(this);

        String url = "";
        // Defaults apply when there is no intent. getStringExtra can still return null when "url"
        // is absent, which the null check before loading handles.
        boolean digicaseCheckout = false;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            digicaseCheckout = getIntent().getBooleanExtra("digicaseCheckout", false);
        }

        // js object to bridge js to java code
        webView = new WebView(this);

        // Script in any page loaded into this WebView can call the @JavascriptInterface methods
        // through the global object "Android". The bridge receives the application context, but
        // its methods act through the outer activity.
        webView.addJavascriptInterface(
                (new AndroidJsBridge(getApplicationContext())),
                "Android");

        WebSettings ws = webView.getSettings();

        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);

        // Pages may ask for new windows, but the WebChromeClient set below only overrides console
        // logging.
        ws.setSupportMultipleWindows(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // An HTTPS checkout page is not allowed to load HTTP subresources.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies runs asynchronously and its callback only logs whether anything was
        // removed, so the page load below can start before the clear finishes.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                AppLog.debug(TAG, "onReceiveValue() " + aBoolean);
            }
        });
        cookieManager.setAcceptCookie(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Forwards the page's console output to the debug log.
                AppLog.debug("onConsoleMessage ::", "message >>" + message);
            }
        });

        webView.setWebViewClient(new CheckoutWebViewClient());


        setContentView(webView);

        // The form body carries only the session key. The log line that follows masks the key so
        // it never reaches the log.
        String params = "session_key=" + sessionKey;
        AppLog.debug(TAG, "params: session_key=***");
        AppLog.debug(TAG, "url: " + url);
        // For example, digicaseCheckout true with a non-empty url makes a plain GET of that url.
        // The flag true with an empty or absent url falls through to the POST to checkoutUrl.
        if (digicaseCheckout && url != null && !url.isEmpty()) {
            AppLog.debug(TAG, digicaseCheckout + " ");
            webView.loadUrl(url);
        } else {
            AppLog.debug(TAG, checkoutUrl);
            webView.postUrl(checkoutUrl, EncodingUtils.getBytes(params, "base64"));
        }


        // Opens the private preferences stored under PushManager's class name.
        preferences = getSharedPreferences(PushManager.class.getName(),
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when leaving the foreground. The guard covers the case where
        // onPageFinished has already dismissed it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            AppLog.debug("checkout url:    " + url);
            // Runs on every finished page; after the first one the dialog is no longer showing, so
            // nothing happens.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                // Example: "smsto:123?body=Hi%20there" splits into "smsto:123" and "Hi%20there".
                // The SMS app then opens for that recipient with the body decoded to "Hi there".
                String[] body = url.split("\\?body=");
                // A URL with no scheme makes equalsIgnoreCase throw on null; the catch below turns
                // that into false.
                if (scheme.equalsIgnoreCase("smsto") && body.length > 1) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(body[0]));
                    intent.putExtra("sms_body", URLDecoder.decode(body[1]));
                    view.getContext().startActivity(intent);
                    return true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the WebView load every other URL itself, including smsto links
            // without a body.
            return false;
        }
    }

    public class AndroidJsBridge {
        Context context;

        AndroidJsBridge(Context context) {

            this.context = context;
        }

        @JavascriptInterface
        public void continueShopping() {

            String logMessage = "continueShopping";
            AppLog.debug("LOG_TAG", logMessage);

            Intent mainActivityIntent = new Intent(activity, HomeActivity.class);
            // NEW_TASK with CLEAR_TOP removes activities above an existing HomeActivity instead of
            // stacking a new copy on top; checkout then finishes.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivityIntent);
            activity.finish();

        }

        @JavascriptInterface
        public void getUserData(String response) {
            String message = "Unable to Purchase.";
            AppLog.debug("LOG_TAG", "getUserData" + response);
            try {
                JSONObject obj = new JSONObject(response);
                boolean status = obj.getBoolean("status");
                if (status) {
                    message = "Purchase successful. Item(s) added to your shelf.";
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    showShelfDialog();

                    final Handler handler = new Handler();


                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // After 5000 ms the runnable closes the dialog, opens ShelfActivity
                            // with IS_PURCHASED set, and finishes checkout. removeCallbacks then
                            // drops only any further pending posts of this same runnable.
                            dismissShelfDialog();
                            Intent shelfDashboardActivity = new Intent(activity, ShelfActivity.class);
                            shelfDashboardActivity.putExtra("IS_PURCHASED", true);
                            startActivity(shelfDashboardActivity);
                            activity.finish();

                            if (handler != null) {
                                AppLog.error("handler", "handler remove callback");
                                handler.removeCallbacks(this);
                            }
                        }
                    };

                    // Opens the shelf after a five second delay
                    handler.postDelayed(runnable, 5000);
                } else {
                    // status false closes checkout right after the toast.
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    activity.finish();
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.finish();

            }
            // Logs the final message, whether the purchase succeeded or failed.
            AppLog.debug("LOG_TAG", message);

        }

        @JavascriptInterface
        public void onDigiCasePurchase(String response) {

            String logMessage = "onDigiCasePurchase" + response;
            AppLog.debug("LOG_TAG", logMessage);
            try {
                JSONObject result = new JSONObject(response);

                ShelfUpdater shelfUpdater = new ShelfUpdater(activity);
                // On success this activity is not finished here; what follows is left to
                // ShelfUpdater.
                shelfUpdater.processPurchase(result, true);
                // Clearing the message makes the closing log line empty on success and "Unable to
                // Purchase." on failure.
                logMessage = "";


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to Purchase.", Toast.LENGTH_LONG).show();
                activity.finish();
                logMessage = "Unable to Purchase.";

            }
            AppLog.debug("LOG_TAG", logMessage);

        }

    }
}
