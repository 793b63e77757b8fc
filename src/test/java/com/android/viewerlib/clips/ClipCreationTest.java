package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.clips.ClipGridAdapter;
import app.settings.ClipIds;
import app.viewer.plugin2.BitmapSize;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * Job 22: a signed-in reader clips part of the page an issue opens at (the site has clips on), with the caption typed; the clip lands in the stub
 * server's list of the reader's clips, the reader's clips screen of the issue lists it, and the reader deletes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipCreationTest {

    @Before
    public void chooseSite() throws Exception {
        AppTestSupport.chooseSite("news-en");
    }

    @Test
    public void clipsTheOpeningPageThenListsAndDeletesTheClip() throws Exception {
        new UserSession(RuntimeEnvironment.getApplication()).saveUser("reader-7", "7", "token-7", "Ada", "Reader",
                "ada@reader.example", "", "", false, "", "", "", "");
        AppRun run = AppRun.launch();
        // A reader who filled the title group's registration form (job 49) before.
        HttpURLConnection register = (HttpURLConnection) new URL("https://api.publisher.example/v1/customuserprofile/register").openConnection();
        register.setDoOutput(true);
        register.getOutputStream().write("session_key=reader-7&nick=herald&name=Ada&email=ada%40reader.example".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, register.getResponseCode());
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald 13 Dec");
        Activity reader = run.until(a -> a instanceof ImageViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof ImageViewerActivity);

        assertTrue("the opening page shows", await(() -> BitmapSize.height > 0));
        reader.findViewById(ClipIds.clipInitButton).performClick();
        run.until(a -> reader.findViewById(ClipIds.clipModeButton).isEnabled(), Duration.ofSeconds(5));
        reader.findViewById(ClipIds.clipCaptureButton).performClick();
        Activity create = run.until(a -> a instanceof CreateClipActivity, Duration.ofSeconds(10));
        // The reader types the caption in the screen's text field.
        editText(create.getWindow().getDecorView()).setText("Cycle lanes vote");
        create.findViewById(ClipIds.save_button).performClick();
        assertTrue("the clip is created", await(() -> clipsOf("reader-7").length() == 1));
        assertEquals("1010-p1", clipsOf("reader-7").getJSONObject(0).getString("page_key"));
        assertEquals("Cycle lanes vote", clipsOf("reader-7").getJSONObject(0).getString("caption"));
        assertTrue("the clip screen closes", await(create::isFinishing));

        reader.findViewById(ClipIds.clipsLayout).performClick();
        Activity clips = run.until(a -> a instanceof ClipsActivity, Duration.ofSeconds(10));
        StaggeredGridView grid = clips.findViewById(ClipIds.clips_grid);
        assertTrue("the issue's clip is listed", await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        ListAdapter listed = grid.getAdapter();
        ClipGridAdapter adapter = (ClipGridAdapter) (listed instanceof ClipGridAdapter ? listed : ((WrapperListAdapter) listed).getWrappedAdapter());
        adapter.getView(0, null, grid).findViewById(ClipIds.clip_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the clip is deleted", await(() -> adapter.getCount() == 0));
        assertEquals(0, clipsOf("reader-7").length());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JSONArray clipsOf(String session) {
        try (InputStream in = new URL("https://api.publisher.example/v1/clip/list/session_key/" + session).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("clips");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
