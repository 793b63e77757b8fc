package com.ralvotor.whitelabel.Horoscope;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cricket.CricketSectionView;
import stubs.server.StubServers;

/** Job 16: the day's horoscope (the toolbar's horoscope screen, then a sign's readings) and the home feed's cricket scores. */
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
    }

    /** The home's horoscope section lists the day's signs; a tapped sign becomes the reader's and opens the horoscope screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void theHomeHoroscopeSectionListsTheSigns() throws Exception {
        start.AppRun run = testsupport.AppTestSupport.launchHome("news-uk", "Gemini");
        assertTrue(start.AppRun.texts(run.current()).containsAll(java.util.List.of("Aries", "Taurus", "Apr 20 - May 20")));
        testsupport.AppTestSupport.tap(run.current(), "Taurus");
        android.app.Activity signs = run.until(a -> a instanceof HoroscopeDetailsActivity, Duration.ofSeconds(20));
        assertTrue(signs instanceof HoroscopeDetailsActivity);
        HoroscopeData saved = new com.google.gson.Gson().fromJson(RwPref.getInstance(signs, HoroscopeDetailsActivity.class.getName())
                .getString("horoscope_selected_object", ""), HoroscopeData.class);
        assertEquals("taurus", saved.signName);
    }

    @Test
    public void theCricketSectionShowsTheRecentMatches() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View section = LayoutInflater.from(home).inflate(R.layout.frag_cricket, new FrameLayout(home), false);
        new CricketSectionView(home).bind(section, new Category("29", "Cricket", "cricket", "", new ArrayList<Category>(), ""));
        LinearLayout rows = section.findViewById(R.id.cricketMatchesLL);
        await(() -> rows.getChildCount() == 2);

        assertEquals("RVR v HBH · 3rd T20", ((TextView) rows.getChildAt(0).findViewById(R.id.matchTV)).getText().toString());
        assertEquals("RVR 168/6 (20.0)  HBH 127/3 (15.0)", ((TextView) rows.getChildAt(0).findViewById(R.id.scoreTV)).getText().toString());
        assertEquals("Starts tomorrow at 19:00", ((TextView) rows.getChildAt(1).findViewById(R.id.statusTV)).getText().toString());
    }
}
