package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.feed.FabricationSectionHolder;
import stubs.server.StubServers;

/** Job 25: the feed's video carousel opens the playlist player on the tapped video; a tap on another row plays that one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCastContext.class, instrumentedPackages = "com.google.android.gms.cast.framework")
public class VideoPlaylistTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void playsTheTappedVideoAndThenAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, testsupport.AppTestSupport.loadConfig());
        ArrayList<FabricationModel> videos = galleryVideos(AppConfiguration.getInstance().websiteKey);
        assertEquals(4, videos.size());

        // What the carousel (FabricationPagerAdapter) sends for a tap on its first page.
        Intent intent = new Intent(app, VideoPlaylistActivity.class);
        intent.putParcelableArrayListExtra("videos", videos);
        intent.putExtra("PLAYLIST_NAME", "");
        VideoPlaylistActivity activity = Robolectric.buildActivity(VideoPlaylistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.titleText);
        assertEquals("River front cycle lanes: a first ride along the new route", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.playlistRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(activity.getVideoList().get(0).isPlaying());

        activity.onItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Inside the city's new metro depot", title.getText().toString());
        assertFalse(activity.getVideoList().get(0).isPlaying());
        assertTrue(activity.getVideoList().get(2).isPlaying());

        // The carousel itself (a home "fabrication" section's row) binds its layout and pages the site's videos.
        View row = LayoutInflater.from(activity).inflate(R.layout.frag_fabrication_layout, null);
        new FabricationSectionHolder(activity).bind(row, new Category("0", "Videos", "fabrication"));
        ViewPager pager = row.findViewById(R.id.epaperRV);
        testsupport.AppTestSupport.await(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
    }

    /** The site's gallery videos, read as the carousel (FabricationSectionHolder) reads them. */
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
