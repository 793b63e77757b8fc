package com.ralvotor.whitelabel.ShortStory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.player.screen.JwPlayerFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import player.CastHelper;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Shorts: news-hi's shorts category (its tab) lists the shorts, each card showing its title; a tapped short opens the shorts
 * pager at it, its page playing the short's video in the site's shorts player (JW Player); a swipe plays the next short.
 * news-tab's shorts play in the YouTube player.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortsTest {

    @Test
    public void aTappedShortPlaysInThePagerAndASwipePlaysTheNext() throws Exception {
        String short1 = "नदी किनारे की नई साइकिल लेन पर एक मिनट";
        String short2 = "तट पर मानसून की पहली बारिश";
        AppRun run = AppTestSupport.launchHome("news-hi", "शहर में नई साइकिल लेन को मंज़ूरी");
        tap(run.current(), "शॉर्ट्स");
        Activity home = run.until(a -> AppRun.texts(a).contains(short1), Duration.ofSeconds(20));
        // The short's card in the two-column grid shows its whole title.
        View title = AppTestSupport.find(home.getWindow().getDecorView(), short1);
        Rect shown = new Rect();
        assertTrue("the title shows", title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth() && shown.height() == title.getHeight());
        // A title cut at the config's line limit ends in an ellipsis.
        assertEquals(TextUtils.TruncateAt.END, ((TextView) title).getEllipsize());
        tap(home, short1);
        Activity shorts = run.until(a -> a instanceof ShortsActivity && AppRun.texts(a).contains(short1), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(shorts).toString(), shorts instanceof ShortsActivity && AppRun.texts(shorts).contains(short1));
        JwPlayerFragment page = shownPage(shorts);
        assertEquals(short1, AppRun.texts(shorts).get(0));
        // Its video (the news server's MP4) plays in the page's JW player.
        assertTrue("the short plays", AppTestSupport.jwPlays(run, player(page)));

        // A swipe up shows the next short, which plays.
        ViewPager2 pager = shorts.findViewById(R.id.vpStory);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        run.until(a -> shownPage(a) != page, Duration.ofSeconds(10));
        JwPlayerFragment next = shownPage(shorts);
        assertEquals(short2, ((TextView) next.requireView().findViewById(R.id.tvJwTitle)).getText().toString());
        assertTrue("the next short plays", AppTestSupport.jwPlays(run, player(next)));
    }

    /** news-tab plays its shorts in the YouTube player: its shorts screen that the system rebuilds after it ended the app's process shows the category's video again. */
    @Test
    public void youtubeShortsRebuiltAfterTheProcessEndedShowTheirVideo() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-tab", "City council approves new cycle lanes along the river front");
        Helper.openShortsByCategory(run.current(), "101");
        Intent intent = run.until(a -> a instanceof ShortsActivity && videos(a) > 0, Duration.ofSeconds(20)).getIntent();
        ActivityController<ShortsActivity> first = Robolectric.buildActivity(ShortsActivity.class, intent).setup();
        run.until(a -> videos(first.get()) > 0, Duration.ofSeconds(20));
        ShortsActivity again = AppTestSupport.rebuiltAfterTheProcessEnded(first, ShortsActivity.class, intent);
        run.until(a -> videos(again) > 0, Duration.ofSeconds(20));
        assertEquals(1, videos(again));
    }

    /** The number of videos in the YouTube shorts pager. */
    private static int videos(Activity shorts) {
        ViewPager2 pager = shorts.findViewById(R.id.vpYoutubeShorts);
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getItemCount() : 0;
    }

    /** The pager's shown (resumed) page. */
    private static JwPlayerFragment shownPage(Activity shorts) {
        Fragment page = null;
        for (Fragment each : ((FragmentActivity) shorts).getSupportFragmentManager().getFragments()) {
            page = each.isResumed() ? each : page;
        }
        assertTrue(String.valueOf(page), page instanceof JwPlayerFragment);
        return (JwPlayerFragment) page;
    }

    private static CastHelper player(Fragment page) {
        return ((JWPlayerView) page.requireView().findViewById(R.id.jwPlayerView)).getPlayer();
    }
}
