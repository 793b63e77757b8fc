package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.settings.ClipIds;
import app.viewer.plugin.ThumbnailRequest;
import app.volume.CurrentVolume;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 21, page images: an issue tapped on its title's issues screen opens in the image reader at its first page, a tap on
 * the page shows the reader's bar and a second one hides it, and the reader turns to the next page (the site's e-paper
 * ads come every third swipe).
 */
@RunWith(RobolectricTestRunner.class)
public class PageImageReadingTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turnsThePagesOfAnIssue() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald 13 Dec");
        Activity reader = run.until(a -> a instanceof ImageViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof ImageViewerActivity);
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        assertTrue("the issue's three pages are in the pager", await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3));
        assertEquals("Morning Herald Epaper", ((TextView) reader.findViewById(ClipIds.titleText)).getText().toString());
        assertEquals(1, CurrentVolume.getCurrentPage());
        // A tap on the page shows the reader's bar with its words, a second tap hides it.
        tapPage(reader);
        AppTestSupport.assertReadableApart(reader.getWindow().getDecorView(), "Morning Herald Epaper", "Reading in light version", "[ 1/3 ]");
        tapPage(reader);
        assertFalse("the bar hides", reader.findViewById(ClipIds.titleText).isShown());

        pages.setCurrentItem(1);
        assertEquals(2, CurrentVolume.getCurrentPage());
        assertTrue("the page images are downloaded", await(() -> ThumbnailRequest.isCached(RuntimeEnvironment.getApplication(), 2)));
    }

    /** Taps the middle of the page the reader shows, as a finger does. */
    public static void tapPage(Activity reader) {
        View page = reader.findViewById(ClipIds.viewPager).findViewWithTag(CurrentVolume.getCurrentPage());
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = reader.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
