package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.AppLog;

/**
 * Told to stop the running download (the viewer's kill actions); downloadState and status are 1
 * while a download runs and 0 once it stopped.
 */
public class DownloadReceiver extends BroadcastReceiver {
    public static int downloadState;
    public static int status;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("support.DownloadReceiver", "stop download :: " + intent.getAction());
        downloadState = 0;
        status = 0;
    }
}
