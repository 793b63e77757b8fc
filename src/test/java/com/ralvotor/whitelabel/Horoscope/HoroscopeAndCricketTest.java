package com.ralvotor.whitelabel.Horoscope;

import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

/** The day's horoscope (the toolbar's horoscope screen, then a sign's readings, and the home's section) and the home's cricket scores. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeAndCricketTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @After
    public void forgetConfig() throws Exception {
        new com.ralvotor.whitelabel.FeedActivities.GoodAndUnreadNewsTest().forgetSingletons();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Before
    public void loadConfig() throws Exception {
        testsupport.AppTestSupport.loadConfig();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickingASignSavesItAndShowsItsReadings() throws Exception {
        HoroscopeDetailsActivity signs = Robolectric.buildActivity(HoroscopeDetailsActivity.class).setup().get();
        RecyclerView list = signs.findViewById(R.id.horoscopeRV);
        await(() -> list.getAdapter().getItemCount() == 4);
        layOut(list);
        View taurus = list.getChildAt(2);
        assertEquals("Taurus", ((TextView) taurus.findViewById(R.id.featuredCellTitle)).getText().toString());
        taurus.performClick();

        Intent opened = shadowOf(signs).getNextStartedActivity();
        assertEquals(HoroscopeParticularSign.class.getName(), opened.getComponent().getClassName());
        HoroscopeData saved = new com.google.gson.Gson().fromJson(RwPref.getInstance(signs, HoroscopeDetailsActivity.class.getName())
                .getString("horoscope_selected_object", ""), HoroscopeData.class);
        assertEquals("taurus", saved.signName);

        HoroscopeParticularSign sign = Robolectric.buildActivity(HoroscopeParticularSign.class, opened).setup().get();
        RecyclerView readings = sign.findViewById(R.id.horoscopeRV);
        layOut(readings);
        assertEquals(3, readings.getAdapter().getItemCount());
        assertEquals("Weekly", ((TextView) readings.getChildAt(1).findViewById(R.id.titleTV)).getText().toString());
        assertEquals("A short trip refreshes you.", ((TextView) readings.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Its placeholder icon shows on the page.
        assertTrue(testsupport.AppTestSupport.contrastOnGround(readings.getChildAt(1).findViewById(R.id.iconIV)) >= 3);
    }

    /** The home's horoscope section lists the day's signs; a tapped sign becomes the reader's and opens the horoscope screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void theHomeHoroscopeSectionListsTheSigns() throws Exception {
        start.AppRun run = testsupport.AppTestSupport.launchHome("news-uk", "Gemini");
        assertTrue(start.AppRun.texts(run.current()).containsAll(java.util.List.of("Aries", "Taurus", "Apr 20 - May 20")));
        // The toolbar's horoscope action shows its own picture, not the shared web-site one.
        assertSame(run.current().getDrawable(R.drawable.horoscope_tool).getConstantState(),
                shadowOf(run.current()).getOptionsMenu().findItem(7).getIcon().getConstantState());
        // The signs are drawn on the section's background from the config.
        assertEquals(Integer.toHexString(Color.parseColor("#FFF8E1")), Integer.toHexString(testsupport.AppTestSupport.behind(find(run.current().getWindow().getDecorView(), "Taurus"))));
        testsupport.AppTestSupport.tap(run.current(), "Taurus");
        android.app.Activity signs = run.until(a -> a instanceof HoroscopeDetailsActivity, Duration.ofSeconds(20));
        assertTrue(signs instanceof HoroscopeDetailsActivity);
        HoroscopeData saved = new com.google.gson.Gson().fromJson(RwPref.getInstance(signs, HoroscopeDetailsActivity.class.getName())
                .getString("horoscope_selected_object", ""), HoroscopeData.class);
        assertEquals("taurus", saved.signName);
    }

    /**
     * The home's cricket section (news-uk) lists the recent matches; after Dark Mode (the drawer's
     * settings, then the next start) its rows, and the poll and horoscope sections', stay readable on the dark home.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void theHomeCricketSectionShowsTheRecentMatches() throws Exception {
        start.AppRun run = testsupport.AppTestSupport.launchHome("news-uk", "RVR v HBH · 3rd T20");
        assertTrue(start.AppRun.texts(run.current()).containsAll(java.util.List.of("RVR 168/6 (20.0)  HBH 127/3 (15.0)", "Starts tomorrow at 19:00")));
        testsupport.AppTestSupport.darkModeFromDrawer(run);
        try {
            start.AppRun again = start.AppRun.launch();
            // The poll section comes with its own answer, apart from the cricket one's.
            again.until(a -> a instanceof com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign && a != run.current()
                    && find(a.getWindow().getDecorView(), "RVR v HBH · 3rd T20") != null
                    && find(a.getWindow().getDecorView(), "Should the river front be closed to cars on Sundays?") != null
                    && find(a.getWindow().getDecorView(), "Taurus") != null, Duration.ofSeconds(60));
            assertTrue(Helper.getInstance().isDarkModeOn(again.current()));
            // So do the poll section's above it and the horoscope's signs.
            for (String shown : new String[] {"RVR v HBH · 3rd T20", "Should the river front be closed to cars on Sundays?", "Taurus"}) {
                assertReads((TextView) find(again.current().getWindow().getDecorView(), shown));
            }
            // A picked sign (Taurus, back from its horoscope) reads on its mark too.
            testsupport.AppTestSupport.tap(again.current(), "Taurus");
            again.until(a -> a instanceof HoroscopeDetailsActivity, Duration.ofSeconds(20)).finish();
            assertReads((TextView) find(again.until(a -> !(a instanceof HoroscopeDetailsActivity), Duration.ofSeconds(10)).getWindow().getDecorView(), "Taurus"));
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private static void assertReads(TextView text) {
        assertTrue(text.getText() + ": " + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(testsupport.AppTestSupport.behind(text)),
                Math.abs(luminance(text.getCurrentTextColor()) - luminance(testsupport.AppTestSupport.behind(text))) > 0.5);
    }

    private static double luminance(int color) {
        return (0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color)) / 255;
    }
}
