package com.torneren.sdk;

import android.content.Context;

/**
 * Entry point of the comments widget: init keeps the application context, and a built manager
 * belongs to one host screen.
 */
public class TornerenManager {

    public static final Companion Companion = new Companion();

    private static Context appContext;

    private final Context context;

    private TornerenManager(Context context) {
        this.context = context;
    }

    public void load(com.torneren.sdk.widget.TornerenView view, String url) {
        view.webView.getSettings().setJavaScriptEnabled(true);
        view.webView.loadUrl(url);
    }

    public static final class Companion {
        private Companion() {}

        public void init(Context context) {
            appContext = context.getApplicationContext();
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TornerenManager build() {
            return new TornerenManager(context);
        }
    }
}
