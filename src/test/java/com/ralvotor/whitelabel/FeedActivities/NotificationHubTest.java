package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

/**
 * Job 11, notification hub: the hub lists the site's sent notifications from the news API, and
 * the breaking-news strip shows the site's breaking story.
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
