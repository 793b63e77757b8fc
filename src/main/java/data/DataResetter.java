package data;

import logging.AppLog;

/** Resets the viewer's record of what is being downloaded. */
public class DataResetter {

    public void reset() {
        AppLog.debug("data.DataResetter", "reset");
    }
}
