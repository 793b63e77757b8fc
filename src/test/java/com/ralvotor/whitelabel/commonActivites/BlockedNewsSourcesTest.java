package com.ralvotor.whitelabel.commonActivites;

import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppRun;

/**
 * Block news sources, from the app's start on the UK edition (news sources on): the
 * settings' Blocked News Sources lists the site's sources; ticking one takes its stories out of the
 * feed (World, opened from the drawer), and unticking it brings them back.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedNewsSourcesTest {
    static final String WIRE_STORY = "Mountain railway reopens after two-year restoration";

    /** Opens the drawer and taps its entry. */
    private static void drawerEntry(AppRun run, Activity home, String text) throws Exception {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ExpandableListView drawer = home.findViewById(R.id.left_drawer);
        run.until(a -> find(drawer, text) != null, Duration.ofSeconds(10));
        View entry = find(drawer, text);
        drawer.performItemClick(entry, drawer.getPositionForView(entry), 0);
    }

    /** From the drawer's settings, the list of sources: taps Wire Service's checkbox, then opens Business and World from the drawer. */
    private static void toggleWireService(AppRun run, Activity home, boolean shown) throws Exception {
        drawerEntry(run, home, "Settings");
        View frame = home.findViewById(R.id.fragment_frame_for_bottom_view);
        run.until(a -> find(frame, "Blocked News Sources") != null, Duration.ofSeconds(10));
        tap(home, "Blocked News Sources");
        Activity sources = run.until(a -> a instanceof BlockedNewsSourcesActivity, Duration.ofSeconds(10));
        RecyclerView list = sources.findViewById(R.id.blockedNewsRV);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Wire Service", ((TextView) second.findViewById(R.id.newsSourceName)).getText().toString());
        ((CheckBox) second.findViewById(R.id.newsSourceBlocked)).performClick();
        sources.finish();
        // Another category first, so World's page is built anew and asks for its stories.
        drawerEntry(run, home, "Business");
        run.until(a -> AppRun.texts(home).contains("Solar panel maker to open new factory and hire 2,000"), Duration.ofSeconds(20));
        drawerEntry(run, home, "World");
        run.until(a -> AppRun.texts(home).contains("Space agency picks crew for next lunar orbit mission")
                && AppRun.texts(home).contains(WIRE_STORY) == shown, Duration.ofSeconds(20));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aBlockedSourcesStoriesLeaveTheFeedAndComeBack() throws Exception {
        testsupport.AppTestSupport.chooseSite("news-uk");
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> AppRun.texts(a).contains(WIRE_STORY) && AppRun.texts(a).contains("Central bank keeps interest rates unchanged"), Duration.ofSeconds(60));
        assertTrue(AppRun.texts(home).contains(WIRE_STORY));

        toggleWireService(run, home, false);
        assertTrue(AppRun.texts(home).contains("Space agency picks crew for next lunar orbit mission"));
        assertFalse(AppRun.texts(home).toString(), AppRun.texts(home).contains(WIRE_STORY));
        toggleWireService(run, home, true);
        assertTrue(AppRun.texts(home).contains(WIRE_STORY));
    }
}
