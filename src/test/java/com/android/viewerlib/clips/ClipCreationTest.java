package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;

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

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.volume.CurrentVolume;
import app.volume.Payload;
import stubs.server.StubServers;

/** Job 22, create: a signed-in reader clips part of a page; the clip lands in the stub server's list of the reader's clips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipCreationTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void createsAClipOfThePageOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        Payload page = new Payload();
        page.setName("1011-p2");
        ArrayList<Payload> toc = new ArrayList<>();
        toc.add(new Payload());
        toc.add(page);
        CurrentVolume.setTocList(toc);
        // The extras ImageViewerActivity puts on the intent when the reader has cropped a page.
        Intent intent = new Intent(app, CreateClipActivity.class)
                .putExtra("userToken", "reader-7")
                .putExtra("cord", new RectF(0.1f, 0.2f, 0.5f, 0.6f))
                .putExtra("viewer_type", "image")
                .putExtra("current_page", 2);
        CreateClipActivity screen = Robolectric.buildActivity(CreateClipActivity.class, intent).setup().get();

        screen.findViewById(ClipIds.save_button).performClick();

        JSONArray clips = new JSONArray();
        for (int i = 0; i < 200 && clips.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            clips = clipsOf("reader-7");
        }
        assertEquals(1, clips.length());
        assertEquals("1011-p2", clips.getJSONObject(0).getString("page_key"));
        assertEquals("0.1", clips.getJSONObject(0).getString("x0"));
        await(() -> screen.isFinishing());
        assertTrue("the screen closes once the clip is created", screen.isFinishing());
    }

    static JSONArray clipsOf(String session) throws Exception {
        try (InputStream in = new URL("https://api.publisher.example/v1/clip/list/session_key/" + session).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("clips");
        }
    }
}
