package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import settings.SettingsFragment;
import start.AppRun;
import testsupport.AppTestSupport;

/** Job 17 from the toolbar: the home's "Settings" action (news-en: toolbar setting) opens the settings page with the home's categories. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromToolbarTest {

    @Test
    public void toolbarSettingsShowsTheSettingsPage() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        Activity home = run.current();
        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(10, 0));
        Activity settings = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Clear Bookmarks"), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(settings).toString(), AppRun.texts(settings).contains("Clear Bookmarks"));
        assertTrue(((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(com.ralvotor.whitelabel.eightpmprimetime.R.id.settingsContainer) instanceof SettingsFragment);
        // The home's categories came along: the category choice lists them.
        AppTestSupport.tap(settings, "Select Categories  (Choose the topics you like)");
        android.view.View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        run.until(a -> AppTestSupport.find(picker, "World") != null, Duration.ofSeconds(5));
        assertTrue(AppTestSupport.find(picker, "World") != null);
    }
}
