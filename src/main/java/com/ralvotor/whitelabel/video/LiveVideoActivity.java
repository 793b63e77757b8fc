package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Live TV of the "youtube" type: plays the YouTube video whose id is the extra "videos". */
public class LiveVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        String videoId = getIntent().getStringExtra("videos");
        if (videoId != null && !videoId.isEmpty()) {
            webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
        }
    }
}
