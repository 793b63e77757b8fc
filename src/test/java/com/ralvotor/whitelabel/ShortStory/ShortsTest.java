package com.ralvotor.whitelabel.ShortStory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.player.screen.JwPlayerFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 25, shorts: news-hi's shorts category (its tab) lists the shorts, each card showing its title; a tapped short opens the shorts
 * pager at it, its page playing the short's video in the site's shorts player (JW Player).
 */
@RunWith(RobolectricTestRunner.class)
public class ShortsTest {

    @Test
    public void aTappedShortPlaysInThePager() throws Exception {
        String short2 = "तट पर मानसून की पहली बारिश";
        AppRun run = AppTestSupport.launchHome("news-hi", "शहर में नई साइकिल लेन को मंज़ूरी");
        tap(run.current(), "शॉर्ट्स");
        Activity home = run.until(a -> AppRun.texts(a).contains(short2), Duration.ofSeconds(20));
        // The short's card in the two-column grid shows its whole title.
        View title = AppTestSupport.find(home.getWindow().getDecorView(), short2);
        Rect shown = new Rect();
        assertTrue("the title shows", title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth() && shown.height() == title.getHeight());
        tap(home, short2);
        Activity shorts = run.until(a -> a instanceof ShortsActivity && AppRun.texts(a).contains(short2), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(shorts).toString(), shorts instanceof ShortsActivity && AppRun.texts(shorts).contains(short2));
        Fragment page = null;
        for (Fragment each : ((FragmentActivity) shorts).getSupportFragmentManager().getFragments()) {
            page = each.isResumed() ? each : page;
        }
        assertTrue(String.valueOf(page), page instanceof JwPlayerFragment);
        assertEquals(short2, AppRun.texts(shorts).get(0));
    }
}
