package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;

/**
 * A reader whose e-paper subscription ends in three days signs in from the home screen's drawer;
 * the rebuilt home screen sets the site's reminder (noti_digi) for the end day, whose notification opens the title.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionReminderTest {

    @Before
    @After
    public void forgetSingletons() throws Exception {
        new com.ralvotor.whitelabel.FeedActivities.GoodAndUnreadNewsTest().forgetSingletons();
    }

    @Test
    public void theReminderOfASubscriptionsEndOpensItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun run = testsupport.AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        testsupport.AppTestSupport.signInFromDrawer(run, "vikram.s", "monsoon-2026");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        run.until(a -> shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> "101".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"))), Duration.ofSeconds(30));
        shadowOf(alarms).getScheduledAlarms().stream().filter(alarm -> "101".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message")))
                .findFirst().get().operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your e-paper subscription ends today", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Renew to keep reading the e-paper", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(TitleDescriptionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("title_id"));
    }
}
