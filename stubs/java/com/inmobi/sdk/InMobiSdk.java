// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a banner load reports no fill.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel {
        DEBUG
    }

    public enum Gender {
        MALE,
        FEMALE
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
    }

    public static void setLogLevel(LogLevel level) {
    }

    public static void setAge(int age) {
    }

    public static void setLocation(Location location) {
    }

    public static void setGender(Gender gender) {
    }
}
