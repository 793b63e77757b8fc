package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;
import stubs.server.SnsApi;
import testsupport.AppTestSupport;

/**
 * Notification settings (and the home's site topic): from the settings page the
 * reader opens the category switches; each switch subscribes or drops the category's push topic at
 * the push service, and the master switch keeps pushes from showing. A new push token reaches the
 * device's endpoint there.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationControlTest {

    @Before
    @After
    public void forget() throws Exception {
        AppTestSupport.forgetConfig();
        pushfactory.PushManagerFactory.sharedFactory = null;
        SnsApi.SUBSCRIPTIONS.clear();
    }

    private static List<String> subscribedTopics() {
        List<String> topics = new ArrayList<>();
        for (String[] each : SnsApi.SUBSCRIPTIONS.values()) {
            topics.add(each[0]);
        }
        return topics;
    }

    private static View switchOf(Activity screen, String category) {
        return ((View) AppTestSupport.find(screen.getWindow().getDecorView(), category).getParent()).findViewById(R.id.categorySwitch);
    }

    @Test
    public void categorySwitchesSubscribeTheirTopicsAndTheMasterSwitchMutesPushes() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        assertTrue(subscribedTopics().toString(), subscribedTopics().contains("arn:aws:sns:newsplatform:site-news"));
        // A new push token (the messaging service's tokens after its first) reaches the device's endpoint.
        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        messaging.onNewToken("token-1");
        messaging.onNewToken("token-2");
        String endpoint = RuntimeEnvironment.getApplication().getSharedPreferences(push.PushManager.class.getName(), 0).getString("endpoint_arn", "");
        assertEquals("token-2", SnsApi.ENDPOINTS.get(endpoint).get("Token"));
        shadowOf(run.current()).clickMenuItem(10);
        Activity settings = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Choose the categories you get notified about"), Duration.ofSeconds(20));
        AppTestSupport.tap(settings, "Choose the categories you get notified about");
        Activity control = run.until(a -> a instanceof NotificationControlActivity && AppRun.texts(a).contains("Sports"), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(control).toString(), AppRun.texts(control).containsAll(List.of("Top Stories", "World", "Sports", "Technology")));
        assertFalse(AppRun.texts(control).contains("Business"));

        // Top Stories is on by the category's default; the reader turns World on and Top Stories off.
        assertTrue(subscribedTopics().contains("arn:aws:sns:newsplatform:wk-en-101"));
        switchOf(control, "World").performClick();
        switchOf(control, "Top Stories").performClick();
        assertTrue(subscribedTopics().contains("arn:aws:sns:newsplatform:wk-en-102"));
        assertFalse(subscribedTopics().contains("arn:aws:sns:newsplatform:wk-en-101"));

        // With the master switch off, a push that comes is not shown.
        control.findViewById(R.id.notificationMasterSwitch).performClick();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Bundle data = new Bundle();
        data.putString("type", "post_promotion");
        data.putString("post_type", "news");
        data.putString("post_id", "1001");
        data.putString("message", "City council approves new cycle lanes");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Back on the home, Dark Mode rebuilds it, and the topic the reader turned off stays off.
        control.onBackPressed();
        run.until(a -> a instanceof SettingsActivity, Duration.ofSeconds(10)).onBackPressed();
        run.until(a -> a instanceof MainActivityNewDesign, Duration.ofSeconds(10));
        AppTestSupport.darkModeFromToolbar(run, "Top Stories");
        assertFalse(subscribedTopics().toString(), subscribedTopics().contains("arn:aws:sns:newsplatform:wk-en-101"));
    }
}
