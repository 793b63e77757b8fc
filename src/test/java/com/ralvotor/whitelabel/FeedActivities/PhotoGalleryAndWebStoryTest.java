package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.StoryDetailTest.home;
import static testsupport.AppTestSupport.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.AppRun;

/**
 * On the UK edition's home, the archive section's photos story opens the photo gallery on
 * that story, and its web story opens the web-story pager on the story's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAndWebStoryTest {

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listingOpensTheGalleryAndTheWebStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-uk").commit();
        app.getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
        String photosTitle = "In pictures: the first tram line";
        String webTitle = "Web story: a day on the tram";
        AppRun run = home(photosTitle);
        Activity main = run.current();

        tap(main, photosTitle);
        Activity gallery = run.until(a -> a instanceof PhotoGalleryActivity, Duration.ofSeconds(10));
        assertEquals(PhotoGalleryActivity.class, gallery.getClass());
        ViewPager pager = gallery.findViewById(R.id.galleryViewPager);
        // Only the listing's photos stories are paged, opened at the tapped one.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Its page shows the photo's counter, the story's title and the photo's caption.
        testsupport.AppTestSupport.assertReadableApart(pager, "1/2", photosTitle, "The tram depot on opening day");
        // Its back button shows an arrow (its tip shown, its corner clear), not a filled square.
        Bitmap back = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Drawable arrow = ((ImageView) pager.findViewById(R.id.backIV)).getDrawable();
        arrow.setBounds(0, 0, 24, 24);
        arrow.draw(new Canvas(back));
        assertTrue(Color.alpha(back.getPixel(5, 12)) > 0 && Color.alpha(back.getPixel(21, 2)) == 0);
        // A swipe to the second photo, which has no caption, shows its counter and no caption of the first.
        ViewPager photos = pager.findViewById(R.id.pager);
        photos.beginFakeDrag();
        photos.fakeDragBy(-photos.getWidth() * 0.6f);
        photos.endFakeDrag();
        testsupport.AppTestSupport.assertReadableApart(pager, "2/2", photosTitle);
        assertEquals("", ((TextView) pager.findViewById(R.id.imageCaption)).getText().toString());

        tap(main, webTitle);
        Activity web = run.until(a -> a instanceof WebStoryActivity, Duration.ofSeconds(10));
        assertEquals(WebStoryActivity.class, web.getClass());
        ArrayList<NewsStory> stories = StoryListHolder.getData();
        int webStory = -1;
        for (int i = 0; i < stories.size(); i++) {
            if ("web_story".equals(stories.get(i).postType)) webStory = i;
        }
        assertTrue(webStory >= 0);
        assertEquals(webTitle, stories.get(webStory).title);
        ViewPager webPager = web.findViewById(R.id.viewPagerWebStory);
        assertEquals(stories.size(), webPager.getAdapter().getCount());
        assertEquals(webStory, webPager.getCurrentItem());
        // The story's pages fill the screen.
        assertEquals(web.findViewById(android.R.id.content).getHeight(), webPager.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = null;
        for (int i = 0; i < webPager.getChildCount(); i++) {
            WebView each = (WebView) webPager.getChildAt(i);
            if (stories.get(webStory).shareUrl.equals(shadowOf(each).getLastLoadedUrl())) page = each;
        }
        assertNotNull("no page loads " + stories.get(webStory).shareUrl, page);
    }
}
