package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PageImageReadingTest;
import com.android.viewerlib.externalprojects.CropImageRwView;
import com.etsy.android.grid.StaggeredGridView;
import com.ralvotor.whitelabel.EPaper.CustomFormTest;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.clips.ClipBookLoader;
import app.settings.ClipIds;
import app.viewer.plugin2.BitmapSize;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A reader signed in from news-uk's drawer opens an issue from its E-Paper entry and clips part of the page it
 * opens at twice (the site has clips on), each with the caption typed, the first under the first category and with the frame
 * dragged to the page's edge; the clips land in the stub server's list of the reader's clips, the reader's clips screen of the issue lists them
 * side by side, and the reader deletes one with its delete button there.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipCreationTest {

    @Test
    public void clipsTheOpeningPageThenListsAndDeletesTheClip() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        AppTestSupport.signInFromDrawer(run, "vikram.s", "monsoon-2026");
        String session = new UserPreferences(RuntimeEnvironment.getApplication()).getSessionKey();
        CustomFormTest.openIssueRegistered(run, "Morning Herald 13 Dec", "Vikram Sen", "vikram.s@mail.example");
        Activity reader = run.until(a -> a instanceof ImageViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof ImageViewerActivity);

        assertTrue("the opening page shows", await(() -> BitmapSize.height > 0));
        // A tap on the page shows the reader's bar; its clip button opens the crop frame, which stays for the next clip.
        PageImageReadingTest.tapPage(reader);
        assertTrue("the clip button shows", reader.findViewById(ClipIds.clipInitButton).isShown());
        reader.findViewById(ClipIds.clipInitButton).performClick();
        run.until(a -> reader.findViewById(ClipIds.clipModeButton).isEnabled(), Duration.ofSeconds(5));
        // The reader drags the frame by half the page's width, past the page's right edge: it stops there whole.
        CropImageRwView frame = reader.findViewById(ClipIds.cropImageView);
        long now = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 2 * x, y, 0));
        for (String caption : new String[]{"Cycle lanes vote", "Council budget"}) {
            assertTrue("the Clip button shows", reader.findViewById(ClipIds.clipCaptureButton).isShown());
            reader.findViewById(ClipIds.clipCaptureButton).performClick();
            Activity create = run.until(a -> a instanceof CreateClipActivity && !a.isFinishing(), Duration.ofSeconds(10));
            // The reader types the caption in the screen's text field, and files the first clip under the first category.
            editText(create.getWindow().getDecorView()).setText(caption);
            if (caption.equals("Cycle lanes vote")) {
                assertTrue("the categories show", await(() -> AppTestSupport.find(create.getWindow().getDecorView(), "News") != null));
                AppTestSupport.find(create.getWindow().getDecorView(), "News").performClick();
            }
            create.findViewById(ClipIds.save_button).performClick();
            assertTrue("the clip screen closes", await(create::isFinishing));
        }
        assertTrue("the clips are created", await(() -> clipsOf(session).length() == 2));
        JSONObject first = clipsOf(session).getJSONObject(0);
        assertEquals("1010-p1", first.getString("page_key"));
        assertEquals("Cycle lanes vote", first.getString("caption"));
        assertEquals("1", first.getString("category_id"));
        // The dragged frame kept its width of half the page, up to the page's right edge.
        assertEquals(0.5, Double.parseDouble(first.getString("x0")), 0.01);
        assertEquals(1.0, Double.parseDouble(first.getString("x1")), 0.01);

        // The crop frame's Cancel closes it; the bar's menu button opens the menu with the Clips row.
        reader.findViewById(ClipIds.clipModeButton).performClick();
        run.until(a -> reader.findViewById(ClipIds.menuToggleButton).isShown(), Duration.ofSeconds(5));
        reader.findViewById(ClipIds.menuToggleButton).performClick();
        assertTrue("the Clips row shows", reader.findViewById(ClipIds.clipsLayout).isShown());
        reader.findViewById(ClipIds.clipsLayout).performClick();
        Activity clips = run.until(a -> a instanceof ClipsActivity && ((StaggeredGridView) a.findViewById(ClipIds.clips_grid)).getChildCount() == 2,
                Duration.ofSeconds(10));
        StaggeredGridView grid = clips.findViewById(ClipIds.clips_grid);
        assertEquals("the issue's clips are listed", 2, grid.getChildCount());
        View heading = AppTestSupport.find(clips.getWindow().getDecorView(), "Clips");
        assertTrue("the screen's title shows", heading != null && heading.getHeight() > 0);
        // Side by side in the grid's two columns, not drawn over each other.
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
        View delete = grid.getChildAt(0).findViewById(ClipIds.clip_delete);
        assertTrue("the delete button shows", delete.isShown());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the clip is deleted", await(() -> grid.getAdapter().getCount() == 1));
        assertEquals(1, clipsOf(session).length());
        assertEquals("Council budget", clipsOf(session).getJSONObject(0).getString("caption"));

        // The clip left opens in the gallery, whose share hands its image on through the app's file provider, not as a file link.
        grid.getChildAt(0).findViewById(ClipIds.clip_thumb).performClick();
        Activity gallery = run.until(a -> a instanceof RWClipGalleryActivity, Duration.ofSeconds(10));
        shadowOf(gallery).clickMenuItem(ClipIds.menuShare);
        Uri image = ((Intent) shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        try (InputStream in = gallery.getContentResolver().openInputStream(image)) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void readsAClipbookUnderItsOwnNameAndId() throws Exception {
        ClipBook book = ClipBookLoader.parseClipBook(new JSONObject("{\"clipbook_id\":\"7\",\"name\":\"Local politics\","
                + "\"slug\":\"local-politics\",\"description\":\"\",\"category_id\":\"1\",\"already_added\":false,"
                + "\"total_clips\":\"2\",\"category_name\":\"News\",\"latest_clip_thumburl\":\"\"}"));
        assertEquals("Local politics", book.getName());
        assertEquals("7", book.getClipBookId());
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
