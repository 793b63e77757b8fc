package com.ralvotor.whitelabel.FeedActivities;

import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.forgetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.utilities.RateUsDialogFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import network.RequestManager;
import start.AppRun;
import stubs.server.StubServers;

/**
 * Rate us: once the reader has saved a story, the story screen asks for a rating; a star
 * rating below five asks for written feedback, keeps the prompt eligible to come back, and mails the feedback to the address the site's config names.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Test
    public void aLowRatingAsksForFeedbackAndMailsItToTheConfiguredAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new StoryDetailTest().chooseSite();
        forgetConfig();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1202/token/wk-en",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);
        // The site's config asks for a rating once the reader has saved a story.
        new BookmarkManager(app).addBookmark(new NewsStory(((JSONObject) answer.get()).getJSONObject("data")));

        String title = "City council approves new cycle lanes along the river front";
        AppRun run = StoryDetailTest.home(title);
        testsupport.AppTestSupport.tap(run.current(), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && ((StoryDetailActivity) a)
                .getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment") != null, Duration.ofSeconds(30));
        RateUsDialogFragment dialog = (RateUsDialogFragment) ((StoryDetailActivity) story).getSupportFragmentManager()
                .findFragmentByTag("RateUsDialogFragment");
        assertNotNull(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertNotNull(root);

        ((RatingBar) root.findViewById(R.id.ratingBar)).setRating(3f);
        root.findViewById(R.id.submitRatingButton).performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.feedbackLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ratingBar).getVisibility());
        SharedPreferences prefs = app.getSharedPreferences("feedback-pref", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("FEEDBACK_SUBMIT_NEVER_SHOW", true));
        assertTrue(prefs.getLong("FEEDBACK_SUBMIT_TIME", 0) > 0);

        ((EditText) root.findViewById(R.id.feedbackEditText)).setText("Too many ads");
        root.findViewById(R.id.submitFeedbackButton).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:helpdesk@newsplatform.example?"));
        assertTrue(mail.getDataString().contains(Uri.encode("Too many ads")));
    }

    @Test
    public void theRatingPromptIsRebuiltWhenTheDeviceTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new StoryDetailTest().chooseSite();
        forgetConfig();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1202/token/wk-en",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);
        new BookmarkManager(app).addBookmark(new NewsStory(((JSONObject) answer.get()).getJSONObject("data")));
        String title = "City council approves new cycle lanes along the river front";
        AppRun run = StoryDetailTest.home(title);
        testsupport.AppTestSupport.tap(run.current(), title);
        run.until(a -> a instanceof StoryDetailActivity && ((StoryDetailActivity) a)
                .getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment") != null, Duration.ofSeconds(30));

        StoryDetailActivity turned = (StoryDetailActivity) run.turn(true);
        RateUsDialogFragment dialog = (RateUsDialogFragment) turned.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment");
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.ratingBar).getVisibility());
    }
}
