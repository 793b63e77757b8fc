package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.video.LiveTvJWPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adview.AdOverlayView;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The toolbar's Live TV action (news-en, whose live TV plays in JW Player) opens the live TV player; with the
 * site's IMA ads on, it plays the VAST ad of the config's ad tag under the ad overlay, then the stream, whose position moves.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvImaAdTest {

    @Test
    public void showsTheOverlayForTheAdThenTheLiveButton() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "City council approves new cycle lanes along the river front");
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(3, 0));
        Activity activity = run.until(a -> a instanceof LiveTvJWPlayerActivity, Duration.ofSeconds(10));
        assertTrue(activity.toString(), activity instanceof LiveTvJWPlayerActivity);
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
        // The overlay's pause button (an icon) stops the ad's clock; tapped again, it resumes.
        assertTrue(overlay.playButton.getDrawable() != null && overlay.fullscreenButton.getDrawable() != null);
        overlay.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Ad ends in 11 s", overlay.messageView.getText().toString());
        overlay.playButton.performClick();
        // The overlay's fullscreen button puts the player over the whole window, in landscape; Back gives it its inline place.
        View window = activity.getWindow().getDecorView();
        overlay.fullscreenButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playerView.getParent() == window && playerView.getWidth() == window.getWidth() && playerView.getHeight() == window.getHeight());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        back(activity);
        assertTrue(playerView.getParent() == activity.findViewById(R.id.videoRL) && playerView.getHeight() < window.getHeight() && !activity.isFinishing());
        // The stream waits for the ad.
        assertFalse(((PlayerView) playerView.getChildAt(0)).getPlayer().getPlayWhenReady());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(find(playerView));
        assertEquals(View.VISIBLE, playerView.getControls().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLive).getVisibility());
        // Then the channel's stream (the media server's live HLS) plays.
        assertTrue("the stream plays", AppTestSupport.jwPlays(run, playerView.getPlayer()));

        // Turned sideways the stream goes fullscreen; Back leaves it, the device still sideways, and Back again restores
        // the inline player (expandVideo). Upright again, the player is back at the screen's top.
        assertSame(activity, run.turn(true));
        assertTrue(playerView.getPlayer().isFullscreen());
        back(activity);
        back(activity);
        assertSame(activity, run.turn(false));
        int[] at = new int[2], top = new int[2];
        activity.findViewById(R.id.videoRL).getLocationInWindow(at);
        activity.findViewById(android.R.id.content).getLocationInWindow(top);
        assertEquals(top[1], at[1]);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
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
