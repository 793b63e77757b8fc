package com.ralvotor.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.time.Duration;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;

/**
 * Reading the feed by category (job 2) from the app's start: the home screen shows the stub news
 * API's categories as its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String HOME = "com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign";

    /** Skipped until the home screen and the application class are in the build. */
    @BeforeClass
    public static void homeIsBuilt() {
        boolean built;
        try {
            Class.forName(HOME);
            Class.forName("com.ralvotor.whitelabel.other.utilities.WhitelabelApplication");
            built = true;
        } catch (ClassNotFoundException e) {
            built = false;
        }
        Assume.assumeTrue("the home screen is not in the build yet", built);
    }

    @Test
    public void homeScreenShowsTheSitesCategoriesAsTabs() throws Exception {
        // A returning user's site choice, as the language screen leaves it.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-en").commit();
        AppRun run = AppRun.launch();
        Activity shown = run.until(a -> a.getClass().getName().equals(HOME), Duration.ofSeconds(60));
        assertEquals(HOME, shown.getClass().getName());
        run.until(a -> AppRun.texts(a).contains("Technology"), Duration.ofSeconds(20));

        List<String> texts = AppRun.texts(run.current());
        for (String category : new String[]{"Top Stories", "World", "Business", "Sports", "Technology"}) {
            assertTrue(category + " not in " + texts, texts.contains(category));
        }
    }
}
