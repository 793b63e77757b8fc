package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * A live TV push is good until its expire time: the reminder set for that time removes the
 * notification (its request code) from the tray.
 */
public class LiveTvNotificationReceiver extends BroadcastReceiver {

    private static final String EXTRA_NOTIFICATION_ID = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            manager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }

    /** month is zero-based, as in Calendar. */
    public void scheduleReminder(Context context, int year, int month, int day, int hour, int minute, int requestCode) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        Intent intent = new Intent(context, LiveTvNotificationReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
