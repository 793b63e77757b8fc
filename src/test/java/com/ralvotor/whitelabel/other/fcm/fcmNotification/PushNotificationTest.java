package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 10, a push opens a story: a story push handed to the app's messaging service shows the
 * in-app dialog while the app is in front, whose view button opens the story fetched from the
 * news API; with the app in the background it posts a notification whose tap opens the story.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static RemoteMessage storyPush() {
        Bundle data = new Bundle();
        data.putString("type", "post_promotion");
        data.putString("post_type", "news");
        data.putString("post_id", "1001");
        data.putString("guid", "wk-en-1001");
        data.putString("message", "City council approves new cycle lanes");
        data.putString("sent_on", "1765690000");
        data.putString("notification_id", "9003");
        data.putString("delivery_method", "manual");
        return new RemoteMessage(data);
    }

    @Test
    public void aStoryPushOpensTheStoryFromTheDialogOrTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The app is in front: the in-app dialog.
        service.onMessageReceived(storyPush());
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationDailogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        PushNotificationDailogActivity dialog = Robolectric.buildActivity(PushNotificationDailogActivity.class, dialogIntent).setup().get();
        assertEquals("City council approves new cycle lanes", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_view).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent story = shadowOf(app).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());

        // The app is in the background (its process runs the service): a notification whose tap
        // opens the story.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        service.onMessageReceived(storyPush());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(posted.contentIntent);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StoryDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1001", tap.getStringExtra("postId"));
        StoryDetailActivity opened = Robolectric.buildActivity(StoryDetailActivity.class, tap).setup().get();
        String title = "City council approves new cycle lanes along the river front";
        assertTrue(await(() -> start.AppRun.texts(opened).contains(title)));
    }
}
