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

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import network.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 9: a signed-in reader whose e-paper subscription ends in three days opens the app; the home
 * screen sets the site's reminder (noti_digi) for the end day, whose notification opens the title.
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
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> login = new HashMap<>(Map.of("username", "vikram.s", "pwd", "monsoon-2026"));
        AtomicReference<JSONObject> signedIn = new AtomicReference<>();
        RequestManager.getInstance(app).postRequest(AppConfiguration.API_BASE_STAGING + "v3/sso/formlogin/token/wk-en", login,
                new RequestManager.ApiCallback() {
                    public void onSuccess(JSONObject response) { signedIn.set(response); }
                    public void onError(VolleyError error) { }
                });
        await(() -> signedIn.get() != null);
        new UserSession(app).saveUser(signedIn.get().getJSONObject("data").getString("sessionKey"), "502", "ut-502", "Vikram", "Sen",
                "vikram.s@mail.example", "9800000002", "", false, "male", "India", "", "");

        testsupport.AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> "101".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"))));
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
