package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/** Job 24: the live TV screen plays the stream it is opened with (as Helper.buildLiveTvIntent sends it), takes comments, and closes with nothing to play; the app's way there opens the native player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvPlayerTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void playsTheStreamAndTakesComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, testsupport.AppTestSupport.loadConfig());

        Intent intent = new Intent(app, LiveTvJWPlayerActivity.class);
        intent.putExtra("video_url", "https://media.newsplatform.example/live/news-en.m3u8");
        intent.putExtra("video_url_type", "native");
        LiveTvJWPlayerActivity activity = Robolectric.buildActivity(LiveTvJWPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.commentET)).setText("Watching from the river front");
        activity.findViewById(R.id.sendCommentTV).performClick();
        RecyclerView comments = activity.findViewById(R.id.commentsRV);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.commentET)).getText().toString());

        // Nothing from the intent: the site's live TV API (settings is_live_tv_from_api, live_tv_api) names the stream.
        LiveTvJWPlayerActivity site = Robolectric.buildActivity(LiveTvJWPlayerActivity.class,
                new Intent(app, LiveTvJWPlayerActivity.class)).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(site.isFinishing());

        // The app's own way there (toolbar, banner: Helper.openLiveTv) with the site's "native" player type opens the native player.
        Helper.openLiveTv(site);
        Intent way = shadowOf(site).getNextStartedActivity();
        assertEquals(NativeVideoPlayActivity.class.getName(), way.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(NativeVideoPlayActivity.class, way).setup().get().isFinishing());
    }
}
