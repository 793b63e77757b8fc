package analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets user properties on the app's Firebase Analytics instance.
 */
public class EventLogger {

    private static EventLogger instance;

    private final FirebaseAnalytics analytics;

    private EventLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        try {
            analytics.setUserProperty(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
