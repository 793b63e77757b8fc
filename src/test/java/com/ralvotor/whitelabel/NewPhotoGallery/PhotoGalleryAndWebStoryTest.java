package com.ralvotor.whitelabel.NewPhotoGallery;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import network.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 14: a photos story of a category listing opens the photo gallery on that story, and a web
 * story opens the web-story pager on the story's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAndWebStoryTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @After
    public void forgetConfig() throws Exception {
        testsupport.AppTestSupport.forgetConfig();
    }

    @Test
    public void listingOpensTheGalleryAndTheWebStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-en");
        AtomicReference<Boolean> configLoaded = new AtomicReference<>();
        AppConfiguration.getInstance(app).refreshConfig(configLoaded::set);
        await(() -> configLoaded.get() != null);

        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson("https://newsplatform.example/v3/post/listposts/token/wk-en/cid/109/page/1/record/10/object/full",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);
        JSONArray data = ((JSONObject) answer.get()).getJSONArray("data");
        ArrayList<NewsStory> stories = new ArrayList<>();
        int photos = -1;
        int webStory = -1;
        for (int i = 0; i < data.length(); i++) {
            NewsStory story = new NewsStory(data.getJSONObject(i));
            stories.add(story);
            if ("photos".equals(story.postType)) photos = i;
            if ("web_story".equals(story.postType)) webStory = i;
        }
        assertTrue(photos >= 0 && webStory >= 0);

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Helper.openStoryDetail(home, stories, photos, 2, null, 1, "Home");
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, galleryIntent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        // Only the listing's photos stories are paged, opened at the tapped one.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        Helper.openStoryDetail(home, stories, webStory, 2, null, 1, "Home");
        Intent webIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebStoryActivity.class.getName(), webIntent.getComponent().getClassName());
        WebStoryActivity web = Robolectric.buildActivity(WebStoryActivity.class, webIntent).setup().get();
        ViewPager webPager = web.findViewById(R.id.viewPagerWebStory);
        assertEquals(stories.size(), webPager.getAdapter().getCount());
        assertEquals(webStory, webPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = null;
        for (int i = 0; i < webPager.getChildCount(); i++) {
            WebView each = (WebView) webPager.getChildAt(i);
            if (stories.get(webStory).shareUrl.equals(shadowOf(each).getLastLoadedUrl())) page = each;
        }
        assertNotNull("no page loads " + stories.get(webStory).shareUrl, page);
    }
}
