package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import com.ralvotor.whitelabel.entity.NewsStory;

/** Logs the links a reader taps inside a story body. */
public class LinkClickTracker {

    private static LinkClickTracker instance;
    private final Context context;

    private LinkClickTracker(Context context) {
        this.context = context;
    }

    public static synchronized LinkClickTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LinkClickTracker(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    public void trackLinkClick(NewsStory story, String link) {
        AnalyticsTracker.getInstance(context).logWebViewUrl(link);
    }
}
