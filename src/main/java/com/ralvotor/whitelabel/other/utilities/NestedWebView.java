package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView the story screen puts inside its scroll view for the story body. */
public class NestedWebView extends WebView {

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
