package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.polls.PollsActivity;

import java.util.Calendar;

/**
 * Local reminders: the subscription-expiry alarm at a given time (title, and the title id whose
 * subscription ends), the daily popular-news alarm at an hour and minute, and a poll's result
 * alarm (its title and id). Each alarm is a broadcast back to this receiver keyed by its time and
 * named by its action; it posts a notification that opens what the alarm is for.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    private static final String SUBSCRIPTION = "subscription_reminder", POPULAR_NEWS = "popular_news", POLL_RESULT = "poll_result";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String text;
        Intent open;
        if (POPULAR_NEWS.equals(intent.getAction())) {
            PopularNewsConfig config = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig;
            title = config.getTitle();
            text = config.getMessage();
            open = new Intent(context, PopularNewsActivity.class);
        } else if (POLL_RESULT.equals(intent.getAction())) {
            text = "The result is out";
            open = new Intent(context, PollsActivity.class).putExtra("screen", "receiver").putExtra("pollId", intent.getStringExtra(EXTRA_MESSAGE));
        } else {
            text = AppConfiguration.getInstance(context).platFormConfig.getDigicaseRenewText();
            open = new Intent(context, TitleDescriptionActivity.class).putExtra("title_id", intent.getStringExtra(EXTRA_MESSAGE));
            // the next reminder of the subscription's end
            MainActivityNewDesign.checkSubscriptionExpiry(true, context);
        }
        int id = (int) System.currentTimeMillis();
        open.setAction("dummy_action_" + id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "general")
                .setSmallIcon(R.drawable.icon_silhouette)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("general", "General", NotificationManager.IMPORTANCE_MAX));
        }
        manager.notify(id, builder.build());
    }

    private PendingIntent pendingIntent(Context context, String action, long requestCode, String title, String message) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(action);
        if (title != null) intent.putExtra(EXTRA_TITLE, title);
        if (message != null) intent.putExtra(EXTRA_MESSAGE, message);
        return PendingIntent.getBroadcast(context, (int) requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAlarm(Context context, long timeInMs, String title, String message) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMs, pendingIntent(context, SUBSCRIPTION, timeInMs, title, message));
    }

    public void cancelAlarm(Context context, long timeInMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, SUBSCRIPTION, timeInMs, null, null));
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
                pendingIntent(context, POPULAR_NEWS, hour * 60 + minute, null, null));
    }

    /** One alarm when a poll's result is declared (month 0-11), carrying the poll's title and id. */
    public void scheduleResultAlarm(Context context, int year, int month, int day, int hour, int minute, String title, String pollId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, POLL_RESULT, calendar.getTimeInMillis(), title, pollId));
    }
}
