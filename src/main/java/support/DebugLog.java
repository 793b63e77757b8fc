package support;

import logging.AppLog;

/** The downloaders' trace, written to the app log. */
public abstract class DebugLog {

    public static int log(String message) {
        return AppLog.debug("support.DebugLog", message);
    }
}
