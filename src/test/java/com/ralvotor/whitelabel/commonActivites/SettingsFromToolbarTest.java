package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.NameConstant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import settings.SettingsFragment;
import start.AppRun;
import testsupport.AppTestSupport;

/** From the toolbar: the home's "Settings" action (news-en: toolbar setting) opens the settings page, its headings whole on a phone's xxhdpi screen, with the home's categories. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromToolbarTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarSettingsShowsTheSettingsPage() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        Activity home = run.current();
        assertTrue(shadowOf(home).getOptionsMenu().performIdentifierAction(10, 0));
        Activity settings = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Clear Bookmarks"), Duration.ofSeconds(20));
        assertTrue(AppRun.texts(settings).toString(), AppRun.texts(settings).contains("Clear Bookmarks"));
        // A heading's row, a raw 130 px high, shows its text whole.
        TextView heading = (TextView) AppTestSupport.find(settings.getWindow().getDecorView(), "System");
        assertTrue(heading.getHeight() + " < " + heading.getLayout().getHeight(), heading.getHeight() >= heading.getLayout().getHeight());
        assertTrue(((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(com.ralvotor.whitelabel.eightpmprimetime.R.id.settingsContainer) instanceof SettingsFragment);
        // The home's categories came along: the category choice lists them.
        AppTestSupport.tap(settings, "Select Categories  (Choose the topics you like)");
        android.view.View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        run.until(a -> AppTestSupport.find(picker, "World") != null, Duration.ofSeconds(5));
        assertTrue(AppTestSupport.find(picker, "World") != null);
    }

    /** The home's overflow button (⋮), drawn on the toolbar's colour: its dots stand out from the toolbar (3:1, as an icon needs). */
    private static View overflowThatReads(Activity home) {
        View toolbar = home.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.toolbar);
        java.util.ArrayList<View> described = new java.util.ArrayList<>();
        toolbar.findViewsWithText(described, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View button = described.get(0);
        int ground = ((ColorDrawable) toolbar.getBackground()).getColor();
        double most = AppTestSupport.contrastOnGround(button, ground);
        assertTrue(most + " on " + Integer.toHexString(ground), most >= 3);
        return button;
    }

    /** Taps the home's ⋮, once it reads, and Settings in the menu it opens. */
    private static void tapSettingsInOverflow(AppRun run, Activity home) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        overflowThatReads(home).performClick();
        run.until(a -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, Duration.ofSeconds(5));
        AppTestSupport.tapListEntry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Settings");
    }

    /** In Dark Mode: the ⋮, news-en's only way to the settings, reads on the toolbar in both modes, and its Settings leads there after Dark Mode, its rows readable on the dark page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overflowReadsAndLeadsToSettingsInDarkMode() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-en", "Top Stories");
        tapSettingsInOverflow(run, run.current());
        Activity settings = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Dark Mode"), Duration.ofSeconds(20));
        AppTestSupport.tap(settings, "Dark Mode");
        // The settings screen shows again in dark mode; Back leads to the home, dark too.
        run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Light Mode"), Duration.ofSeconds(20)).onBackPressed();
        Activity dark = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Top Stories"), Duration.ofSeconds(20));
        assertTrue(dark instanceof MainActivityNewDesign && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        tapSettingsInOverflow(run, dark);
        Activity again = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Light Mode"), Duration.ofSeconds(20));
        // Its rows lie on the dark page: the categories row's "(Choose the topics you like)" and the rows' icons read there too.
        int page = MaterialColors.getColor(again.getWindow().getDecorView(), android.R.attr.colorBackground);
        TextView categories = (TextView) AppTestSupport.find(again.getWindow().getDecorView(), NameConstant.SELECT_CATEGORIES);
        int tail = ((Spanned) categories.getText()).getSpans(0, categories.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue(Integer.toHexString(tail) + " on " + Integer.toHexString(page), ColorUtils.calculateContrast(tail, page) >= 4.5);
        double icon = AppTestSupport.contrastOnGround(((View) categories.getParent()).findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.item_iconIV), page);
        assertTrue(icon + " on " + Integer.toHexString(page), icon >= 3);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        assertTrue(AppRun.texts(again).toString(), again instanceof SettingsActivity && AppRun.texts(again).contains("Light Mode"));
    }
}
