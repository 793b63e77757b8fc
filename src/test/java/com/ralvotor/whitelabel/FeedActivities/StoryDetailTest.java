package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.slider.Slider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A story tapped on the home screen opens the story screen on its page, among the category's
 * stories, with its body, its related news and the speak action; the next story's YouTube video
 * plays in the story's embedded player; "Aa" shows the reading settings, and their Night switches
 * the app to night mode with the home shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoryDetailTest.VoiceInstalled.class)
public class StoryDetailTest {

    /** The device's speech engine has the voice the app asks for (the JVM's Locale finds no ISO3 code for its country "IND"). */
    @Implements(TextToSpeech.class)
    public static class VoiceInstalled extends ShadowTextToSpeech {
        @Implementation
        protected int isLanguageAvailable(Locale locale) {
            return TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
        }
    }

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
    public static AppRun home(String shown) throws Exception {
        AppRun run = AppRun.launch();
        run.until(a -> a.getClass().getName().equals(HOME) && AppRun.texts(a).contains(shown), Duration.ofSeconds(60));
        assertTrue(AppRun.texts(run.current()).toString(), AppRun.texts(run.current()).contains(shown));
        return run;
    }

    /** The story page of the story with the title. */
    static StoryDetailFragment page(Activity story, String title) {
        for (Fragment each : ((StoryDetailActivity) story).getSupportFragmentManager().getFragments()) {
            if (each instanceof StoryDetailFragment && each.getView() != null && title.equals(((StoryDetailFragment) each).story.title)) {
                return (StoryDetailFragment) each;
            }
        }
        return null;
    }

