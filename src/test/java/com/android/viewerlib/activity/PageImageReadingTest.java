package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
 * Page images: an issue tapped on its title's issues screen opens in the image reader at its first page, a tap on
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
        Activity reader = openIssue();
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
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

    /**
     * At its fitted size the page turns under a swipe; zoomed by a pinch, a sideways drag moves it up to its edge and
     * neither turns the page nor toggles the bar, and from that edge the next swipe turns the page back.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void movesAZoomedPageWithinItsEdges() throws Exception {
        Activity reader = openIssue();
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        swipe(reader, 300, 40);
        assertEquals("a swipe turns the fitted page", 1, pages.getCurrentItem());
        ImageView page = pages.findViewWithTag(2);
        assertTrue(await(() -> page.getDrawable() != null));
        touch(reader, MotionEvent.ACTION_DOWN, 150, 290);
        touch(reader, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 290, 210, 350);
        for (int d = 80; d <= 160; d += 80) {
            touch(reader, MotionEvent.ACTION_MOVE, 180 - d, 320 - d, 180 + d, 320 + d);
        }
        touch(reader, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20, 160, 340, 480);
        touch(reader, MotionEvent.ACTION_UP, 20, 160);
        RectF zoomed = shown(page);
        swipe(reader, 60, 310);
        RectF moved = shown(page);
        // The page follows the finger (40 px down) but goes no further right than its left edge.
        assertTrue(zoomed + " -> " + moved, zoomed.left < -100 && Math.abs(moved.left) < 1 && moved.right > page.getWidth()
                && Math.abs(moved.top - zoomed.top - 40) < 1 && moved.bottom > page.getHeight());
        assertEquals("the drag moves the page, not the pager", 1, pages.getCurrentItem());
        assertFalse("the drag is no tap", reader.findViewById(ClipIds.titleText).isShown());
        swipe(reader, 60, 310);
        assertEquals("from its edge the page turns", 0, pages.getCurrentItem());
    }

    /** The HD library's download that fails (the e-paper server has no such file) tells the reader nothing: no "downloaded" broadcast. */
    @Test
    public void aFailedHdLibraryDownloadIsNotReportedAsDone() throws Exception {
        stubs.server.StubServers.start();
        Intent start = new Intent().putExtra("volume_id", "1011").putExtra("so_path", "https://epaper.example/hd/");
        DownloadServiceHDVIEWER service = Robolectric.buildService(DownloadServiceHDVIEWER.class, start).create().startCommand(0, 1).get();
        assertTrue("the download ends", await(() -> shadowOf(service).isStoppedBySelf()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> "com.android.viewerlib.broadcasts.SODownloadedReceiver".equals(sent.getAction())));
    }

    /** From the app's start, the issue tapped on its title's issues screen: the image reader, with the issue's three pages. */
    private static Activity openIssue() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald 13 Dec");
        Activity reader = run.until(a -> a instanceof ImageViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof ImageViewerActivity);
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        assertTrue("the issue's three pages are in the pager", await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3));
        return reader;
    }

    private static RectF shown(ImageView page) {
        RectF bounds = new RectF(page.getDrawable().getBounds());
        page.getImageMatrix().mapRect(bounds);
        return bounds;
    }

    /** A one-finger drag across the middle of the reader, from x to x. */
    private static void swipe(Activity reader, float from, float to) {
        for (int i = 0; i <= 4; i++) {
            touch(reader, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 320 + 10 * i);
        }
        touch(reader, MotionEvent.ACTION_UP, to, 360);
        // Robolectric draws no frames: the pager settles as each frame's draw scrolls it (View.computeScroll).
        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        for (int frame = 0; frame < 100 && pages.getScrollX() % pages.getWidth() != 0; frame++) {
            pages.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** One touch event on the reader's window, with a finger at each x, y pair. */
    private static void touch(Activity reader, int action, float... xy) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
