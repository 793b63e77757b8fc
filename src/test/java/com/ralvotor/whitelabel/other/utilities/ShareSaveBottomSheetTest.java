package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;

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
 * Through the story's share / save sheet: a story from the news API is offered for
 * bookmarking, and the option saves it; the sheet then offers to remove it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSaveBottomSheetTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static RecyclerView showSheet(FragmentActivity activity, NewsStory story, String tag) {
        ShareSaveBottomSheet sheet = ShareSaveBottomSheet.Factory.newInstance("test", story, null, null, false);
        sheet.show(activity.getSupportFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = sheet.requireView().findViewById(R.id.optionsRecyclerView);
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 480, 800);
        return options;
    }

    @Test
    public void theBookmarkOptionSavesTheStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();

        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1001/token/wk-en",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);
        NewsStory story = new NewsStory(((JSONObject) answer.get()).getJSONObject("data"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView options = showSheet(activity, story, "first");
        assertEquals("Add to bookmarks", ((TextView) options.getChildAt(0).findViewById(R.id.optionTitle)).getText().toString());
        assertEquals("Share", ((TextView) options.getChildAt(1).findViewById(R.id.optionTitle)).getText().toString());

        options.getChildAt(0).performClick();
        assertTrue(BookmarkManager.getInstance(app).isBookmarked(story.postId));

        RecyclerView again = showSheet(activity, story, "second");
        assertEquals("Remove from bookmarks", ((TextView) again.getChildAt(0).findViewById(R.id.optionTitle)).getText().toString());
    }

    @Test
    public void theSheetIsRebuiltWhenTheDeviceTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/postbyid/pid/1001/token/wk-en",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);
        NewsStory story = new NewsStory(((JSONObject) answer.get()).getJSONObject("data"));

        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        int shown = showSheet(screen.get(), story, "sheet").getAdapter().getItemCount();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShareSaveBottomSheet again = (ShareSaveBottomSheet) screen.get().getSupportFragmentManager().findFragmentByTag("sheet");
        assertEquals(shown, ((RecyclerView) again.requireView().findViewById(R.id.optionsRecyclerView)).getAdapter().getItemCount());
    }
}
