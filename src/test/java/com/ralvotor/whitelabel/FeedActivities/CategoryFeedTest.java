package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.StoryDetailTest.find;
import static com.ralvotor.whitelabel.FeedActivities.StoryDetailTest.home;
import static com.ralvotor.whitelabel.FeedActivities.StoryDetailTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 2, reading by category from the app's start: on the English site a category tab shows that
 * category's stories; on the UK edition (drawer menu, bottom strip, home page) the home's sections
 * show their categories' stories, a drawer category replaces them with its own, and the bottom
 * strip's items switch to a category, the saved stories and back home.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedTest {

    @Before
    @After
    public void forgetConfig() throws Exception {
        AppTestSupport.forgetConfig();
    }

    private static void chooseSite(String key) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", key).commit();
        app.getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
    }

    private static void showsAll(AppRun run, String... titles) throws Exception {
        run.until(a -> AppRun.texts(a).containsAll(List.of(titles)), Duration.ofSeconds(20));
        List<String> texts = AppRun.texts(run.current());
        for (String title : titles) {
            assertTrue(title + " not in " + texts, texts.contains(title));
        }
    }

    @Test
    public void aCategoryTabShowsItsStories() throws Exception {
        chooseSite("news-en");
        AppRun run = home("City council approves new cycle lanes along the river front");
        tap(run.current(), "World");
        showsAll(run, "Coastal nations sign pact to protect fishing grounds", "Mountain railway reopens after two-year restoration");
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void homeSectionsDrawerAndBottomStrip() throws Exception {
        chooseSite("news-uk");
        // The home page: a carousel of World's three newest stories, then a list of Business's two.
        AppRun run = home("Coastal nations sign pact to protect fishing grounds");
        Activity main = run.current();
        showsAll(run, "Mountain railway reopens after two-year restoration", "Small businesses report strongest festive sales in years",
                "Central bank keeps interest rates unchanged");
        System.out.println("HOME " + AppRun.texts(main));

        // The drawer's Sports entry: its own stories replace the home page.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        run.until(a -> find(a.findViewById(R.id.left_drawer), "Sports") != null, Duration.ofSeconds(5));
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        View row = find(drawer, "Business");
        int position = drawer.getPositionForView(row);
        drawer.performItemClick(row, position, drawer.getItemIdAtPosition(position));
        showsAll(run, "Solar panel maker to open new factory and hire 2,000");
        System.out.println("DRAWER " + AppRun.texts(main));
        assertFalse(AppRun.texts(main).contains("Coastal nations sign pact to protect fishing grounds"));

        // The bottom strip: a category, the saved stories, and home again.
        tap(main, "Technology");
        showsAll(run, "Startup builds low-cost water sensor for farms");
        System.out.println("BOTTOM " + AppRun.texts(main));
        tap(main, "Saved");
        run.until(a -> !AppRun.texts(a).contains("Startup builds low-cost water sensor for farms"), Duration.ofSeconds(10));
        System.out.println("SAVED " + AppRun.texts(main));
        tap(main, "Home");
        showsAll(run, "Coastal nations sign pact to protect fishing grounds", "Central bank keeps interest rates unchanged");
    }
}
