package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import app.settings.AppConfig;
import app.settings.ClipIds;
import app.viewer.plugin.ThumbnailRequest;
import common.CacheClearable;
import stubs.server.StubServers;

/** Job 21, page images: the image reader loads a free issue's page meta from the stub server and pages through its downloaded page images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageImageReadingTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void readsAFreeIssueAsPageImages() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        CacheClearable issue = CacheClearable.create("1021", "Evening Star 14 Dec", "", "", "image", "102", "Evening Star Epaper", "0");
        Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("document", issue).putExtra("current_page_no", 1);
        ImageViewerActivity reader = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

        ViewPager pages = reader.findViewById(ClipIds.viewPager);
        assertTrue("both pages are in the pager", await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        assertEquals("Evening Star Epaper", ((TextView) reader.findViewById(ClipIds.titleText)).getText().toString());
        assertTrue("the page images are downloaded", await(() -> ThumbnailRequest.isCached(app, 1) && ThumbnailRequest.isCached(app, 2)));
    }

}
