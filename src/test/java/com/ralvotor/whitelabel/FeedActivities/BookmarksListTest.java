package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.List;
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

/** Job 5: a story from the news API, once bookmarked, is listed on the saved-stories screen the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksListTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void aBookmarkedStoryIsListed() throws Exception {
        PopularNewsTest.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1202/token/wk-en",
                answer::set, answer::set, false, true);
        PopularNewsTest.await(() -> answer.get() != null);
        NewsStory story = new NewsStory(((JSONObject) answer.get()).getJSONObject("data"));
        BookmarkManager.getInstance(app).addBookmark(story);

        // Picasso's provider, which the system creates before the app's first screen (the cards load their images with it).
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookmarksFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.RL_no_data).getVisibility());
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("Central bank keeps interest rates unchanged"));
    }
}
