package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.AppRun;

/**
 * On the short-news edition (the stub's Hindi site), tapping the home screen's tab of its
 * brief category opens the brief pages; a guest's like asks for the sign-in, where the reader signs in; then the reader
 * likes a story, dislikes it, and rates a film review, and the news API holds each of these.
 */
@RunWith(RobolectricTestRunner.class)
public class BriefModeTest {

    @Before
    public void returningReader() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-hi").commit();
        app.getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
    }

    /** The brief page (of the home screen's brief fragment) that shows the story. */
    static BriefStoryFragment page(FragmentActivity home, String guid) {
        for (Fragment each : home.getSupportFragmentManager().getFragments()) {
            if (each instanceof BriefFragment && each.isAdded()) {
                for (Fragment child : each.getChildFragmentManager().getFragments()) {
                    if (child instanceof BriefStoryFragment && child.getView() != null && guid.equals(((BriefStoryFragment) child).story.guid)) {
                        return (BriefStoryFragment) child;
                    }
                }
            }
        }
        return null;
    }

    /** The user's activities as the news API holds them (getactivitiesbyuser, as the home screen asks). */
    static JSONObject activities() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppConfiguration.GET_USER_ACTIVITIES + "wk-hi").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("session_key=" + new UserSession(RuntimeEnvironment.getApplication()).getSessionKey()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likesDislikesAndRatesFromTheBriefPages() throws Exception {
        AppRun run = AppRun.launch();
        // The short-news edition pages through its categories with a sideways swipe or its tabs: the brief one comes before the shorts.
        run.until(a -> a instanceof MainActivityNewDesign && ((ViewPager2) a.findViewById(R.id.shortStoryPager)).getAdapter() != null
                && ((ViewPager2) a.findViewById(R.id.shortStoryPager)).getAdapter().getItemCount() > 0, Duration.ofSeconds(60));
        FragmentActivity home = (FragmentActivity) run.current();
        ViewPager2 categories = home.findViewById(R.id.shortStoryPager);
        // Its tab strip follows that pager: the reader taps the brief tab ("in brief"), before the shorts' one.
        TabLayout tabs = home.findViewById(R.id.tabsLayout);
        assertEquals(categories.getAdapter().getItemCount(), tabs.getTabCount());
        assertEquals("संक्षेप में", tabs.getTabAt(tabs.getTabCount() - 2).getText());
        tabs.getTabAt(tabs.getTabCount() - 2).select();
        // The brief page opens its tour the first time; the reader reads it and closes it.
        Activity tour = run.until(a -> a instanceof TripToBriefLayoutActivity, Duration.ofSeconds(30));
        testsupport.AppTestSupport.assertReadableApart(tour.getWindow().getDecorView(), "Swipe up for the next story");
        tour.finish();
        run.until(a -> page(home, "wk-hi-2001") != null && page(home, "wk-hi-2301") != null, Duration.ofSeconds(30));

        BriefStoryFragment story = page(home, "wk-hi-2001");
        assertNotNull(story);
        // The page's foot names the next brief story (the card's tap_fc, tap_fs), above its byline and the like row.
        assertEquals(page(home, "wk-hi-2301").story.title, text(story, R.id.readTV));
        testsupport.AppTestSupport.assertReadableApart(story.getView(), story.story.title, text(story, R.id.readTV), text(story, R.id.newByTV),
                text(story, R.id.tvLikeCount));
        assertEquals("0", text(story, R.id.tvLikeCount));
        // Like and dislike show pictures of their own.
        assertNotSame(((ImageView) story.getView().findViewById(R.id.btnLike)).getDrawable().getConstantState(),
                ((ImageView) story.getView().findViewById(R.id.btnDisLike)).getDrawable().getConstantState());
        // A guest's like asks for the sign-in (its sign-up form first): the reader signs in with an account instead, and likes again.
        story.getView().findViewById(R.id.btnLike).performClick();
        Activity login = run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10));
        login.findViewById(R.id.ssoShowLoginButton).performClick();
        ((EditText) login.findViewById(R.id.ssoUsernameET)).setText("asha.rao");
        ((EditText) login.findViewById(R.id.ssoPasswordET)).setText("river-front-12");
        login.findViewById(R.id.ssoLoginButton).performClick();
        run.until(a -> login.isFinishing(), Duration.ofSeconds(20));
        assertEquals("0", text(story, R.id.tvLikeCount));
        story.getView().findViewById(R.id.btnLike).performClick();
        run.until(a -> "1".equals(text(story, R.id.tvLikeCount)), Duration.ofSeconds(20));
        assertEquals("1", text(story, R.id.tvLikeCount));
        assertEquals("wk-hi-2001", activities().getJSONArray("likes").getJSONObject(0).getString("guid"));

        story.getView().findViewById(R.id.btnDisLike).performClick();
        run.until(a -> "1".equals(text(story, R.id.tvDisLikeCount)), Duration.ofSeconds(20));
        assertEquals("0", text(story, R.id.tvLikeCount));
        JSONObject held = activities();
        assertEquals(0, held.getJSONArray("likes").length());
        assertEquals("wk-hi-2001", held.getJSONArray("dislikes").getJSONObject(0).getString("guid"));

        BriefStoryFragment review = page(home, "wk-hi-2301");
        review.getView().findViewById(R.id.llComments).performClick();
        ((RatingBar) review.getView().findViewById(R.id.rating)).setRating(4);
        review.getView().findViewById(R.id.btnSubmit).performClick();
        run.until(a -> "4".equals(text(review, R.id.tvRating2)), Duration.ofSeconds(20));
        assertEquals("4", text(review, R.id.tvRating2));
        assertEquals("wk-hi-2301", activities().getJSONArray("reviews").getJSONObject(0).getString("guid"));
    }

    /** From the brief page: news-us, with post activities off, shows its My Feed as brief pages, whose bottom row shares the card, and the card stays whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareFromTheBriefPageLeavesTheCardWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE).edit().putString("SELECTED_LANGUAGE_KEY", "news-us").commit();
        // The topics the reader picked for the site: Top Stories and Business.
        app.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE).edit().putString("preferCategory4", "[101, 103]").commit();
        AppRun run = AppRun.launch();
        // Past the site's announcement, the reader taps My Feed.
        Activity home = StoryDetailTest.homePastItsAnnouncement(run, "Top Stories");
        shadowOf(home).clickMenuItem(14);
        FragmentActivity feed = (FragmentActivity) run.until(a -> a instanceof UserPersonalFeedActivity && card(a) != null && card(a).getView().isShown(), Duration.ofSeconds(30));
        BriefStoryFragment story = card(feed);
        String next = text(story, R.id.readTV);
        story.getView().findViewById(R.id.imgBtnShare).performClick();
        // The share card is drawn off screen and handed to the share chooser.
        testsupport.AppTestSupport.await(() -> shadowOf(feed).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(feed).getNextStartedActivity().getAction());
        testsupport.AppTestSupport.assertReadableApart(story.getView(), story.story.title, next);
        assertTrue(story.getView().findViewById(R.id.imgBtnShare).isShown());
    }

    /**
     * In Dark Mode (news-us, the toolbar's Settings): My Feed's topic picker shows its unpicked topics
     * readable on the dialog, and the brief pages of the picked ones the next story's line readable on the dark card (4.5:1).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myFeedPickerAndBriefPagesReadInDarkMode() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-us").commit();
        AppRun run = AppRun.launch();
        StoryDetailTest.homePastItsAnnouncement(run, "Top Stories");
        Activity dark = testsupport.AppTestSupport.darkModeFromToolbar(run, "Top Stories");
        shadowOf(dark).clickMenuItem(14);
        run.until(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView world = (TextView) testsupport.AppTestSupport.find(picker, "World");
        int dialog = testsupport.AppTestSupport.ground(world);
        assertTrue(Integer.toHexString(world.getCurrentTextColor()) + " on " + Integer.toHexString(dialog),
                ColorUtils.calculateContrast(world.getCurrentTextColor(), dialog) >= 4.5);
        // Top Stories and Business picked (an earlier pick may stand), then My Feed again.
        for (String topic : new String[] {"Top Stories", "Business"}) {
            View row = (View) testsupport.AppTestSupport.find(picker, topic).getParent();
            if (!((android.widget.CheckBox) row.findViewById(R.id.plusCB)).isChecked()) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.doneTV).performClick();
        shadowOf(dark).clickMenuItem(14);
        Activity feed = run.until(a -> a instanceof UserPersonalFeedActivity && card(a) != null && card(a).getView().isShown(), Duration.ofSeconds(30));
        TextView next = card(feed).getView().findViewById(R.id.readTV);
        int page = testsupport.AppTestSupport.ground(next);
        assertTrue(Integer.toHexString(next.getCurrentTextColor()) + " on " + Integer.toHexString(page),
                ColorUtils.calculateContrast(next.getCurrentTextColor(), page) >= 4.5);
        // The pages' pictures (Picasso's, blurred) are done before the test ends: with them still loading, the next test
        // drawn natively often aborted the JVM (the video SDK's image decode: JniConstants, class not found).
        testsupport.AppTestSupport.awaitPictures(run);
    }

    /** The personal feed's brief page of its first story. */
    static BriefStoryFragment card(Activity feed) {
        for (Fragment each : ((FragmentActivity) feed).getSupportFragmentManager().getFragments()) {
            for (Fragment child : each.getChildFragmentManager().getFragments()) {
                if (child instanceof BriefStoryFragment && child.getView() != null && "City council approves new cycle lanes along the river front".equals(((BriefStoryFragment) child).story.title)) {
                    return (BriefStoryFragment) child;
                }
            }
        }
        return null;
    }
}
