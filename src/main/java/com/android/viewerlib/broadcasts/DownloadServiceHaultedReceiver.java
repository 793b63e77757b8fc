package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helper.NotificationHelper;

/** Told that a volume's download stalled; shows how far it got. */
public class DownloadServiceHaultedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.getInstance().showProgress(context, intent.getIntExtra("progress_value", 0), 0);
    }
}
