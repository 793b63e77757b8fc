package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;

/** Job 3: a story tapped on the home screen opens the story screen on its page, among the category's stories. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

    static final String HOME = "com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign";

    @Before
    public void chooseSite() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-en").commit();
        app.getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
    }

    /** Launches the app and waits on the home screen until its feed shows the text. */
    static AppRun home(String shown) throws Exception {
        AppRun run = AppRun.launch();
        run.until(a -> a.getClass().getName().equals(HOME) && AppRun.texts(a).contains(shown), Duration.ofSeconds(60));
        assertTrue(AppRun.texts(run.current()).toString(), AppRun.texts(run.current()).contains(shown));
        return run;
    }

    /** Taps the view that shows the text, as a reader taps a card: the nearest clickable view holding it. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null && view.performClick());
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The story page that shows the title. */
    static StoryDetailFragment page(Activity story, String title) {
        for (Fragment each : ((StoryDetailActivity) story).getSupportFragmentManager().getFragments()) {
            if (each instanceof StoryDetailFragment && each.getView() != null && find(each.getView(), title) != null) {
                return (StoryDetailFragment) each;
            }
        }
        return null;
    }

    @Test
    public void aTappedStoryOpensOnItsPage() throws Exception {
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = home(title);
        tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        assertEquals(StoryDetailActivity.class, story.getClass());
        assertTrue(AppRun.texts(story).contains("1/4"));

        StoryDetailFragment page = page(story, title);
        assertNotNull(page);
    }
}
