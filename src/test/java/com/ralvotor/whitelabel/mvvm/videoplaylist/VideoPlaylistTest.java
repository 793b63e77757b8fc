package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The drawer's Videos entry (news-uk) opens the all-videos screen; a tapped video plays (the news server's MP4) in
 * the playlist player with the videos after it, another tapped there plays in its place, and the watch-later list (Room) keeps the one saved.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-uk");
    }

    @Test
    public void playsATappedVideoAndKeepsOneToWatchLater() throws Exception {
        AppRun run = AppRun.launch();
        run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Coastal nations sign pact to protect fishing grounds"), Duration.ofSeconds(60));
        AppTestSupport.tapDrawerEntry(run, "Videos");
        Activity all = run.until(a -> a instanceof FabricateAllPostActivity && AppRun.texts(a).contains("Monsoon arrives early over the coast"), Duration.ofSeconds(30));
        // Its row shows the video's cover picture (the news server's image) above the title.
        ImageView cover = ((View) AppTestSupport.find(all.getWindow().getDecorView(), "Monsoon arrives early over the coast").getParent()).findViewById(R.id.fabricate_cover);
        run.until(a -> cover.getDrawable() != null, Duration.ofSeconds(10));
        assertTrue("the cover shows", cover.getDrawable() != null && cover.getHeight() > 0);
        tap(all, "Monsoon arrives early over the coast");

        // The player plays the video from the news server's media (cdn.newsplatform.example/video/ID.mp4).
        Activity player = run.until(a -> a instanceof VideoPlaylistActivity && playing(a, "v502"), Duration.ofSeconds(30));
        assertTrue(player.toString(), player instanceof VideoPlaylistActivity && playing(player, "v502"));
        VideoPlaylistActivity playlist = (VideoPlaylistActivity) player;
        TextView title = player.findViewById(R.id.titleText);
        assertEquals("Monsoon arrives early over the coast", title.getText().toString());
        assertEquals(3, playlist.getVideoList().size());
        assertTrue(playlist.getVideoList().get(0).isPlaying());
        // Each of the player's buttons shows an icon or a word.
        for (int id : new int[] {R.id.exo_lock, R.id.exo_prev, R.id.exo_rew, R.id.exo_pause, R.id.exo_ffwd, R.id.play_next,
                R.id.exo_fullscreen, R.id.optionsButton, R.id.shareButton, R.id.whatsAppShareButton, R.id.watchLaterButton}) {
            assertTrue(String.valueOf(id), ((android.widget.ImageButton) player.findViewById(id)).getDrawable() != null);
        }

        tap(player, "Inside the city's new metro depot");
        assertEquals("Inside the city's new metro depot", title.getText().toString());
        assertFalse(playlist.getVideoList().get(0).isPlaying());
        assertTrue(playlist.getVideoList().get(1).isPlaying());
        run.until(a -> playing(a, "v503"), Duration.ofSeconds(10));
        assertTrue(playing(player, "v503"));

        // Saved to watch later, it is on the watch-later list (Room) the player's options open.
        player.findViewById(R.id.watchLaterButton).performClick();
        player.findViewById(R.id.optionsButton).performClick();
        View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        run.until(a -> AppTestSupport.find(options, "Watch later") != null, Duration.ofSeconds(5));
        AppTestSupport.tapListEntry(options, "Watch later");
        Activity watchLater = run.until(a -> a instanceof PlaylistActivity
                && AppRun.texts(a).contains("Inside the city's new metro depot"), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(watchLater).toString(), AppRun.texts(watchLater).contains("Inside the city's new metro depot"));
    }

    /**
     * In Dark Mode (the drawer's Settings) the home carousel's page dot stands apart from the dark section and from the
     * other dots (3:1), its white title reads on its block's ground laid over the lightest picture, white (4.5:1), and the
     * Videos screen's title reads on its dark toolbar (4.5:1).
     */
    @Test
    public void carouselDotAndVideosTitleReadInDarkMode() throws Exception {
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Coastal nations sign pact to protect fishing grounds"), Duration.ofSeconds(60));
        AppTestSupport.darkModeFromDrawer(run);
        Activity dark = run.until(a -> a != home && a instanceof MainActivityNewDesign
                && AppRun.texts(a).contains("Coastal nations sign pact to protect fishing grounds"), Duration.ofSeconds(30));
        // The first page's dot is the selected one.
        ViewGroup dots = dark.findViewById(R.id.ll_slider_icons);
        int selected = ((GradientDrawable) ((ImageView) dots.getChildAt(0)).getDrawable()).getColor().getDefaultColor();
        int other = ((GradientDrawable) ((ImageView) dots.getChildAt(1)).getDrawable()).getColor().getDefaultColor();
        int section = AppTestSupport.behind(dots);
        assertTrue(Integer.toHexString(selected) + " on " + Integer.toHexString(section) + " beside " + Integer.toHexString(other),
                ColorUtils.calculateContrast(selected, section) >= 3 && ColorUtils.calculateContrast(selected, other) >= 3);
        TextView carouselTitle = (TextView) AppTestSupport.find(dots.getRootView(), "Coastal nations sign pact to protect fishing grounds");
        Drawable block = ((View) carouselTitle.getParent()).getBackground();
        int onPicture = ColorUtils.compositeColors(block instanceof ColorDrawable ? ((ColorDrawable) block).getColor() : Color.TRANSPARENT, Color.WHITE);
        assertTrue(Integer.toHexString(carouselTitle.getCurrentTextColor()) + " on " + Integer.toHexString(onPicture),
                ColorUtils.calculateContrast(carouselTitle.getCurrentTextColor(), onPicture) >= 4.5);
        AppTestSupport.tapDrawerEntry(run, "Videos");
        Activity all = run.until(a -> a instanceof FabricateAllPostActivity && AppRun.texts(a).contains("Monsoon arrives early over the coast"), Duration.ofSeconds(30));
        TextView title = (TextView) AppTestSupport.find(all.findViewById(R.id.toolbar), "Photo Stories");
        int bar = AppTestSupport.behind(title);
        assertTrue(Integer.toHexString(title.getCurrentTextColor()) + " on " + Integer.toHexString(bar),
                ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 4.5);
    }

    private static boolean playing(Activity screen, String video) {
        Player player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayer();
        return player != null && player.isPlaying()
                && player.getCurrentMediaItem().playbackProperties.uri.toString().equals("https://cdn.newsplatform.example/video/" + video + ".mp4");
    }
}
