package com.android.viewerlib.epubviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.CustomFormTest;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutTest;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfBrowseTest;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.ClipIds;
import epub.storage.FileUtils;
import start.AppRun;
import testsupport.AppTestSupport;

/** EPUB: an EPUB issue tapped on its title's issues screen opens in the EPUB reader, which shows its first chapter and its buttons apart. */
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
        Activity reader = firstChapter(run);
        assertEquals("Morning Herald Weekend Magazine", ShadowToast.getTextOfLatestToast());
        // Its buttons each show their own placeholder, a word on a coloured shape.
        Set<Object> images = new HashSet<>();
        for (int id : new int[] {ClipIds.bookmark_button, ClipIds.menu_button, ClipIds.previous_button, ClipIds.next_button}) {
            Drawable image = ((ImageButton) reader.findViewById(id)).getDrawable();
            assertTrue(image != null && images.add(image.getConstantState()));
        }
    }

    /**
     * An issue whose earlier download broke off after its address was stored opens again from that address, and the
     * download is kept with the issue in the app's storage.
     */
    @Test
    public void reopensAnIssueWhoseDownloadBrokeOff() throws Exception {
        AppRun run = AppRun.launch();
        Activity issues = ShelfBrowseTest.openTitleIssues(run);
        File stored = new File(FileUtils.ensureDir(issues, "1012/epub"), FileUtils.hashBookUrl("1012") + ".json");
        Files.write(stored.toPath(), "https://ebookstore.example/read/pagesapi/epub/file/1012.rwb".getBytes());
        tap(issues, "Morning Herald Weekend Magazine");
        firstChapter(run);
        assertNotNull("the issue is kept with the book", FileUtils.getEpubFile(issues, "1012"));
    }

    /**
     * The reader's Menu button opens the menu each time, also after it was closed and after a row of it was used; the
     * menu's Preferences sheet shows its rows' words, and its Share row offers the issue to share.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuOpensEachTime() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald Weekend Magazine");
        Activity reader = firstChapter(run);

        View menu = openMenu(reader);
        reader.findViewById(ClipIds.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the menu closes", menu.isAttachedToWindow());
        AppTestSupport.tapListEntry(openMenu(reader), "Preferences");
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppTestSupport.assertReadableApart(sheet, "Add to shelf", "Share", "Normal", "Night", "Sepia");
        ((View) AppTestSupport.find(sheet, "Share").getParent()).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowDialog.getLatestDialog().dismiss();
        openMenu(reader);
    }

    /**
     * A reader signed in from news-uk's drawer opens the free EPUB issue from its E-Paper entry and, in the menu's
     * Preferences, taps Add to shelf, then Yes: the reader says it was added, and the issue is on the reader's shelf.
     */
    @Test
    public void addsTheIssueToTheShelf() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        AppTestSupport.signInFromDrawer(run, "asha.rao", "river-front-12");
        String session = new UserPreferences(RuntimeEnvironment.getApplication()).getSessionKey();
        CustomFormTest.openIssueRegistered(run, "Morning Herald Weekend Magazine", "Asha Rao", "asha.rao@mail.example");
        Activity reader = firstChapter(run);
        assertFalse(CheckoutTest.onShelf(session, "1012"));

        AppTestSupport.tapListEntry(openMenu(reader), "Preferences");
        shadowOf(Looper.getMainLooper()).idle();
        ((View) AppTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to shelf").getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(await(() -> "Successfully Added in Shelf.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(CheckoutTest.onShelf(session, "1012"));
    }

    /**
     * A reader who is not signed in taps Add to shelf in the menu's Preferences, then Login in the dialog that says so: the
     * app names no login screen for the reader, so the dialog closes and the issue stays open.
     */
    @Test
    public void addToShelfAsksAReaderNotSignedInToLogIn() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald Weekend Magazine");
        Activity reader = firstChapter(run);

        AppTestSupport.tapListEntry(openMenu(reader), "Preferences");
        shadowOf(Looper.getMainLooper()).idle();
        ((View) AppTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to shelf").getParent()).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are not Logged in", shadowOf(login).getTitle().toString());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isShowing());
        assertFalse(reader.isFinishing());
    }

    /**
     * A menu row chosen while the reader still fetches the issue's details asks the reader to wait, and the issue then opens. The
     * reader the app starts is held at that moment: created and resumed, before the main thread takes the server's answer.
     */
    @Test
    public void theMenuAsksToWaitWhileTheIssueLoads() throws Exception {
        AppRun run = AppRun.launch();
        tap(ShelfBrowseTest.openTitleIssues(run), "Morning Herald Weekend Magazine");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> app.peekNextStartedActivity() != null));
        Robolectric.buildActivity(PdfViewerActivity.class, app.getNextStartedActivity()).setup();
        assertTrue(await(() -> app.peekNextStartedActivity() != null));
        ActivityController<EpubViewerActivity> reader = Robolectric.buildActivity(EpubViewerActivity.class, app.getNextStartedActivity())
                .create().start().postCreate(null).resume();
        shadowOf(reader.get()).clickMenuItem(ClipIds.menu_chapters);
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        TextView chapter = reader.visible().get().findViewById(ClipIds.chapter_text);
        assertTrue("the first chapter is shown", await(() -> "Cover story".contentEquals(chapter.getText())));
    }

    /** The EPUB reader the issue opens in, once it shows the issue's first chapter. */
    private static Activity firstChapter(AppRun run) throws Exception {
        Activity reader = run.until(a -> a instanceof EpubViewerActivity, Duration.ofSeconds(30));
        assertTrue(reader.toString(), reader instanceof EpubViewerActivity);
        TextView chapter = reader.findViewById(ClipIds.chapter_text);
        assertTrue("the first chapter is shown", await(() -> "Cover story".contentEquals(chapter.getText())));
        return reader;
    }

    /** Taps the reader's Menu button: gives the menu's window, which shows its rows. */
    private static View openMenu(Activity reader) {
        reader.findViewById(ClipIds.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View menu = windows.get(windows.size() - 1);
        assertTrue("the menu opens", AppTestSupport.find(menu, "Chapters") != null && AppTestSupport.find(menu, "Preferences") != null);
        return menu;
    }
}
