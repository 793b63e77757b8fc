package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.ralvotor.whitelabel.commonActivites.TornerenActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.torneren.sdk.widget.TornerenView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import network.RequestManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;
import stubs.server.StubServers;

/**
 * Comment on a story: the comment screen lists the story's comments from the news API; a
 * guest's send opens the SSO login, and once signed in the comment is posted and shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentOnStoryTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * From the app's start: the short-news edition's brief page (as BriefModeTest reaches it) opens
     * its story's comments, each with the writer's initial in a round badge beside it; a guest's send opens the SSO login,
     * and once signed in the comment is posted and shows first; in Dark Mode (the drawer's settings) each of the three
     * rows' badges keeps its letter readable.
     */
    @Test
    public void listsCommentsAndPostsOneAfterSigningIn() throws Exception {
        testsupport.AppTestSupport.chooseSite("news-hi");
        AppRun run = AppRun.launch();
        java.util.function.Predicate<Activity> ready = a -> a instanceof MainActivityNewDesign
                && ((ViewPager2) a.findViewById(R.id.shortStoryPager)).getAdapter() != null
                && ((ViewPager2) a.findViewById(R.id.shortStoryPager)).getAdapter().getItemCount() > 0;
        Activity light = run.until(ready, Duration.ofSeconds(60));
        testsupport.AppTestSupport.darkModeFromDrawer(run);
        FragmentActivity home = (FragmentActivity) run.until(a -> a != light && ready.test(a), Duration.ofSeconds(30));
        TabLayout tabs = home.findViewById(R.id.tabsLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        run.until(a -> a instanceof TripToBriefLayoutActivity || BriefModeTest.page(home, "wk-hi-2001") != null, Duration.ofSeconds(30));
        if (run.current() instanceof TripToBriefLayoutActivity) {
            run.current().finish();
        }
        run.until(a -> BriefModeTest.page(home, "wk-hi-2001") != null, Duration.ofSeconds(30));
        BriefModeTest.page(home, "wk-hi-2001").getView().findViewById(R.id.llComments).performClick();
        Activity comments = run.until(a -> a instanceof CommentActivity
                && ((RecyclerView) a.findViewById(R.id.recyComments)).getChildCount() == 2, Duration.ofSeconds(20));
        RecyclerView list = comments.findViewById(R.id.recyComments);
        assertEquals("नदी किनारे की लेन का इंतज़ार था।", text(list, 0, R.id.tvComment));
        View badge = list.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("V", ((TextView) badge).getText().toString());
        assertTrue(badge.getWidth() + "x" + badge.getHeight(), badge.getHeight() > 0 && badge.getWidth() == badge.getHeight());

        // A guest is sent to sign in.
        EditText input = comments.findViewById(R.id.etComment);
        input.setText("रात की बसें भी चलें।");
        comments.findViewById(R.id.imgBtnSend).performClick();
        Activity login = run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10));
        assertEquals(SsoLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.ssoUsernameET)).setText("asha.rao@mail.example");
        ((EditText) login.findViewById(R.id.ssoPasswordET)).setText("river-front-12");
        login.findViewById(R.id.ssoLoginButton).performClick();
        run.until(a -> login.isFinishing(), Duration.ofSeconds(10));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        comments.findViewById(R.id.imgBtnSend).performClick();
        run.until(a -> list.getChildCount() == 3, Duration.ofSeconds(10));
        assertEquals("रात की बसें भी चलें।", text(list, 0, R.id.tvComment));
        assertEquals("", input.getText().toString());
        // The three rows show the adapter's three badges (light blue, light yellow, see-through): each letter reads on its badge.
        for (int row = 0; row < 3; row++) {
            TextView letter = list.getChildAt(row).findViewById(R.id.tvName);
            int round = testsupport.AppTestSupport.behind(letter);
            assertTrue(row + ": " + Integer.toHexString(letter.getCurrentTextColor()) + " on " + Integer.toHexString(round),
                    ColorUtils.calculateContrast(letter.getCurrentTextColor(), round) >= 4.5);
        }
    }

    /**
     * The comments widget screen, opened with the extras the story screen's comments button sends
     * ("story" and the "comments" header): it loads the story's comments and share bar from the
     * widget's pages with the site's comment key.
     */
    @Test
    public void widgetScreenLoadsTheStorysCommentsAndShareBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        AtomicReference<Object> post = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson(AppConfiguration.POST_BY_ID_URL + "1001/token/"
                + AppConfiguration.getInstance().websiteKey + "/object/full", post::set, post::set, false, true);
        await(() -> post.get() != null);
        NewsStory story = new NewsStory(((JSONObject) post.get()).getJSONObject("data"));

        TornerenActivity screen = Robolectric.buildActivity(TornerenActivity.class,
                new Intent(app, TornerenActivity.class).putExtra("story", story).putExtra("header", "comments")).setup().get();
        assertEquals("Comments", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        String comments = shadowOf(((TornerenView) screen.findViewById(R.id.commentsView)).webView).getLastLoadedUrl();
        assertEquals("https://cdn.torneren.com/amp.html?url=" + Uri.encode(story.shareUrl) + "&id=" + Uri.encode(story.guid) + "&apiKey=pk-newsplatform&title="
                + Uri.encode(story.title) + "&img=" + Uri.encode(story.fullImage) + "&host=www.newsplatform.example", comments);
        String shareBar = shadowOf(((TornerenView) screen.findViewById(R.id.shareBarView)).webView).getLastLoadedUrl();
        assertEquals(true, shareBar.startsWith("https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=pk-newsplatform&"));

        // Opened on its own (the task's root), closing it goes through the app's home screen path.
        screen.findViewById(R.id.closeButton).performClick();
        assertEquals(true, screen.isFinishing());
        assertEquals(true, shadowOf(screen).getNextStartedActivity() != null);
    }
}
