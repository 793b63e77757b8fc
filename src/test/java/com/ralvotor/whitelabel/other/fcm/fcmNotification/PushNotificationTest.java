package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A push opens a story, from the app's start: a story push handed to the app's messaging
 * service, with the app in the background, posts a notification whose tap opens the story fetched
 * from the news API; while the app is in front it shows the in-app dialog over the reader's screen, whose view button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static RemoteMessage storyPush() {
        return storyPush("manual");
    }

    private static RemoteMessage storyPush(String deliveryMethod) {
        Bundle data = new Bundle();
        data.putString("type", "post_promotion");
        data.putString("post_type", "news");
        data.putString("post_id", "1001");
        data.putString("guid", "wk-en-1001");
        data.putString("message", "City council approves new cycle lanes");
        data.putString("sent_on", "1765690000");
        data.putString("notification_id", "9003");
        data.putString("delivery_method", deliveryMethod);
        return new RemoteMessage(data);
    }

    private static final String TITLE = "City council approves new cycle lanes along the river front";

    /** The app is in the background: the system runs its process for the messaging service. Gives that process, which a test may bring to the front. */
    private static ActivityManager.RunningAppProcessInfo inBackground(MyFirebaseMessagingService service) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        return process;
    }

    /** The story push reaches the service: gives the notification it posts. */
    private static Notification posted(MyFirebaseMessagingService service) throws InterruptedException {
        service.onMessageReceived(storyPush());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(posted.contentIntent);
        return posted;
    }

    @Test
    public void aStoryPushOpensTheStoryFromTheDialogOrTheNotification() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The app is in the background (its process runs the service): a notification whose tap
        // opens the story.
        ActivityManager.RunningAppProcessInfo process = inBackground(service);
        Notification posted = posted(service);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StoryDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1001", tap.getStringExtra("postId"));
        posted.contentIntent.send();
        Activity fromNotification = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(TITLE), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(fromNotification).toString(), fromNotification instanceof StoryDetailActivity && AppRun.texts(fromNotification).contains(TITLE));

        // The app is in front: the in-app dialog, whose view button opens the story.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        service.onMessageReceived(storyPush());
        Activity dialog = run.until(a -> a instanceof PushNotificationDailogActivity, Duration.ofSeconds(10));
        assertEquals("City council approves new cycle lanes", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // It floats over the screen the reader was on, not on a page of its own.
        assertTrue(dialog.getWindow().isFloating());
        dialog.findViewById(R.id.tv_dialog_view).performClick();
        Activity fromDialog = run.until(a -> a instanceof StoryDetailActivity && a != fromNotification && AppRun.texts(a).contains(TITLE), Duration.ofSeconds(20));
        assertTrue(fromDialog != fromNotification && AppRun.texts(fromDialog).contains(TITLE));
    }

    /** A story push delivered "auto", whose guid (wk-en-1001) is no number, posts its notification too. */
    @Test
    public void anAutoDeliveredStoryPushPostsItsNotification() throws Exception {
        AppTestSupport.launchHome("news-en", "Top Stories");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        inBackground(service);
        service.onMessageReceived(storyPush("auto"));
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(StoryDetailActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * The notification is tapped after the system ended the app's process (its screens and what it held in memory went, its
     * saved preferences stay): the new process opens the story alone, and its Back opens the home.
     */
    @Test
    public void aPushTappedAfterTheProcessEndedOpensTheStoryThenBackTheHome() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        inBackground(service);
        Notification posted = posted(service);
        run.endProcess();
        AppTestSupport.forgetConfig();
        // The tap starts a new process: its application first, then the story.
        RuntimeEnvironment.getApplication().onCreate();
        posted.contentIntent.send();
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(TITLE), Duration.ofSeconds(20));
        assertTrue(String.valueOf(story), story instanceof StoryDetailActivity && AppRun.texts(story).contains(TITLE));
        story.onBackPressed();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(60));
        assertTrue(String.valueOf(home), home instanceof MainActivityNewDesign && AppRun.texts(home).contains("Top Stories"));
    }
}
