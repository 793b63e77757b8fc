package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.ClipIds;
import app.viewer.plugin.ThumbnailRequest;
import app.volume.CurrentVolume;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 21, page images: an issue tapped on its title's issues screen opens in the image reader at its first page, and
 * the reader turns to the next page (the site's e-paper ads come every third swipe).
 */
@RunWith(RobolectricTestRunner.class)
public class PageImageReadingTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    public void turnsThePagesOfAnIssue() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald 13 Dec");
        Activity reader = run.until(a -> a instanceof ImageViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof ImageViewerActivity);
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        assertTrue("the issue's three pages are in the pager", await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3));
        assertEquals("Morning Herald Epaper", ((TextView) reader.findViewById(ClipIds.titleText)).getText().toString());
        assertEquals(1, CurrentVolume.getCurrentPage());

        pages.setCurrentItem(1);
        assertEquals(2, CurrentVolume.getCurrentPage());
        assertTrue("the page images are downloaded", await(() -> ThumbnailRequest.isCached(RuntimeEnvironment.getApplication(), 2)));
    }
}
