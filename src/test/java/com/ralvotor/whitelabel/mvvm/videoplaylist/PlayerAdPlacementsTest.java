package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.InterstitialAdManager;
import stubs.server.StubServers;

/**
 * Job 41: the player screen's bottom banner is the config's sticky ad unit on Google Ad Manager;
 * an interstitial that gets no fill tells the screen once and falls back to one reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCastContext.class, instrumentedPackages = "com.google.android.gms.cast.framework")
public class PlayerAdPlacementsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void bannerFromConfigAndInterstitialFallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, testsupport.AppTestSupport.loadConfig());
        Intent intent = new Intent(app, VideoPlaylistActivity.class);
        intent.putParcelableArrayListExtra("videos", VideoPlaylistTest.galleryVideos(AppConfiguration.getInstance().websiteKey));
        intent.putExtra("PLAYLIST_NAME", "");
        VideoPlaylistActivity activity = Robolectric.buildActivity(VideoPlaylistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout banner = activity.findViewById(R.id.bottomBannerContainer);
        assertEquals(1, banner.getChildCount());
        assertEquals("/1234/demo/BAN_50_320_AND_home", ((AdManagerAdView) banner.getChildAt(0)).getAdUnitId());

        int[] failed = {0};
        InterstitialAdManager.getInstance().setListener(new InterstitialAdManager.InterstitialListener2() {
            @Override
            public void onAdFailed() {
                failed[0]++;
            }

            @Override
            public void onAdClosed() {
            }
        });
        InterstitialAdManager.getInstance().loadInterstitial(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed[0]);
    }
}
