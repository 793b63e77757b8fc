/*
 * Wraps android.util.Log in static methods that write only while the enabled flag is on. When a
 * method writes, it returns the Log call's result; otherwise it returns -1. Overloads without a
 * tag use the fixed tag whitelabel1, and log, logDebug, logInfo, warn and trace just delegate to
 * the level methods.
 */
package logging;

import android.util.Log;

public abstract class AppLog {
    /**
     * Each level flag copies the one above it, so all of them are true and only enabled decides
     * whether anything is written.
     */
    public static final Boolean alwaysEnabled = true;
    public static final Boolean infoEnabled = alwaysEnabled;
    public static final Boolean verboseEnabled = infoEnabled;
    public static final Boolean debugEnabled = verboseEnabled;
    public static final Boolean warnEnabled = debugEnabled;
    public static final Boolean errorEnabled = warnEnabled;

    /**
     * Off by default and writable by any caller; while it is false, every method returns -1
     * without logging.
     */
    public static boolean enabled = false;

    public static int error(String tag, String message) {
        return (errorEnabled && enabled) ? Log.e(tag, message) : -1;
    }

    public static int info(String message) {
        return (infoEnabled && enabled) ? Log.i("whitelabel1", message) : -1;
    }

    public static int error(String message) {
        return (infoEnabled && enabled) ? Log.e("whitelabel1", message) : -1;
    }

    public static int info(String tag, String message) {
        return (infoEnabled && enabled) ? Log.i(tag, message) : -1;
    }

    public static int debug(String tag, String message) {
        if (debugEnabled && enabled) {
            // Only this overload replaces a null or empty message with the text blank message
            // before logging.
            return Log.d(tag, message == null || message.isEmpty() ? "blank message" : message);
        }
        return -1;
    }

    public static int debug(String message) {
        return (debugEnabled && enabled) ? Log.d("whitelabel1", message) : -1;
    }

    public static int verbose(String tag, String message) {
        return (verboseEnabled && enabled) ? Log.v(tag, message) : -1;
    }

    public static int warning(String tag, String message, Throwable throwable) {
        return (warnEnabled && enabled) ? Log.w(tag, message, throwable) : -1;
    }

    public static int warning(String tag, String message) {
        return (warnEnabled && enabled) ? Log.w(tag, message) : -1;
    }

    public static int error(String tag, String message, Throwable throwable) {
        return (errorEnabled && enabled) ? Log.e(tag, message, throwable) : -1;
    }

    public static int log(String message) {
        return debug(message);
    }

    public static int logDebug(String tag, String message) {
        return debug(tag, message);
    }

    public static int logInfo(String tag, String message) {
        return info(tag, message);
    }

    public static int warn(String tag, String message) {
        return warning(tag, message);
    }

    /**
     * Trace writes at verbose level, with whitelabel1 as the default tag.
     */
    public static int trace(String message) {
        return verbose("whitelabel1", message);
    }

    public static int trace(String tag, String message) {
        return verbose(tag, message);
    }

}
