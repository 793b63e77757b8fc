package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.video.LiveTvJWPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import adview.AdOverlayView;
import stubs.server.StubServers;

/** Job 27: with the site's IMA ads on, the live TV player plays the VAST ad of the config's ad tag under the ad overlay, then the stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvImaAdTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void showsTheOverlayForTheAdThenTheLiveButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, testsupport.AppTestSupport.loadConfig());

        Intent intent = new Intent(app, LiveTvJWPlayerActivity.class);
        intent.putExtra("video_url", "https://media.newsplatform.example/live/news-en.m3u8");
        intent.putExtra("video_url_type", "native");
        LiveTvJWPlayerActivity activity = Robolectric.buildActivity(LiveTvJWPlayerActivity.class, intent).setup().get();
        JWPlayerView playerView = activity.findViewById(R.id.playerView);
        AdOverlayView overlay = null;
        for (int i = 0; i < 100 && overlay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            overlay = find(playerView);
            Thread.sleep(50);
        }
        // The stub's ad-101 lasts 15 s: the overlay counts it down over the hidden controls.
        assertTrue(overlay != null && overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, playerView.getControls().getVisibility());
        assertEquals("Ad ends in 15 s", overlay.messageView.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLive).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("Ad ends in 11 s", overlay.messageView.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(find(playerView));
        assertEquals(View.VISIBLE, playerView.getControls().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLive).getVisibility());
    }

    private static AdOverlayView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AdOverlayView) {
                return (AdOverlayView) group.getChildAt(i);
            }
        }
        return null;
    }
}
