package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;

/** Job 5: a story bookmarked on the story screen is listed on the saved-stories screen the home screen's toolbar opens. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksListTest {

    @Before
    public void chooseSite() {
        new StoryDetailTest().chooseSite();
    }

    @Before
    @After
    public void forgetSingletons() throws Exception {
        new GoodAndUnreadNewsTest().forgetSingletons();
    }

    @Test
    public void aBookmarkedStoryIsListed() throws Exception {
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = StoryDetailTest.home(title);
        Activity home = run.current();
        testsupport.AppTestSupport.tap(home, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        shadowOf(story).clickMenuItem(R.id.action_favorite);
        story.finish();

        shadowOf(home).clickMenuItem(9);
        Activity saved = run.until(a -> a instanceof BookmarkedPostsActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(saved).toString(), AppRun.texts(saved).contains(title));
    }
}
