package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.AdRequestLog;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.torneren.ads.rtb.BannerAdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.InterstitialAdManager;
import start.AppRun;

/**
 * From the app's start, with the stub site's ad config: the splash starts the interstitial
 * clock; the home screen shows the sticky banner and loads the interstitial, its feed's top and
 * listing banners and its native ads; a tapped story shows the story's sticky banner, initialises
 * the mediation SDK with the config's sdk_key, whose banner container gets the SDK's 300x250 banner
 * from the stub mediation server, its finished page asks for the story's native unit, and the first
 * swipe asks for the interstitial again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdPlacementsTest {

    @Before
    public void chooseSite() {
        new StoryDetailTest().chooseSite();
    }

    private static long interstitialRequests() {
        return AdRequestLog.AD_UNITS.stream().filter("/1234/demo/INT_AND_home"::equals).count();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void placementsFromSplashToStory() throws Exception {
        String title = "City council approves new cycle lanes along the river front";
        AdRequestLog.AD_UNITS.clear();
        AppRun run = StoryDetailTest.home(title);
        Activity home = run.current();
        SharedPreferences clock = home.getSharedPreferences(InterstitialAdManager.class.getName(), Context.MODE_PRIVATE);
        assertTrue(clock.getLong("INTERSTITIAL_TIME_SAVED", 0) > 0);

        ViewGroup bottom = home.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        assertEquals("/1234/demo/BAN_50_320_AND_home", ((AdManagerAdView) bottom.getChildAt(0)).getAdUnitId());
        assertTrue(AdRequestLog.AD_UNITS.toString(), interstitialRequests() > 0);
        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("/1234/demo/BAN_50_320_AND_top"));
        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("/1234/demo/BAN_250_300_AND_listing"));
        run.until(a -> AdRequestLog.AD_UNITS.contains("/1234/demo/NAT_AND_listing"), Duration.ofSeconds(10));
        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("/1234/demo/NAT_AND_listing"));

        testsupport.AppTestSupport.tap(home, title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && AppRun.texts(a).contains(title), Duration.ofSeconds(30));
        ViewGroup sticky = story.findViewById(R.id.llAdSticky);
        assertEquals("/1234/demo/BAN_50_320_AND_story", ((AdManagerAdView) sticky.getChildAt(0)).getAdUnitId());
        ViewGroup mediation = StoryDetailTest.page(story, title).getView().findViewById(R.id.torneren_ad_view_top);
        run.until(a -> mediation.getChildCount() > 0, Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, mediation.getVisibility());
        assertEquals(BannerAdView.class, mediation.getChildAt(0).getClass());
        // The story's banner is the 300x250 its page asks for, from its first ad on.
        assertTrue(shadowOf((android.webkit.WebView) mediation.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Stub banner 300x250"));
        // Its page done (the test finishes it: Robolectric's web view renders nothing) and all on screen, the story asks for its native unit.
        android.webkit.WebView body = StoryDetailTest.page(story, title).getView().findViewById(R.id.storyWebView);
        run.until(a -> shadowOf(body).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(10));
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        run.until(a -> AdRequestLog.AD_UNITS.contains("/1234/demo/NAT_AND_story"), Duration.ofSeconds(10));
        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("/1234/demo/NAT_AND_story"));

        long before = interstitialRequests();
        // A swiped-to page starts its audio player, which holds no audio: on a device that is an error
        // callback (Robolectric's default fails instead).
        for (Fragment page : ((StoryDetailActivity) story).getSupportFragmentManager().getFragments()) {
            if (page instanceof StoryDetailFragment) {
                shadowOf(((StoryDetailFragment) page).audioPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        }
        ((StoryDetailActivity) story).viewPager.setCurrentItem(1);
        run.until(a -> interstitialRequests() > before, Duration.ofSeconds(10));
        assertTrue(AdRequestLog.AD_UNITS.toString(), interstitialRequests() > before);
    }

    /** news-uk's ad config has the auxiliary option on: the home's interstitial, not filled (no fill), is asked for again. */
    @Test
    public void unfilledInterstitialIsAskedForAgainWithTheAuxiliaryOption() throws Exception {
        // A new process has no interstitial manager yet: an earlier test's would have spent its fallback.
        java.lang.reflect.Field manager = InterstitialAdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        AdRequestLog.AD_UNITS.clear();
        AppRun run = testsupport.AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        run.until(a -> interstitialRequests() >= 2, Duration.ofSeconds(10));
        assertTrue(AdRequestLog.AD_UNITS.toString(), interstitialRequests() >= 2);
    }
}
