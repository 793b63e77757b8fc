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
import com.ralvotor.whitelabel.entity.FabricationModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.InterstitialAdManager;
import stubs.server.StubServers;

/**
 * The player screen's bottom banner is the config's sticky ad unit on Google Ad Manager;
 * an interstitial that gets no fill tells the screen once and falls back to one reload.
 */
@RunWith(RobolectricTestRunner.class)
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
        intent.putParcelableArrayListExtra("videos", galleryVideos(AppConfiguration.getInstance().websiteKey));
        intent.putExtra("PLAYLIST_NAME", "");
        VideoPlaylistActivity activity = Robolectric.buildActivity(VideoPlaylistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout banner = activity.findViewById(R.id.bottomBannerContainer);
        assertEquals(1, banner.getChildCount());
        assertEquals("/1234/demo/BAN_50_320_AND_home", ((AdManagerAdView) banner.getChildAt(0)).getAdUnitId());

        // One manager per process: this test's app starts without an earlier test's, as a new process does.
        java.lang.reflect.Field manager = InterstitialAdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        int[] failed = {0};
        InterstitialAdManager.getInstance().setListener(new InterstitialAdManager.InterstitialListener() {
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

    /** The site's gallery videos, read as the home's video carousel (FabricationSectionHolder) reads them. */
    static ArrayList<FabricationModel> galleryVideos(String websiteKey) throws Exception {
        String url = AppConfiguration.FABRICATED_API_URL + websiteKey + "/page/1/record/20";
        JSONArray data;
        try (InputStream in = new URL(url).openStream()) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
        ArrayList<FabricationModel> videos = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject video = data.getJSONObject(i);
            videos.add(new FabricationModel(video.optString("video_id"), video.optString("cover_image"), video.optString("title"),
                    video.optString("video_url"), video.optString("created_on"), video.optString("share_url")));
        }
        return videos;
    }
}
