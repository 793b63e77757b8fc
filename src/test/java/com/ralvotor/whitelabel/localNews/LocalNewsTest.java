package com.ralvotor.whitelabel.localNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Local news: the home's Local News action opens the city choice (the cities near the
 * device's address over the popular ones, up to the site's limit of two); the chosen cities' stories
 * then show, and the next tap goes straight to them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest {

    @Test
    public void chosenCitiesShowTheirStories() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        Activity home = run.current();
        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(24, 0));
        Activity filter = run.until(a -> a instanceof LocationFilterActivity && AppRun.texts(a).contains("Lakeside"), Duration.ofSeconds(20));
        List<String> offered = AppRun.texts(filter);
        assertTrue(offered.toString(), offered.containsAll(List.of("Northshire", "Lakeside", "Riverton", "Southvale", "Harbour Bay")));

        AppTestSupport.tap(filter, "Lakeside");
        AppTestSupport.tap(filter, "Harbour Bay");
        AppTestSupport.tap(filter, "Riverton");
        assertEquals("You can choose up to 2 cities", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.locationDoneBtn).performClick();

        String lakeside = "Lakeside ferry timetable changes from Monday";
        Activity news = run.until(a -> a instanceof LocationNewsActivity && AppRun.texts(a).contains(lakeside)
                && AppRun.texts(a).contains("Harbour Bay fish market gets a new roof"), Duration.ofSeconds(20));
        List<String> shown = AppRun.texts(news);
        assertTrue(shown.toString(), shown.containsAll(List.of("Lakeside, Harbour Bay", lakeside, "Harbour Bay fish market gets a new roof")));
        assertFalse(shown.contains("Riverton opens its new riverside library"));
        news.finish();

        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(24, 0));
        Activity again = run.until(a -> a instanceof LocationNewsActivity && a != news && AppRun.texts(a).contains(lakeside), Duration.ofSeconds(20));
        assertTrue(again instanceof LocationNewsActivity);
    }

    /** In Dark Mode (news-en: the toolbar's Settings) the city choice lies on the dark page: its states and the cities not picked read there. */
    @Test
    public void theCityChoiceReadsInDarkMode() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        Activity home = AppTestSupport.darkModeFromToolbar(run, "Top Stories");
        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(24, 0));
        Activity filter = run.until(a -> a instanceof LocationFilterActivity && AppRun.texts(a).contains("Lakeside"), Duration.ofSeconds(20));
        AppTestSupport.tap(filter, "Lakeside");
        int page = ((ColorDrawable) filter.getWindow().getDecorView().getBackground()).getColor();
        for (String shown : new String[] {"Northshire", "Riverton"}) {
            int text = ((TextView) AppTestSupport.find(filter.getWindow().getDecorView(), shown)).getCurrentTextColor();
            assertTrue(shown + ": " + Integer.toHexString(text) + " on " + Integer.toHexString(page), ColorUtils.calculateContrast(text, page) >= 4.5);
        }
    }
}