    @Test
    public void aTappedStoryOpensOnItsPage() throws Exception {
        String title = "City council approves new cycle lanes along the river front";
        // As on a device, an audio player refuses start() before it has a source (Robolectric's default lets it fail).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        AppRun run = home(title);
        Activity main = run.current();
        tap(main, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        assertEquals(StoryDetailActivity.class, story.getClass());
        assertTrue(AppRun.texts(story).contains("1/5"));

        StoryDetailFragment page = page(story, title);
        assertNotNull(page);
        // The top bar's Live TV button (the site names no picture of its own for it) shows its default picture and opens the live TV.
        android.widget.ImageView liveTv = story.findViewById(R.id.liveTvImageView);
        assertTrue(liveTv.isShown() && liveTv.getDrawable() != null);
        liveTv.performClick();
        assertTrue(shadowOf(story).getNextStartedActivity().getComponent().getClassName().toLowerCase(Locale.ROOT).contains("livetv"));

        WebView body = page.getView().findViewById(R.id.storyWebView);
        run.until(a -> shadowOf(body).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(10));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("twelve kilometres of protected cycle lanes"));
        // The site's theme shows the story's byline, ahead of its date.
        String byline = ((TextView) page.getView().findViewById(R.id.byAndTime)).getText().toString();
        assertTrue(byline, byline.startsWith("City Desk ") && byline.contains("Updated: "));
        // Robolectric's web view renders nothing: the test finishes the page, and the reader scrolls to its end.
        // The site has the social share cards off: they show neither before the body has loaded nor after.
        assertEquals(View.GONE, page.getView().findViewById(R.id.socialShareLL).getVisibility());
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals(View.GONE, page.getView().findViewById(R.id.socialShareLL).getVisibility());
        ((NestedScrollView) page.getView().findViewById(R.id.storyScrollView)).scrollTo(0, 100000);
        String related = "Night bus service extended to the airport";
        run.until(a -> find(page.getView(), related) != null, Duration.ofSeconds(10));
        assertNotNull(find(page.getView(), related));
        // Its tags read on the page's ground, which the story's day theme gives.
        TextView tag = (TextView) find(page.getView(), "#" + formatting.TagFormatter.format("cycling"));
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(tag.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) page.getView().getBackground()).getColor()) >= 3);

        // The speak action reads the story aloud once the engine is up.
        shadowOf(story).clickMenuItem(R.id.action_speak);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = String.valueOf(shadowOf(speech).getLastSpokenText());
        assertTrue(spoken, spoken.startsWith(title) && spoken.contains("twelve kilometres of protected cycle lanes"));

        // The next story carries a YouTube video: its player shows, and plays that video.
        ((ViewPager) story.findViewById(R.id.storydetailviewpager)).setCurrentItem(1);
        String rain = "Heavy rain expected over the weekend, say forecasters";
        run.until(a -> page(a, rain) != null && page(a, rain).getView().findViewById(R.id.youtube_view).isShown(), Duration.ofSeconds(10));
        View player = page(story, rain).getView().findViewById(R.id.youtube_view);
        assertTrue(player.isShown());
        // The system reports the network the player waits for; then the player's page reports ready.
        ConnectivityManager network = story.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback each : shadowOf(network).getNetworkCallbacks()) {
            each.onAvailable(network.getActiveNetwork());
        }
        run.until(a -> shadowOf(webView(player)).getJavascriptInterface("YouTubePlayerBridge") != null, Duration.ofSeconds(5));
        WebView iframe = webView(player);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(iframe).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        run.until(a -> String.valueOf(shadowOf(iframe).getLastLoadedUrl()).contains("rainfc2024x"), Duration.ofSeconds(5));
        assertTrue(shadowOf(iframe).getLastLoadedUrl(), shadowOf(iframe).getLastLoadedUrl().contains("loadVideo('rainfc2024x'"));

        // "Aa" shows the reading settings; the font slider at 3 stores that size.
        shadowOf(story).clickMenuItem(R.id.action_font);
        assertTrue(story.findViewById(R.id.settingsBar).isShown());
        // The bar has its own ground: the story and the bottom bar do not show through it.
        View bar = story.findViewById(R.id.settingsBar);
        assertTrue("the reading settings have no ground", bar.getBackground() != null && bar.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        ((Slider) story.findViewById(R.id.fontSelectionSlider)).setValue(3);
        assertEquals(3, story.getSharedPreferences("storyPageFontSize", 0).getInt("fontSize", 0));

        // The reading settings' dark button, by its word: with the site's app-wide dark theme, the app goes to
        // night mode and opens the home again, which shows its categories.
        assertTrue(AppRun.texts(story).toString(), AppRun.texts(story).containsAll(java.util.List.of("A-", "A+++", "Light")));
        tap(story, "Dark");
        assertEquals("night mode", story.getSharedPreferences("storyPageMode", 0).getString("mode", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Activity again = run.until(a -> a instanceof MainActivityNewDesign && a != main && AppRun.texts(a).contains("World"), Duration.ofSeconds(30));
        assertTrue(again != main && AppRun.texts(again).contains("World"));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The category's last story opens too, though its page asks for the category's next page, and it has no body: its
     * title shows readable at the top of its page, not below a blank one; back leaves it.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLastStoryOfACategoryOpens() throws Exception {
        String title = "Old town hall clock to chime again";
        AppRun run = home(title);
        tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && page(a, title) != null, Duration.ofSeconds(30));
        assertNotNull(page(story, title));
        assertTrue(AppRun.texts(story).contains("5/5"));
        View page = page(story, title).getView();
        AppTestSupport.assertReadableApart(page, title);
        android.graphics.Rect shown = new android.graphics.Rect();
        find(page, title).getGlobalVisibleRect(shown);
        int[] top = new int[2];
        page.getLocationOnScreen(top);
        assertTrue("title at " + shown, shown.top - top[1] < page.getHeight() / 4);
        // The top bar's back arrow shows and leaves the story.
        android.widget.ImageView back = story.findViewById(R.id.backImageView);
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        assertTrue(story.isFinishing());
    }

    /** On a site with the story's new layout off, the story opens in the toolbar layout: its share and back actions are on the toolbar. */
    @Test
    public void theToolbarLayoutOpensTheStory() throws Exception {
        String title = "शहर में नई साइकिल लेन को मंज़ूरी";
        AppRun run = AppTestSupport.launchHome("news-hi", title);
        tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && page(a, title) != null, Duration.ofSeconds(30));
        WebView body = page(story, title).getView().findViewById(R.id.storyWebView);
        run.until(a -> shadowOf(body).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(10));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("बारह किलोमीटर की साइकिल लेन"));
        Toolbar toolbar = story.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown() && toolbar.getMenu().findItem(R.id.action_share).isVisible());
        assertTrue(toolbar.findViewById(R.id.action_share).performClick());
        AppTestSupport.await(() -> shadowOf(story).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(story).getNextStartedActivity().getAction());
        ArrayList<View> back = new ArrayList<>();
        toolbar.findViewsWithText(back, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(story.isFinishing());
    }

    /**
     * Credits: on a site with sign-in and its credits API on, a signed-in reader's credits show on the badge of the story's redeem action,
     * which opens the site's redeem page for the reader; a guest's Redeem on the home asks to try again.
     * The site has the story's social share cards on: each shows its word.
     */
    @Test
    public void aSignedInReadersCreditsShowOnTheStory() throws Exception {
        Helper.saveStringPref(RuntimeEnvironment.getApplication(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-us");
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = AppRun.launch();
        Activity main = homePastItsAnnouncement(run, title);
        // A guest's Redeem (the toolbar's overflow) has no session the account server knows: the home asks to try again.
        shadowOf(main).clickMenuItem(18);
        assertTrue(AppTestSupport.await(() -> find(main.getWindow().getDecorView(), "Please try again") != null));
        // The SSO login screen, as the story's comments open it.
        SsoLoginActivity login = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ssoUsernameET)).setText("vikram.s");
        ((EditText) login.findViewById(R.id.ssoPasswordET)).setText("monsoon-2026");
        login.findViewById(R.id.ssoLoginButton).performClick();
        run.until(a -> login.isFinishing(), Duration.ofSeconds(10));
        tap(main, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && find(a.getWindow().getDecorView(), "275") != null, Duration.ofSeconds(30));
        // The badge sits on the redeem action's icon, drawn with its number.
        View badge = find(story.getWindow().getDecorView(), "275");
        assertTrue(badge.getWidth() + "x" + badge.getHeight(), badge.getWidth() > 0 && badge.getHeight() > 0);
        // This site has the social share cards on: once the body has loaded, each card shows its word.
        View page = page(story, title).getView();
        WebView body = page.findViewById(R.id.storyWebView);
        run.until(a -> shadowOf(body).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(10));
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        for (String word : new String[]{"Facebook", "Mail", "Twitter", "WhatsApp"}) {
            assertTrue(word, find(page.findViewById(R.id.socialShareLL), word) != null && find(page, word).isShown());
        }
        // The redeem action opens the site's redeem page, signed in as the reader, in the browser.
        tap(story, "275");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent redeem = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redeem.getAction());
        assertEquals("https://news.newsplatform.example/account/redeem?userToken=ut-502", redeem.getDataString());
    }

    /** On news-us, whose related news cards show read time, a related story's byline ends with its read time. */
    @Test
    public void aRelatedStoryShowsItsReadTime() throws Exception {
        Helper.saveStringPref(RuntimeEnvironment.getApplication(), ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-us");
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = AppRun.launch();
        tap(homePastItsAnnouncement(run, title), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && page(a, title) != null, Duration.ofSeconds(30));
        View page = page(story, title).getView();
        ((NestedScrollView) page.findViewById(R.id.storyScrollView)).scrollTo(0, 100000);
        String related = "Night bus service extended to the airport";
        run.until(a -> find(page, related) != null, Duration.ofSeconds(10));
        View card = find(page, related);
        while (card.findViewById(R.id.featuredCellDate2) == null) {
            card = (View) card.getParent();
        }
        String byline = ((TextView) card.findViewById(R.id.featuredCellDate2)).getText().toString();
        assertTrue(byline, byline.equals("Transport Desk | 10 seconds read"));
    }

    /** The speak action reads a long story to its end, where a web address runs past the engine's piece length. */
    @Test
    public void theSpeakActionReadsALongStoryToItsEnd() throws Exception {
        String title = "Rail stations get free public Wi-Fi";
        AppRun run = home("City council approves new cycle lanes along the river front");
        tap(run.current(), "Technology");
        tap(run.until(a -> AppRun.texts(a).contains(title), Duration.ofSeconds(20)), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && page(a, title) != null, Duration.ofSeconds(30));
        shadowOf(story).clickMenuItem(R.id.action_speak);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = String.valueOf(shadowOf(speech).getLastSpokenText());
        assertTrue(spoken, spoken.startsWith(title) && spoken.trim().endsWith("/stations-and-their-opening-hours-for-the-free-network"));
    }

    /** The translate sheet that the system rebuilds after it ended the app's process still offers its story. */
    @Test
    public void theTranslateSheetRebuiltAfterTheProcessEndedStillShowsItsStory() throws Exception {
        // As on a device, the story's audio player refuses start() before it has a source (Robolectric's default lets it fail).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = home(title);
        tap(run.current(), title);
        Intent intent = run.until(a -> a instanceof StoryDetailActivity && page(a, title) != null, Duration.ofSeconds(30)).getIntent();
        ActivityController<StoryDetailActivity> first = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup();
        run.until(a -> page(first.get(), title) != null, Duration.ofSeconds(30));
        shadowOf(first.get()).clickMenuItem(R.id.action_translate);
        run.until(a -> sheet(first.get()) != null, Duration.ofSeconds(10));
        StoryDetailActivity again = AppTestSupport.rebuiltAfterTheProcessEnded(first, StoryDetailActivity.class, intent);
        run.until(a -> sheet(again) != null, Duration.ofSeconds(10));
        assertNotNull(find(sheet(again), title));
    }

    /** The shown translate sheet's view. */
    private static View sheet(StoryDetailActivity story) {
        Fragment sheet = story.getSupportFragmentManager().findFragmentByTag("TranslateBottomSheetFragment");
        return sheet != null ? sheet.getView() : null;
    }

    /** The home showing the text, from the app's start on news-us: the site's announcement opens over it once in a run of the app, and the reader closes it. */
    static Activity homePastItsAnnouncement(AppRun run, String shown) throws Exception {
        java.util.concurrent.atomic.AtomicBoolean closed = new java.util.concurrent.atomic.AtomicBoolean();
        return run.until(a -> {
            if (a instanceof com.ralvotor.whitelabel.announcementScreen.AnnouncementScreen) {
                a.finish();
                closed.set(true);
            }
            return closed.get() && a instanceof MainActivityNewDesign && AppRun.texts(a).contains(shown);
        }, Duration.ofSeconds(60));
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView hit = webView(((ViewGroup) view).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
