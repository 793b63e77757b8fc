package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 25: the drawer's Videos entry (news-uk) opens the all-videos screen; a tapped video plays in the playlist player with
 * the videos after it, and another tapped there plays in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-uk");
    }

    @After
    public void forgetConfig() throws Exception {
        AppTestSupport.forgetConfig();
    }

    @Test
    public void playsATappedVideoThenAnother() throws Exception {
        AppRun run = AppRun.launch();
        run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Coastal nations sign pact to protect fishing grounds"), Duration.ofSeconds(60));
        AppTestSupport.tapDrawerEntry(run, "Videos");
        Activity all = run.until(a -> a instanceof FabricateAllPostActivity && AppRun.texts(a).contains("Monsoon arrives early over the coast"), Duration.ofSeconds(30));
        tap(all, "Monsoon arrives early over the coast");

        Activity player = run.until(a -> a instanceof VideoPlaylistActivity, Duration.ofSeconds(30));
        assertTrue(player.toString(), player instanceof VideoPlaylistActivity);
        VideoPlaylistActivity playlist = (VideoPlaylistActivity) player;
        TextView title = player.findViewById(R.id.titleText);
        assertEquals("Monsoon arrives early over the coast", title.getText().toString());
        assertEquals(3, playlist.getVideoList().size());
        assertTrue(playlist.getVideoList().get(0).isPlaying());

        tap(player, "Inside the city's new metro depot");
        assertEquals("Inside the city's new metro depot", title.getText().toString());
        assertFalse(playlist.getVideoList().get(0).isPlaying());
        assertTrue(playlist.getVideoList().get(1).isPlaying());
    }
}
