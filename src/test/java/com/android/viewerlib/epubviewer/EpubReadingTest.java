package com.android.viewerlib.epubviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.settings.ClipIds;
import start.AppRun;
import testsupport.AppTestSupport;

/** Job 21, EPUB: an EPUB issue tapped on its title's issues screen opens in the EPUB reader, which shows its first chapter and its buttons apart. */
@RunWith(RobolectricTestRunner.class)
public class EpubReadingTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    public void readsAnEpubIssue() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald Weekend Magazine");
        Activity reader = run.until(a -> a instanceof EpubViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof EpubViewerActivity);

        TextView chapter = reader.findViewById(ClipIds.chapter_text);
        assertTrue("the first chapter is shown", await(() -> "Cover story".contentEquals(chapter.getText())));
        assertEquals("Morning Herald Weekend Magazine", ShadowToast.getTextOfLatestToast());
        // Its buttons each show their own placeholder, a word on a coloured shape.
        Set<Object> images = new HashSet<>();
        for (int id : new int[] {ClipIds.bookmark_button, ClipIds.menu_button, ClipIds.previous_button, ClipIds.next_button}) {
            Drawable image = ((ImageButton) reader.findViewById(id)).getDrawable();
            assertTrue(image != null && images.add(image.getConstantState()));
        }
    }
}
