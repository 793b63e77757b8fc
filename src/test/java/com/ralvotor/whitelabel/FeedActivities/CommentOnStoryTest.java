package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.commonActivites.TornerenActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.torneren.sdk.widget.TornerenView;

import java.util.concurrent.atomic.AtomicReference;

import network.RequestManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServers;

/**
 * Job 6, comment on a story: the comment screen lists the story's comments from the news API; a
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

    private static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void listsCommentsAndPostsOneAfterSigningIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        // The story as the story screen holds it, from the news API.
        AtomicReference<Object> post = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson(AppConfiguration.POST_BY_ID_URL + "1001/token/"
                + AppConfiguration.getInstance().websiteKey + "/object/full", post::set, post::set, false, true);
        await(() -> post.get() != null);
        NewsStory story = new NewsStory(((JSONObject) post.get()).getJSONObject("data"));

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("story", story)).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyComments);
        await(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        assertEquals("About time the river front got proper lanes.", text(list, 0, R.id.tvComment));

        // A guest is sent to sign in.
        EditText input = comments.findViewById(R.id.etComment);
        input.setText("Will the lanes be lit at night?");
        comments.findViewById(R.id.imgBtnSend).performClick();
        Intent login = shadowOf(comments).getNextStartedActivity();
        assertEquals(SsoLoginActivity.class.getName(), login.getComponent().getClassName());

        ActivityController<SsoLoginActivity> loginScreen = Robolectric.buildActivity(SsoLoginActivity.class, login).setup();
        ((EditText) loginScreen.get().findViewById(R.id.ssoUsernameET)).setText("asha.rao@mail.example");
        ((EditText) loginScreen.get().findViewById(R.id.ssoPasswordET)).setText("river-front-12");
        loginScreen.get().findViewById(R.id.ssoLoginButton).performClick();
        await(() -> loginScreen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loginScreen.get()).getResultCode());

        comments.findViewById(R.id.imgBtnSend).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        layOut(list);
        assertEquals("Will the lanes be lit at night?", text(list, 0, R.id.tvComment));
        assertEquals("", input.getText().toString());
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
        assertEquals("https://cdn.torneren.com/amp.html?url=" + story.shareUrl + "&id=" + story.guid + "&apiKey=pk-newsplatform&title="
                + story.title + "&img=" + story.fullImage + "&host=www.newsplatform.example", comments);
        String shareBar = shadowOf(((TornerenView) screen.findViewById(R.id.shareBarView)).webView).getLastLoadedUrl();
        assertEquals(true, shareBar.startsWith("https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=pk-newsplatform&"));

        // Opened on its own (the task's root), closing it goes through the app's home screen path.
        screen.findViewById(R.id.closeButton).performClick();
        assertEquals(true, screen.isFinishing());
        assertEquals(true, shadowOf(screen).getNextStartedActivity() != null);
    }
}
