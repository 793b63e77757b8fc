package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/** A story bookmarked on the story screen is listed on the saved-stories screen the home screen's toolbar opens; the bottom strip's Saved tab covers the feed. */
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

    /** The tab-bar edition's cards carry a share bar: its Saved tab lists a bookmarked story with the bar. */
    @Test
    public void theSavedTabListsABookmarkWithItsShareBar() throws Exception {
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = AppTestSupport.launchHome("news-tab", title);
        Activity home = run.current();
        AppTestSupport.tap(home, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        shadowOf(story).clickMenuItem(R.id.action_favorite);
        story.finish();
        assertTrue(home.findViewById(R.id.bottom_navigation).findViewById(9).performClick());
        Activity saved = run.until(a -> a instanceof BookmarkedPostsActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(saved).toString(), AppRun.texts(saved).contains(title) && saved.findViewById(R.id.shareNsaveRL).isShown());
    }

    /** The UK edition's bottom strip: its Saved tab shows the saved stories over the home's feed, which they cover. */
    @Test
    public void theSavedTabCoversTheFeed() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        Activity home = run.current();
        View feed = home.findViewById(R.id.pager).isShown() ? home.findViewById(R.id.pager) : home.findViewById(R.id.shortStoryPager);
        AppTestSupport.tap(home, "Saved");
        View saved = home.findViewById(R.id.fragment_frame_for_bottom_view);
        run.until(a -> AppTestSupport.find(saved, "No stories yet") != null, Duration.ofSeconds(10));
        assertNotNull(AppTestSupport.find(saved, "No stories yet"));
        assertTrue("the saved stories are drawn on no ground of their own", saved.getBackground() != null && saved.getBackground().getOpacity() == PixelFormat.OPAQUE);
        Rect over = new Rect();
        Rect under = new Rect();
        saved.getGlobalVisibleRect(over);
        feed.getGlobalVisibleRect(under);
        assertTrue(over + " " + under, over.contains(under));
    }
}
