package support;

import android.content.Context;

import logging.AppLog;

/** The viewer's local usage log: events and screens are written to the app log. */
public abstract class PrefSync {
    private static final String TAG = "support.PrefSync";

    public static void sync(Context context) {
        AppLog.debug(TAG, "sync");
    }

    public static void sendEvent(String event, String category, String action, int value) {
        AppLog.debug(TAG, "event " + event + " | " + category + " | " + action + " | " + value);
    }

    public static void sendScreen(String screenName) {
        AppLog.debug(TAG, "screen " + screenName);
    }
}
