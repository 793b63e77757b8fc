package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Local reminders: the subscription-expiry alarm at a given time and the daily popular-news alarm
 * at an hour and minute. Each alarm is a broadcast back to this receiver keyed by its time.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private PendingIntent pendingIntent(Context context, long requestCode, String title, String message) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (title != null) intent.putExtra(EXTRA_TITLE, title);
        if (message != null) intent.putExtra(EXTRA_MESSAGE, message);
        return PendingIntent.getBroadcast(context, (int) requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAlarm(Context context, long timeInMs, String title, String message) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMs, pendingIntent(context, timeInMs, title, message));
    }

    public void cancelAlarm(Context context, long timeInMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, timeInMs, null, null));
    }

    public void cancelReminder(Context context, long timeInMs) {
        cancelAlarm(context, timeInMs);
    }

    /** Repeats daily at hour:minute, starting tomorrow when that time has passed today. */
    public void scheduleAlarm(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent(context, hour * 60 + minute, null, null));
    }
}
