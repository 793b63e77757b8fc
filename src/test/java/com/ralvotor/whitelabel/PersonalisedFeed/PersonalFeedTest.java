package com.ralvotor.whitelabel.PersonalisedFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.internal.AdRequestLog;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The personal feed: a reader who has picked their topics taps the home screen's "My Feed"
 * toolbar action and gets the news API's stories of those topics only.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFeedTest {

    @Before
    public void returningReaderWithTopics() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-en").commit();
        app.getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
        // The topics the category picker saved for site 1: Top Stories and Business.
        app.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("preferCategory1", "[101, 103]").commit();
        // A new process: the picker's ticks of an earlier test's app are gone.
        cache.CategoryPrefs.INSTANCE.getSelectedIds().clear();
    }

    @Test
    public void myFeedShowsTheChosenTopicsOnly() throws Exception {
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(60));
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(14));
        shadowOf(home).clickMenuItem(14);

        String business = "Small businesses report strongest festive sales in years";
        Activity feed = run.until(a -> a instanceof UserPersonalFeedActivity && AppRun.texts(a).contains(business), Duration.ofSeconds(30));
        List<String> texts = AppRun.texts(feed);
        assertTrue(texts.toString(), texts.contains(business));
        assertTrue(texts.toString(), texts.contains("City council approves new cycle lanes along the river front"));
        assertFalse(texts.toString(), texts.contains("Coastal nations sign pact to protect fishing grounds"));
    }

    /**
     * With the listing native unit on (the English site) and no ad to fill it, a tall My Feed of
     * five topics, several ad rows on screen at once, settles: a no-fill does not redraw the list,
     * whose empty ad rows would ask again and again. Such a list never lets the main thread rest, so
     * a watcher ends the test on it once the asks pile up.
     */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void myFeedSettlesWhenNoNativeAdFills() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("preferCategory1", "[101, 102, 103, 104, 105]").commit();
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(60));
        int before = AdRequestLog.AD_UNITS.size();
        Thread watcher = new Thread(() -> {
            while (AdRequestLog.AD_UNITS.size() <= before + 100) {
                LockSupport.parkNanos(50_000_000L);
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> fail("My Feed asks for ads again and again"));
        });
        watcher.start();
        try {
            assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(14, 0));
            String first = "City council approves new cycle lanes along the river front";
            run.until(a -> a instanceof UserPersonalFeedActivity && AppRun.texts(a).contains(first), Duration.ofSeconds(30));
            run.until(a -> false, Duration.ofSeconds(1));
            int asked = AdRequestLog.AD_UNITS.size();
            run.until(a -> false, Duration.ofSeconds(2));
            assertEquals(AdRequestLog.AD_UNITS.toString(), asked, AdRequestLog.AD_UNITS.size());
        } finally {
            watcher.interrupt();
        }
    }

    /** On news-au, whose home is a strip of tabs (its horizontal sections: my_feed, then World), a reader with topics has My Feed ahead of World. */
    @Test
    public void theHomeHasAMyFeedTab() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("preferCategory5", "[101, 103]").commit();
        AppRun run = AppTestSupport.launchHome("news-au", "WORLD");
        List<String> texts = AppRun.texts(run.current());
        assertTrue(texts.toString(), texts.contains("MY FEED") && texts.indexOf("MY FEED") < texts.indexOf("WORLD"));
    }

    /** A reader without topics gets the topic picker from "My Feed": a ticked topic's name reads on the dialog, and its ticked topics are saved for the feed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTopicPickerSavesTheTickedTopics() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
        prefs.edit().remove("preferCategory1").commit();
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(60));
        shadowOf(home).clickMenuItem(14);
        run.until(a -> ShadowDialog.getLatestDialog() != null, Duration.ofSeconds(10));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String topic : List.of("Top Stories", "Business")) {
            ((View) label(picker, topic).getParent()).performClick();
        }
        double contrast = AppTestSupport.contrastOnGround(label(picker, "Business"));
        assertTrue("Business: " + contrast, contrast >= 4.5);
        picker.findViewById(R.id.doneTV).performClick();
        assertEquals(Set.of("101", "103"), Set.of(prefs.getString("preferCategory1", "").replaceAll("[\\[\\] ]", "").split(",")));
    }

    /** In Dark Mode, from the toolbar's settings, the topic picker is dark, and a ticked topic's name, white then, reads on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTickedTopicReadsInDarkMode() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE)
                .edit().remove("preferCategory1").commit();
        AppRun run = AppRun.launch();
        run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(60));
        shadowOf(AppTestSupport.darkModeFromToolbar(run, "Top Stories")).clickMenuItem(14);
        run.until(a -> ShadowDialog.getLatestDialog() != null && label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Business") != null, Duration.ofSeconds(10));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) label(picker, "Business").getParent()).performClick();
        double contrast = AppTestSupport.contrastOnGround(label(picker, "Business"));
        assertTrue("Business: " + contrast, contrast >= 4.5);
    }

    static View label(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = label(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
