package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.internal.AdRequestLog;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Search: the home's Search action opens the search screen with the trending stories and
 * the sticky search banner; typing gives keyword suggestions, a picked one shows the stories found,
 * which open on tap; a query with no stories says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStoriesTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void suggestionsResultsAndAQueryWithNone() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(23, 0));
        String trending = "Home side wins the series with a last-over finish";
        Activity search = run.until(a -> a instanceof SearchActivityNew && AppRun.texts(a).contains(trending), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(search).toString(), AppRun.texts(search).containsAll(java.util.List.of("Trending", trending)));
        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("/1234/demo/BAN_50_320_AND_search"));
        // A trending row with a long title still shows its tag, title and byline in its card.
        AppTestSupport.assertReadableApart(search.findViewById(R.id.trendingLL), "#City Council", "City council approves new cycle lanes along the river front", "City Desk");

        ((EditText) search.findViewById(R.id.searchET)).setText("cit");
        ListView suggestions = search.findViewById(R.id.suggestionsLV);
        run.until(a -> suggestions.getCount() > 0, Duration.ofSeconds(10));
        assertTrue(AppRun.texts(search).toString(), "city council".equals(suggestions.getAdapter().getItem(0)));
        suggestions.performItemClick(null, 0, 0);
        String found = "Night bus service extended to the airport";
        run.until(a -> AppRun.texts(a).contains(found), Duration.ofSeconds(10));
        assertTrue(AppRun.texts(search).toString(), AppRun.texts(search).containsAll(java.util.List.of(found, "City council approves new cycle lanes along the river front")));
        AppTestSupport.tap(search, found);
        Activity story = run.until(a -> a instanceof StoryDetailActivity, Duration.ofSeconds(20));
        assertTrue(story instanceof StoryDetailActivity);
        // Back goes back to the search that opened it, and no other screen opens.
        story.onBackPressed();
        assertSame(search, run.until(a -> a != search, Duration.ofSeconds(3)));

        EditText query = search.findViewById(R.id.searchET);
        query.setText("volcano");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.until(a -> AppRun.texts(search).contains("No stories found for \"volcano\""), Duration.ofSeconds(10));
        assertTrue(AppRun.texts(search).toString(), AppRun.texts(search).contains("No stories found for \"volcano\""));
    }

    /** A trending story with neither tag nor entity shows no tag, not the one of the story above it. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aTrendingStoryWithoutATagShowsNone() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(23, 0));
        String untagged = "Old town hall clock to chime again";
        Activity search = run.until(a -> a instanceof SearchActivityNew && AppRun.texts(a).contains(untagged), Duration.ofSeconds(20));
        View trending = search.findViewById(R.id.trendingRV);
        View row = AppTestSupport.find(trending, untagged);
        while (row.getParent() != trending) {
            row = (View) row.getParent();
        }
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.tagTV).getVisibility());
    }

    /** In Dark Mode, from the toolbar's settings, a trending row's byline, which the site's card config makes white then, reads on its card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trendingBylinesReadInDarkMode() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        AppTestSupport.darkModeFromToolbar(run, "Top Stories");
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(23, 0));
        Activity search = run.until(a -> a instanceof SearchActivityNew && AppRun.texts(a).contains("World Desk"), Duration.ofSeconds(20));
        double contrast = AppTestSupport.contrastOnGround(AppTestSupport.find(search.findViewById(R.id.trendingLL), "World Desk"));
        assertTrue("World Desk: " + contrast, contrast >= 4.5);
    }
}
