package com.torneren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** The comments widget of the story screen: a frame that shows its page in a WebView. */
public class TornerenView extends FrameLayout {

    public WebView webView;

    public TornerenView(Context context) {
        this(context, null);
    }

    public TornerenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
