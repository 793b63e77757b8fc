package com.android.viewerlib.epubviewer;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import app.settings.AppConfig;
import app.settings.ClipIds;
import stubs.server.StubServers;

/** Job 21, EPUB: the reader downloads a free issue's EPUB archive from the stub server and shows its first chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpubReadingTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void readsAFreeIssueAsEpub() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        Intent intent = new Intent(app, EpubViewerActivity.class).putExtra("volume_id", "1012");
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, intent).setup().get();

        TextView chapter = reader.findViewById(ClipIds.chapter_text);
        assertTrue("the first chapter is shown", await(() -> "Cover story".contentEquals(chapter.getText())));
        assertEquals("Morning Herald Weekend Magazine", ShadowToast.getTextOfLatestToast());
    }

}
