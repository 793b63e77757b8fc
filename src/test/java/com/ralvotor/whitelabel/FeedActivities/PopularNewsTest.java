package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import start.AppRun;
import stubs.server.StubServers;

/** The popular-news screen the home screen opens pages through the most read stories; a tag or an entity on a story's page opens the stories tagged with it or naming it. */
@RunWith(RobolectricTestRunner.class)
public class PopularNewsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    static void await(Supplier<Boolean> done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.get() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static List<String> laidOutTexts(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppRun.texts(activity);
    }

    @Before
    @After
    public void forgetSingletons() throws Exception {
        new GoodAndUnreadNewsTest().forgetSingletons();
    }

    /** The home screen's toolbar action opens the popular news: the screen, once its three stories are in. */
    static Activity popular(AppRun run) throws Exception {
        shadowOf(run.current()).clickMenuItem(5);
        Activity popular = run.until(a -> a instanceof PopularNewsActivity, Duration.ofSeconds(30));
        // The system's connectivity announcement (sticky on a device), which the screen waits for before it asks for the stories.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewPager pager = popular.findViewById(R.id.popularNewsViewPager);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        return popular;
    }

    /** The toolbar's Listen reads the stories one after another, each once, and stops after the last. */
    @Test
    @Config(shadows = StoryDetailTest.VoiceInstalled.class)
    public void listenReadsEachStoryOnceThenStops() throws Exception {
        new StoryDetailTest().chooseSite();
        Activity popular = popular(StoryDetailTest.home("City council approves new cycle lanes along the river front"));
        shadowOf(popular).clickMenuItem(R.id.action_speak);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The engine tells when each story is done, one step at a time on the main thread.
        for (int step = 0; step < 60 && !shadowOf(Looper.getMainLooper()).isIdle(); step++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        List<String> read = new java.util.ArrayList<>();
        engine.getSpokenTextList().forEach(text -> read.add(text.substring(0, text.indexOf("..."))));
        assertEquals(List.of("Coastal nations sign pact to protect fishing grounds",
                "Home side wins the series with a last-over finish", "Heavy rain expected over the weekend, say forecasters"), read);
        assertEquals(2, ((ViewPager) popular.findViewById(R.id.popularNewsViewPager)).getCurrentItem());
    }

    /** The toolbar's Save, tapped before the stories are in, saves nothing and says so. */
    @Test
    public void saveBeforeTheStoriesAreInSavesNothing() throws Exception {
        new StoryDetailTest().chooseSite();
        AppRun run = StoryDetailTest.home("City council approves new cycle lanes along the river front");
        shadowOf(run.current()).clickMenuItem(5);
        Activity popular = run.until(a -> a instanceof PopularNewsActivity, Duration.ofSeconds(30));
        assertTrue(shadowOf(popular).clickMenuItem(R.id.save));
        assertEquals("No post to bookmark", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popularStoriesMostReadFirstAndStoriesByTag() throws Exception {
        new StoryDetailTest().chooseSite();
        AppRun run = StoryDetailTest.home("City council approves new cycle lanes along the river front");
        Activity home = run.current();
        Activity popular = popular(run);
        ViewPager pager = popular.findViewById(R.id.popularNewsViewPager);
        assertEquals("Coastal nations sign pact to protect fishing grounds",
                ((NewsStoryFragment) ((StoryFragmentAdapter) pager.getAdapter()).getItem(0)).story.title);
        // The site's popular-news time (pnews.t) sets the daily popular-news alarm, whose notification opens the popular news.
        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(alarm -> alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY).findFirst().get().operation.send();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Popular", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PopularNewsActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // A card shows its title, intro and time apart, and opens its story.
        testsupport.AppTestSupport.assertReadableApart(pager, "Coastal nations sign pact to protect fishing grounds",
                "The agreement limits trawling in shared waters for five years.", "25 minutes ago");
        // It begins with its story's picture (16:9), whole, above them: no thin band, nor a frame as high as the picture's blurred copy.
        View picture = pager.findViewWithTag("card0").findViewById(R.id.featuredCellCentreImageView);
        assertTrue(picture.getHeight() + "px", picture.isShown() && picture.getHeight() * 16 >= picture.getWidth() * 9 && picture.getHeight() <= picture.getWidth());
        testsupport.AppTestSupport.tap(popular, "Coastal nations sign pact to protect fishing grounds");
        assertNotNull(StoryDetailTest.page(run.until(a -> a instanceof StoryDetailActivity
                && StoryDetailTest.page(a, "Coastal nations sign pact to protect fishing grounds") != null, Duration.ofSeconds(30)), "Coastal nations sign pact to protect fishing grounds"));

        // A tag on a story's page opens the stories tagged with it.
        String title = "City council approves new cycle lanes along the river front";
        testsupport.AppTestSupport.tap(home, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && StoryDetailTest.page(a, title) != null, Duration.ofSeconds(30));
        View page = StoryDetailTest.page(story, title).getView();
        WebView body = page.findViewById(R.id.storyWebView);
        run.until(a -> shadowOf(body).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(10));
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        ((NestedScrollView) page.findViewById(R.id.storyScrollView)).scrollTo(0, 100000);
        String tag = "#" + formatting.TagFormatter.format("city council");
        run.until(a -> testsupport.AppTestSupport.find(page, tag) != null, Duration.ofSeconds(10));
        testsupport.AppTestSupport.tap(story, tag);
        StoryListFromTagsActivity tagged = (StoryListFromTagsActivity) run.until(a -> a instanceof StoryListFromTagsActivity, Duration.ofSeconds(30));
        RecyclerView list = tagged.findViewById(R.id.storyFromTagRV);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        List<String> texts = laidOutTexts(tagged);
        assertTrue(texts.toString(), texts.contains("City council approves new cycle lanes along the river front"));
        assertTrue(texts.toString(), texts.contains("Night bus service extended to the airport"));
        assertTrue(texts.toString(), !texts.contains("Heavy rain expected over the weekend, say forecasters"));

        // An entity's name on the story's page opens the stories that name it.
        testsupport.AppTestSupport.tap(story, "City Council");
        Activity named = run.until(a -> a instanceof StoryListFromTagsActivity && a != tagged, Duration.ofSeconds(30));
        assertTrue(named != tagged && "entities".equals(named.getIntent().getStringExtra("from")));
    }

    /** In Dark Mode, from the toolbar's settings, the popular cards are black: a card's time reads on it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardsTimeReadsInDarkMode() throws Exception {
        new StoryDetailTest().chooseSite();
        AppRun run = StoryDetailTest.home("City council approves new cycle lanes along the river front");
        testsupport.AppTestSupport.darkModeFromToolbar(run, "City council approves new cycle lanes along the river front");
        View card = ((ViewPager) popular(run).findViewById(R.id.popularNewsViewPager)).findViewWithTag("card0");
        await(() -> testsupport.AppTestSupport.find(card, "25 minutes ago") != null);
        double contrast = testsupport.AppTestSupport.contrastOnGround(testsupport.AppTestSupport.find(card, "25 minutes ago"));
        assertTrue("25 minutes ago: " + contrast, contrast >= 4.5);
    }
}
