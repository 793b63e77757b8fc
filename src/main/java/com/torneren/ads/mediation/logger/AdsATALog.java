/*
 * Static logging facade: each level method first hands the message to an optional
 * LogEventListener, then writes it to logcat under one tag only if logging is enabled and the
 * threshold allows it. Thresholds follow Android's priority numbers, verbose 2 through error 6,
 * and a message prints when lowestLevel is at or below its level. With the defaults, logging off
 * and threshold 4, nothing reaches logcat, but the listener still sees every call.
 */
package com.torneren.ads.mediation.logger;

import android.util.Log;

public final class AdsATALog {
    private static String TAG = "AdMediationSDK-2.1.5";
    public static boolean logEnabled = false;
    private static LogEventListener logEventListener = null;
    /**
     * Default 4 admits info, warn and error once logging is enabled; 5 would keep only warn and
     * error.
     */
    public static int lowestLevel = 4;
    
    public static void d(String msg) {
        d(msg, (Throwable) null);
    }
    
    public static void e(String msg) {
        e(msg, (Throwable) null);
    }
    
    public static void i(String msg) {
        i(msg, (Throwable) null);
    }
    
    /**
     * Sends text as verbose chunks of 1000 characters, so 2500 characters become 1000, 1000 and
     * 500, and empty text sends nothing. The gate needs lowestLevel of at least 2 while v prints
     * only at 2 or below, so chunks reach logcat only at level 2; at higher levels only the
     * listener receives them.
     */
    public static void logLongText(String title) {
        if (logEnabled && lowestLevel >= 2) {
            while (title.length() > 0) {
                if (title.length() > 1000) {
                    String msg = title.substring(0, 1000);
                    title = title.substring(1000, title.length());
                    v(msg);
                } else {
                    v(title);
                    title = "";
                }
            }
        }
    }
    
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
    
    public static void setLogEventListener(LogEventListener listener) {
        logEventListener = listener;
    }
    
    /**
     * Level 0 turns logcat output off; any other value turns it on and becomes the threshold.
     */
    public static void setLogLevel(int level) {
        logEnabled = level != 0;
        lowestLevel = level;
    }
    
    public static void v(String msg) {
        v(msg, (Throwable) null);
    }
    
    public static void w(String msg) {
        w(msg, (Throwable) null);
    }
    
    public static void d(String msg, Throwable t) {
        if (logEventListener != null) {
            logEventListener.onLogD(msg, t);
        }
        if (logEnabled && lowestLevel <= 3) {
            Log.d(TAG, msg, t);
        }
    }
    
    public static void e(String msg, Throwable t) {
        if (logEventListener != null) {
            logEventListener.onLogE(msg, t);
        }
        if (logEnabled && lowestLevel <= 6) {
            Log.e(TAG, msg, t);
        }
    }
    
    public static void i(String msg, Throwable t) {
        if (logEventListener != null) {
            logEventListener.onLogI(msg, t);
        }
        if (logEnabled && lowestLevel <= 4) {
            Log.i(TAG, msg, t);
        }
    }
    
    public static void v(String msg, Throwable t) {
        if (logEventListener != null) {
            logEventListener.onLogV(msg, t);
        }
        if (logEnabled && lowestLevel <= 2) {
            Log.v(TAG, msg, t);
        }
    }
    
    public static void w(String msg, Throwable t) {
        if (logEventListener != null) {
            logEventListener.onLogW(msg, t);
        }
        if (logEnabled && lowestLevel <= 5) {
            Log.w(TAG, msg, t);
        }
    }
}
