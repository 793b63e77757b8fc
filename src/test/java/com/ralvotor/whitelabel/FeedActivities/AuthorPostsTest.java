package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;

/**
 * The author row of a story page opens the author's page: the author's header and the
 * stories the news API holds by that author, and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPostsTest {

    @Before
    public void chooseSite() {
        new StoryDetailTest().chooseSite();
    }

    @Test
    public void theAuthorRowOpensTheAuthorsStories() throws Exception {
        String title = "Coastal nations sign pact to protect fishing grounds";
        AppRun run = StoryDetailTest.home("City council approves new cycle lanes along the river front");
        testsupport.AppTestSupport.tap(run.current(), "World");
        run.until(a -> AppRun.texts(a).contains(title), Duration.ofSeconds(20));
        testsupport.AppTestSupport.tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, title) != null, Duration.ofSeconds(30));
        // The author row shows its byline (the date and the author), which a tap opens.
        android.widget.TextView byline = StoryDetailTest.page(story, title).getView().findViewById(R.id.byAndTime);
        assertTrue(byline.getText().toString().contains("World Desk"));
        testsupport.AppTestSupport.tap(story, byline.getText().toString());

        String other = "Space agency picks crew for next lunar orbit mission";
        Activity author = run.until(a -> a instanceof AuthorPostsActivity && AppRun.texts(a).contains(other), Duration.ofSeconds(20));
        assertEquals(AuthorPostsActivity.class, author.getClass());
        List<String> texts = AppRun.texts(author);
        assertTrue(texts.toString(), texts.contains("World Desk") && texts.contains(title));
        assertFalse(texts.contains("City council approves new cycle lanes along the river front"));
    }
}
