package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A web series tapped in its tab (of two series) opens the series screen, which loads that
 * series' episodes from the news API; the series' own card opens no second series screen, and a tapped
 * episode opens as a story.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSeriesTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    public void theSeriesListsItsEpisodesAndOpensOne() throws Exception {
        AppRun run = StoryDetailTest.home("City council approves new cycle lanes along the river front");
        tap(run.current(), "Web Series");
        String series = "The River Town: a web series in three episodes";
        run.until(a -> AppRun.texts(a).contains(series), Duration.ofSeconds(20));
        tap(run.current(), series);
        String episode = "The River Town, episode 2: The ferry";
        Activity screen = run.until(a -> a instanceof WebSeriesDetailActivity && AppRun.texts(a).contains(episode), Duration.ofSeconds(20));
        assertEquals(WebSeriesDetailActivity.class, screen.getClass());
        assertTrue(AppRun.texts(screen).containsAll(java.util.List.of("The River Town", "The River Town, episode 1: The old bridge")));
        // The series' own card, above its episodes, opens its series screen in this one's place, not a second one.
        tap(screen, series);
        assertTrue(screen.isFinishing());
        Activity first = screen;
        screen = run.until(a -> a != first && a instanceof WebSeriesDetailActivity && AppRun.texts(a).contains(episode), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(screen).toString(), screen != first && AppRun.texts(screen).contains(episode));

        tap(screen, episode);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, episode) != null, Duration.ofSeconds(20));
        assertEquals(StoryDetailActivity.class, story.getClass());
        assertTrue(AppRun.texts(story).contains(episode));
        assertFalse(screen.isFinishing());
        // The last episode asks the story screen for more of the series; the answer (none) hides its bar again.
        run.until(a -> story.findViewById(R.id.ll_load_fresh).getVisibility() == View.GONE, Duration.ofSeconds(10));
        assertEquals(View.GONE, story.findViewById(R.id.ll_load_fresh).getVisibility());
    }

    /**
     * A series among the site's paid series (news-us) shows its login view to a guest, whose button opens the sign-in; the tab's
     * free series shows its episodes, its title readable in Dark Mode (the toolbar's Settings).
     */
    @Test
    public void aPaidSeriesAsksAGuestToSignIn() throws Exception {
        String lanes = "City council approves new cycle lanes along the river front";
        AppRun run = AppTestSupport.launchHome("news-us", lanes);
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(10, 0));
        tap(run.until(a -> AppRun.texts(a).contains("Dark Mode"), Duration.ofSeconds(20)), "Dark Mode");
        run.until(a -> AppRun.texts(a).contains("Light Mode"), Duration.ofSeconds(20)).onBackPressed();
        Activity main = StoryDetailTest.homePastItsAnnouncement(run, lanes);
        tap(main, "Web Series");
        String series = "The River Town: a web series in three episodes";
        String free = "The Lighthouse Keepers: a web series in two episodes";
        run.until(a -> AppRun.texts(main).containsAll(java.util.List.of(series, free)), Duration.ofSeconds(20));
        tap(main, free);
        String storm = "The Lighthouse Keepers, episode 2: The storm";
        Activity episodes = run.until(a -> a instanceof WebSeriesDetailActivity && AppRun.texts(a).contains(storm), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(episodes).toString(), AppRun.texts(episodes).containsAll(java.util.List.of("The Lighthouse Keepers", storm)));
        View page = episodes.findViewById(R.id.webSeriesRoot).getBackground() != null ? episodes.findViewById(R.id.webSeriesRoot) : episodes.getWindow().getDecorView();
        int title = ((TextView) AppTestSupport.find(episodes.getWindow().getDecorView(), "The Lighthouse Keepers")).getCurrentTextColor();
        int ground = ((ColorDrawable) page.getBackground()).getColor();
        assertTrue(Integer.toHexString(title) + " on " + Integer.toHexString(ground), ColorUtils.calculateContrast(title, ground) >= 4.5);
        episodes.finish();
        tap(main, series);
        Activity screen = run.until(a -> a instanceof WebSeriesDetailActivity && AppRun.texts(a).contains("Sign in to watch the series"), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(screen).contains("Sign in to watch the series"));
        assertFalse(AppRun.texts(screen).contains("The River Town, episode 1: The old bridge"));
        tap(screen, "Sign in");
        assertEquals(SsoLoginActivity.class, run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10)).getClass());
    }
}
