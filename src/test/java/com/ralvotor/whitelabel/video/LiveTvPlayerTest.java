package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The toolbar's Live TV action (news-hi, whose live TV plays in the native player; its own icon) opens the native player,
 * which plays the channel's live stream that the site's live TV API names (HLS from the media server), plays on in landscape
 * fullscreen and back, and takes comments.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvPlayerTest {

    @Test
    public void playsTheStreamAndTakesComments() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-hi", "शहर में नई साइकिल लेन को मंज़ूरी");
        // The site gives the action its own icon: the reader taps the toolbar's live TV image.
        android.view.View icon = shadowOf(run.current()).getOptionsMenu().findItem(3).getActionView();
        assertTrue(icon instanceof android.widget.ImageView && icon.isShown() && icon.performClick());
        Activity live = run.until(a -> a instanceof NativeVideoPlayActivity && playing(a), Duration.ofSeconds(30));
        assertTrue(live.toString(), live instanceof NativeVideoPlayActivity && playing(live));
        assertEquals("https://media.newsplatform.example/live/news-en/index.m3u8",
                player(live).getCurrentMediaItem().playbackProperties.uri.toString());

        // The controls' go-live word and fullscreen icon show; the icon turns to leave fullscreen once tapped.
        assertEquals("Live", ((android.widget.TextView) live.findViewById(R.id.go_live_text_view)).getText().toString());
        android.widget.ImageView fullscreen = live.findViewById(R.id.exo_fullscreen_icon);
        android.graphics.drawable.Drawable.ConstantState enter = fullscreen.getDrawable().getConstantState();
        fullscreen.performClick();
        assertTrue(fullscreen.getDrawable().getConstantState() != enter);
        // Fullscreen turns the device to landscape: the same screen plays on, its player filling it; back turns it upright again.
        Player playing = player(live);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertSame(live, run.turn());
        android.view.View video = live.findViewById(R.id.videoRL), screen = live.findViewById(android.R.id.content);
        assertTrue(playing(live) && player(live) == playing && video.getHeight() == screen.getHeight());
        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertSame(live, run.turn());
        assertTrue(playing(live) && player(live) == playing);
        // The player is back at the screen's top, above the comments.
        int[] at = new int[2], top = new int[2];
        video.getLocationInWindow(at);
        screen.getLocationInWindow(top);
        assertTrue(video.getHeight() < screen.getHeight());
        assertEquals(top[1], at[1]);

        ((EditText) live.findViewById(R.id.commentET)).setText("Watching from the river front");
        live.findViewById(R.id.sendCommentTV).performClick();
        RecyclerView comments = live.findViewById(R.id.commentsRV);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("", ((EditText) live.findViewById(R.id.commentET)).getText().toString());
    }

    /** The native player reads a DASH or Smooth Streaming address by its own format, not as HLS. */
    @Test
    public void readsDashAndSmoothStreamingAddressesByTheirFormat() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-hi", "शहर में नई साइकिल लेन को मंज़ूरी");
        assertTrue(shadowOf(run.current()).getOptionsMenu().findItem(3).getActionView().performClick());
        Activity live = run.until(a -> a instanceof NativeVideoPlayActivity && playing(a), Duration.ofSeconds(30));
        assertTrue(live.toString(), playing(live));
        Method source = NativeVideoPlayActivity.class.getDeclaredMethod("buildMediaSource", Uri.class, DefaultDataSourceFactory.class);
        source.setAccessible(true);
        DefaultDataSourceFactory data = new DefaultDataSourceFactory(live);
        assertTrue(source.invoke(live, Uri.parse("https://media.newsplatform.example/live/news-en/manifest.mpd"), data) instanceof DashMediaSource);
        assertTrue(source.invoke(live, Uri.parse("https://media.newsplatform.example/live/news-en/channel.ism/Manifest"), data) instanceof SsMediaSource);
    }

    /** The system's connectivity broadcast is sticky: the screen hears it as it first resumes, before the live TV API answers, and plays on. */
    @Test
    public void connectivityHeardBeforeTheLiveTvAnswerLeavesTheScreenPlaying() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-hi", "शहर में नई साइकिल लेन को मंज़ूरी");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(shadowOf(run.current()).getOptionsMenu().findItem(3).getActionView().performClick());
        Activity live = run.until(a -> a instanceof NativeVideoPlayActivity && playing(a), Duration.ofSeconds(30));
        assertTrue(live.toString(), playing(live));
    }

    /** news-au's live TV config names a stream type other than native: the native player offers its share button. */
    @Test
    public void aStreamOfAnotherTypeOffersSharing() throws Exception {
        Activity live = openLiveTv(AppTestSupport.launchHome("news-au", "WORLD"));
        assertTrue(live.toString(), playing(live));
        assertTrue(live.findViewById(R.id.shareIV).isShown() && live.findViewById(R.id.shareLL).hasOnClickListeners());
    }

    /** The reader leaves news-au's live TV (a stream type other than native) and comes back: it plays again. */
    @Test
    public void aStreamOfAnotherTypePlaysAgainOnReturn() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-au", "WORLD");
        Activity live = openLiveTv(run);
        assertTrue(live.toString(), playing(live));
        Field current = AppRun.class.getDeclaredField("current");
        current.setAccessible(true);
        ActivityController<?> screen = (ActivityController<?>) current.get(run);
        screen.pause().stop();
        screen.restart().resume();
        assertSame(live, run.until(a -> playing(a), Duration.ofSeconds(30)));
        assertTrue(playing(live));
    }

    private static Activity openLiveTv(AppRun run) throws Exception {
        assertTrue(shadowOf(run.current()).clickMenuItem(3));
        return run.until(a -> a instanceof NativeVideoPlayActivity && playing(a), Duration.ofSeconds(30));
    }

    /** A JW Player config whose next-up offset is a percentage that is not a whole number reads as no config. */
    @Test
    public void playerConfigWithAFractionalNextUpPercentageReadsAsNone() {
        assertNull(jsonmapper.PlayerConfigJsonFactory.create().fromJsonString(
                "{\"file\": \"https://media.newsplatform.example/live/news-en/index.m3u8\", \"nextupoffset\": \"12.5%\"}"));
    }

    private static Player player(Activity live) {
        return ((PlayerView) live.findViewById(R.id.playerView)).getPlayer();
    }

    private static boolean playing(Activity live) {
        return live instanceof NativeVideoPlayActivity && player(live) != null && player(live).isPlaying();
    }
}
