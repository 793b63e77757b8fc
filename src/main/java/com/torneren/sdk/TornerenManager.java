package com.torneren.sdk;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torneren.sdk.exeptions.TornerenException;
import com.torneren.sdk.listeners.TornerenErrorListener;
import com.torneren.sdk.listeners.TornerenEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the comments widget: init keeps the application context, and a built manager
 * belongs to one host screen.
 */
public class TornerenManager {

    public static final Companion Companion = new Companion();

    private static Context appContext;

    private final Context context;

    private final List<TornerenErrorListener> errorListeners = new ArrayList<>();

    private TornerenEventListener eventListener;

    private TornerenManager(Context context) {
        this.context = context;
    }

    public void load(com.torneren.sdk.widget.TornerenView view, String url) {
        view.webView.getSettings().setJavaScriptEnabled(true);
        view.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    for (TornerenErrorListener listener : errorListeners) {
                        listener.onError(new TornerenException(error.getDescription() + ": " + request.getUrl()));
                    }
                }
            }
        });
        view.webView.loadUrl(url);
    }

    public void addErrorListener(TornerenErrorListener listener) {
        errorListeners.add(listener);
    }

    public void setEventListener(TornerenEventListener listener) {
        eventListener = listener;
    }

    /** The same as {@code Companion.init}, for Kotlin hosts. */
    public static void init(Context context) {
        Companion.init(context);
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
