/*
 * Shows one of several text pages (about, privacy policy, terms, licenses, contact) in a WebView,
 * chosen by the "content" string extra of the launching intent. onCreate matches that extra
 * case-insensitively against the NameConstant keys, sets the toolbar title to the matched key and
 * passes the configured text to loadContent. loadContent loads that text either as a URL or as
 * inline HTML. A WebViewClient shows and hides the progress bar around each page load and sends
 * mail links to another app. Back and the toolbar up arrow first step back through the WebView
 * history before leaving.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import settings.BaseActivity;

public class ContentActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private ContentActivity selfActivity;


    /**
     * Decides how to show the given string. A trimmed value matching Patterns.WEB_URL is loaded as
     * a page, an empty value hides the WebView, and anything else is rendered as HTML. Emptiness
     * is tested on the untrimmed value, so a string of spaces reaches the HTML branch. The client
     * is installed before any load so the first page start already shows the progress bar.
     */
    private void loadContent(String urlOrContent) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean status = false;

                // Links beginning with "mail", such as mailto:, are handed to another app.
                // Returning true stops the WebView from loading them, and the spinner is hidden
                // because no page finish will follow.
                if (url.startsWith("mail")) {
                    openUrlExternally(url);
                    progressBar.setVisibility(View.GONE);
                    status = true;

                } else {
                    status = super.shouldOverrideUrlLoading(view, url);
                }

                return status;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // zoom out so the page fits the screen width
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        boolean matches = Patterns.WEB_URL.matcher(urlOrContent.trim()).matches();

        if (matches) {
            webView.loadUrl(urlOrContent.trim());
        }
        else if(TextUtils.isEmpty(urlOrContent)){
            webView.setVisibility(View.GONE);
        }
        else {
            // not a URL: load it as HTML content
            webView.loadDataWithBaseURL("", urlOrContent, "text/html; charset=utf-8", "UTF-8", "");
        }
    }


    private void openUrlExternally(String url) {

        if (url != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Steps back through pages visited inside the WebView while it has focus and has history.
     * Otherwise it leaves the screen, first calling Helper.openHomeScreen when nothing lies
     * beneath this activity in its task.
     */
    @Override
    public void onBackPressed() {
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            if (isTaskRoot()) {
                Helper.openHomeScreen(this);
            }
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        selfActivity = ContentActivity.this;
        try {
            AnalyticsTracker.getInstance(this).trackScreenIfEnabled("ContentScreen",this);
        }catch (Exception e){
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.contentTV);
        progressBar = findViewById(R.id.progressBar);

        Bundle extras = getIntent().getExtras();
        String contentType = extras.getString("content");
        // A value matching none of the five keys leaves the default title and loads nothing.
        if (contentType != null) {
            if (contentType.equalsIgnoreCase(NameConstant.aboutUs)) {
                getSupportActionBar().setTitle(NameConstant.aboutUs);
                loadContent( AppConfiguration.getInstance(this).appDescription);

            } else if (contentType.equalsIgnoreCase(NameConstant.privacyPolicy)) {
                getSupportActionBar().setTitle(NameConstant.privacyPolicy);
                loadContent( AppConfiguration.getInstance(this).privacyPolicy);

            } else if (contentType.equalsIgnoreCase(NameConstant.termsConditions)) {
                getSupportActionBar().setTitle(NameConstant.termsConditions);
                loadContent( AppConfiguration.getInstance(this).termsCondition);


            } else if (contentType.equalsIgnoreCase(NameConstant.licenses)) {
                getSupportActionBar().setTitle(NameConstant.licenses);
                loadContent( getResources().getString(R.string.licenses));

            } else if (contentType.equalsIgnoreCase(NameConstant.contactUs)) {
                getSupportActionBar().setTitle(NameConstant.contactUs);
                loadContent( AppConfiguration.getInstance(this).contactUS);
            }
        }

        // Recolors the whole title with the configured toolbar label color. Color.parseColor
        // throws IllegalArgumentException if that string is not a valid color.
        SpannableString spanString = new SpannableString(getSupportActionBar().getTitle());
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spanString);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reuses onBackPressed, so it also steps back through WebView history
            // first.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
