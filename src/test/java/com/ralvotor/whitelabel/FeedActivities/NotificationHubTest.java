package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import stubs.server.StubServers;
import testsupport.AppTestSupport;

/**
 * Notification hub: the hub lists the site's sent notifications from the news API, and
 * the breaking-news strip shows the site's breaking story; each opens its story on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** From the app's start on news-en: the breaking strip's story opens on a tap, and so does a row of the hub, which the toolbar's Notifications opens. */
    @Test
    public void aBreakingStoryAndAHubRowOpenTheirStories() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Heavy rain warning for the weekend");
        Activity home = run.current();
        // The strip's story takes the site's breaking-news colour.
        assertEquals(0xFFB71C1C, ((TextView) AppTestSupport.find(home.getWindow().getDecorView(), "Heavy rain warning for the weekend")).getCurrentTextColor());
        AppTestSupport.tap(home, "Heavy rain warning for the weekend");
        String rain = "Heavy rain expected over the weekend, say forecasters";
        Activity story = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, rain) != null, Duration.ofSeconds(20));
        assertTrue(AppRun.texts(story).contains(rain));
        story.finish();

        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(8, 0));
        Activity hub = run.until(a -> a instanceof NotificationHubActivity && AppRun.texts(a).contains("City council approves new cycle lanes"), Duration.ofSeconds(20));
        // The newest row leads the list: the banner row ahead of it, whose ad got no fill, leaves no blank above it.
        View list = hub.findViewById(R.id.rv_notification_hub);
        int[] first = new int[2], top = new int[2];
        AppTestSupport.find(list, "City council approves new cycle lanes").getLocationOnScreen(first);
        list.getLocationOnScreen(top);
        assertTrue("the first row " + (first[1] - top[1]) + " px below the list's top", first[1] - top[1] < 16 * list.getResources().getDisplayMetrics().density);
        AppTestSupport.tap(hub, "City council approves new cycle lanes");
        String lanes = "City council approves new cycle lanes along the river front";
        Activity opened = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, lanes) != null, Duration.ofSeconds(20));
        assertTrue(AppRun.texts(opened).contains(lanes));
    }

    @Test
    public void listsSentNotificationsAndShowsTheBreakingStrip() throws Exception {
        testsupport.AppTestSupport.loadConfig();

        NotificationHubActivity hub = Robolectric.buildActivity(NotificationHubActivity.class).setup().get();
        await(() -> hub.findViewById(R.id.rv_notification_hub) != null
                && ((RecyclerView) hub.findViewById(R.id.rv_notification_hub)).getAdapter().getItemCount() >= 2);
        RecyclerView list = hub.findViewById(R.id.rv_notification_hub);
        layOut(list);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("City council approves new cycle lanes"));
        assertTrue(shown.toString(), shown.contains("Heavy rain warning for the weekend"));

        LinearLayout strip = new LinearLayout(hub);
        new BreakingNewsClass(hub, strip, false).loadBreakingNews();
        List<String> breaking = new ArrayList<>();
        await(() -> {
            breaking.clear();
            texts(strip, breaking);
            return breaking.contains("Heavy rain warning for the weekend");
        });
        assertTrue(breaking.toString(), breaking.contains("Heavy rain warning for the weekend"));

        // The home screen shows the strip (the site's config turns it on); a breaking push's broadcast redraws it.
        android.provider.Settings.Secure.putString(hub.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        LinearLayout homeStrip = home.findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
        List<String> onHome = new ArrayList<>();
        await(() -> {
            onHome.clear();
            texts(homeStrip, onHome);
            return onHome.contains("Heavy rain warning for the weekend");
        });
        assertTrue(onHome.toString(), onHome.contains("Heavy rain warning for the weekend"));
        View drawn = homeStrip.getChildAt(0);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("breaking_news"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(drawn, homeStrip.getChildAt(0));
    }
}
