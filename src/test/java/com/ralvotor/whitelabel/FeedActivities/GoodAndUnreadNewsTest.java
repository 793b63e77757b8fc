package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.FeedStore;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.AppRun;

/**
 * Good news and unread news: the home screen's "Good News" and "Unread News" toolbar
 * actions (news-en: toolbar good_news and unread_article, cms_features good_news, unread_news and
 * is_read) open the news API's good-news stories, and the stories the reader has not opened yet.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodAndUnreadNewsTest {

    static final String CYCLE_LANES = "City council approves new cycle lanes along the river front";

    @Before
    public void chooseSite() {
        new StoryDetailTest().chooseSite();
    }

    @Before
    @After
    public void forgetSingletons() throws Exception {
        // The config and the two databases' singletons would outlive an earlier test's app (its
        // site choice, its data folder): each test starts without them, as a new process does.
        forget(AppConfiguration.class, "sharedAppConfiguration");
        forget(BookmarkManager.class, "instance");
        forget(FeedStore.class, "instance");
    }

    private static void forget(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field shared = type.getDeclaredField(name);
        shared.setAccessible(true);
        shared.set(null, null);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goodNewsThenUnreadNews() throws Exception {
        AppRun run = StoryDetailTest.home(CYCLE_LANES);
        Activity home = run.current();

        shadowOf(home).clickMenuItem(15);
        Activity good = run.until(a -> a instanceof GoodNewsActivity && AppRun.texts(a).contains(CYCLE_LANES), Duration.ofSeconds(30));
        ViewPager pager = good.findViewById(R.id.popularNewsViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        testsupport.AppTestSupport.assertReadableApart(pager, CYCLE_LANES, "Twelve kilometres of protected lanes are to open by next summer.",
                "12 minutes ago", "More good news from- Top Stories");
        pager.setCurrentItem(1);
        run.until(a -> AppRun.texts(a).contains("Home side wins the series with a last-over finish"), Duration.ofSeconds(10));
        pager.setCurrentItem(2);
        run.until(a -> AppRun.texts(a).contains("Free health camps to run in twenty wards this month"), Duration.ofSeconds(10));
        assertTrue(AppRun.texts(good).toString(), AppRun.texts(good).contains("Free health camps to run in twenty wards this month"));
        // The story's category label opens its category, whose Back goes back to the good news; no other screen opens.
        testsupport.AppTestSupport.tap(good, "Top Stories");
        Activity category = run.until(a -> a instanceof CustomCategoryActivity && AppRun.texts(a).contains(CYCLE_LANES), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(category).toString(), category instanceof CustomCategoryActivity && AppRun.texts(category).contains(CYCLE_LANES));
        category.onBackPressed();
        assertSame(good, run.until(a -> a != good, Duration.ofSeconds(3)));
        good.finish();

        // The reader opens one story, then the unread news leave it out.
        testsupport.AppTestSupport.tap(home, CYCLE_LANES);
        Activity story = run.until(a -> a instanceof StoryDetailActivity, Duration.ofSeconds(30));
        story.finish();
        shadowOf(home).clickMenuItem(21);
        String laptops = "Libraries to lend laptops to students";
        Activity unread = run.until(a -> a instanceof UnreadNewsActivity && AppRun.texts(a).contains(laptops), Duration.ofSeconds(30));
        List<String> texts = AppRun.texts(unread);
        assertTrue(texts.toString(), texts.contains(laptops));
        assertFalse(texts.toString(), texts.contains(CYCLE_LANES));
        // Its filter sheet shows its recency and category options with the buttons that apply or clear them.
        testsupport.AppTestSupport.tap(unread, "Filter");
        run.until(a -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog, Duration.ofSeconds(10));
        testsupport.AppTestSupport.assertReadableApart(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "1 hrs", "World", "Clear", "Done");
    }

    /** The good news page the system rebuilds after it ended the app's process still shows its story's card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodNewsRebuiltAfterTheProcessEndedStillShowsItsStory() throws Exception {
        AppRun run = StoryDetailTest.home(CYCLE_LANES);
        shadowOf(run.current()).clickMenuItem(15);
        Intent intent = run.until(a -> a instanceof GoodNewsActivity, Duration.ofSeconds(30)).getIntent();
        ActivityController<GoodNewsActivity> first = Robolectric.buildActivity(GoodNewsActivity.class, intent).setup();
        run.until(a -> AppRun.texts(first.get()).contains(CYCLE_LANES), Duration.ofSeconds(30));
        GoodNewsActivity again = testsupport.AppTestSupport.rebuiltAfterTheProcessEnded(first, GoodNewsActivity.class, intent);
        run.until(a -> AppRun.texts(again).contains(CYCLE_LANES), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(again).toString(), AppRun.texts(again).contains(CYCLE_LANES));
    }

    /** A story the reader opened is the newest of the recent read stories, whole: its title comes back. */
    @Test
    public void anOpenedStoryIsAmongTheRecentReadStories() throws Exception {
        AppRun run = StoryDetailTest.home(CYCLE_LANES);
        testsupport.AppTestSupport.tap(run.current(), CYCLE_LANES);
        Activity story = run.until(a -> a instanceof StoryDetailActivity, Duration.ofSeconds(30));
        List<?> recent = FeedStore.getInstance(story).getRecentReadStories(story);
        assertEquals(CYCLE_LANES, recent.isEmpty() ? null : ((com.ralvotor.whitelabel.entity.NewsStory) recent.get(0)).title);
    }

    /** In Dark Mode, from the toolbar's settings, the good news page is dark: its close X, and the card's time and "Not good news?", read on their grounds. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goodNewsReadsInDarkMode() throws Exception {
        AppRun run = StoryDetailTest.home(CYCLE_LANES);
        shadowOf(testsupport.AppTestSupport.darkModeFromToolbar(run, CYCLE_LANES)).clickMenuItem(15);
        Activity good = run.until(a -> a instanceof GoodNewsActivity && AppRun.texts(a).contains(CYCLE_LANES), Duration.ofSeconds(30));
        View card = testsupport.AppTestSupport.find(good.findViewById(R.id.popularNewsViewPager), CYCLE_LANES);
        while (card.getId() != R.id.cardLayout) {
            card = (View) card.getParent();
        }
        android.view.ViewGroup bar = good.findViewById(R.id.toolbar);
        View close = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            close = bar.getChildAt(i) instanceof android.widget.ImageButton ? bar.getChildAt(i) : close;
        }
        double[] contrasts = {testsupport.AppTestSupport.contrastOnGround(close),
                testsupport.AppTestSupport.contrastOnGround(card.findViewById(R.id.featuredCellDate)),
                testsupport.AppTestSupport.contrastOnGround(card.findViewById(R.id.notGoodNewsTv))};
        assertTrue("X, time, Not good news?: " + java.util.Arrays.toString(contrasts),
                java.util.Arrays.stream(contrasts).allMatch(contrast -> contrast >= 4.5));
    }
}
