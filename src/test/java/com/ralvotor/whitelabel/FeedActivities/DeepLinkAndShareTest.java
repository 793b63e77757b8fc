package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import stubs.server.StubServers;

/**
 * A story's web link opens the app's deep-link screen, which fetches the story and opens
 * it (a link to no story opens in the app's web view); the story screen's share action hands the story's title and link to a share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkAndShareTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) started.set(next);
            return started.get() != null;
        });
        return started.get();
    }

    @Before
    public void loadConfig() throws Exception {
        testsupport.AppTestSupport.loadConfig();
    }

    @Test
    public void aStoryLinkOpensTheStory() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsplatform.example/wk-en/story/1202"));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent opened = nextStarted(deepLink);
        assertNotNull(opened);
        assertEquals(StoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        NewsStory story = (NewsStory) StoryListHolder.getData().get(Integer.parseInt(opened.getStringExtra("position")));
        assertEquals("1202", story.postId);
        assertEquals("Central bank keeps interest rates unchanged", story.title);
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void aLinkToNoStoryOpensInTheWebView() throws Exception {
        String address = "https://www.newsplatform.example/wk-en/story/9999";
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(address))).setup().get();
        Intent opened = nextStarted(deepLink);
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(address, opened.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals(address, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theShareActionSharesTheStory() throws Exception {
        new StoryDetailTest().chooseSite();
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = StoryDetailTest.home(title);
        testsupport.AppTestSupport.tap(run.current(), title);
        Activity activity = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, title) != null, Duration.ofSeconds(30));
        // The story screen's share action.
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = nextStarted(activity);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(title + "\nhttps://www.newsplatform.example/wk-en/story/1001"));
    }
}
