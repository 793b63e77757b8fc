package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the Facebook comments of a story page (extra "url") in a web view. */
public class FbCommentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl("https://www.facebook.com/plugins/comments.php?href=" + Uri.encode(url) + "&numposts=10");
    }
}
