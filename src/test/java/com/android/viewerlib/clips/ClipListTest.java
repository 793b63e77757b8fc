package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.clips.ClipGridAdapter;
import app.settings.AppConfig;
import app.settings.ClipIds;
import stubs.server.StubServers;

/** Job 22, list and delete: the clips of an issue are listed from the stub server, and a signed-in reader deletes one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipListTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void listsAnIssuesClipsAndDeletesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        AppConfig.getInstance().doLogin(app, "reader-9");
        // Picasso takes its context from its content provider, which the platform starts with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        create("reader-9", "1021-p2");

        ClipsActivity screen = Robolectric.buildActivity(ClipsActivity.class,
                new Intent(app, ClipsActivity.class).putExtra("v_id", "1021")).setup().get();
        StaggeredGridView grid = screen.findViewById(ClipIds.clips_grid);
        assertTrue("the issue's clip is listed", await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));

        ListAdapter listed = grid.getAdapter();
        ClipGridAdapter clips = (ClipGridAdapter) (listed instanceof ClipGridAdapter ? listed
                : ((android.widget.WrapperListAdapter) listed).getWrappedAdapter());
        View item = clips.getView(0, null, grid);
        item.findViewById(ClipIds.clip_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("the clip is deleted", await(() -> clips.getCount() == 0));
        assertEquals(0, ClipCreationTest.clipsOf("reader-9").length());
    }

    private static void create(String session, String pageKey) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.publisher.example/v1/clip/create").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("session_key=" + session + "&page_key=" + pageKey + "&x0=0.1&y0=0.2&x1=0.5&y1=0.6").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

}
