package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.AppRun;

/**
 * The start path against the stub news API: the launcher splash fetches the chosen site's
 * config and opens the home screen, which shows the site's categories; an app older than the site's min_version gets the update answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigSplashScreenTest {

    private static final String SPLASH = "com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen";
    private static final String HOME = "com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign";

    @Before
    public void chooseSite() {
        // A returning user's site choice: the config key the app reads (its built-in key is native),
        // and the mark the language screen leaves, so the multi-site app goes straight home.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-en").commit();
        app.getSharedPreferences(SPLASH, Context.MODE_PRIVATE).edit().putBoolean("multiplesites", true).commit();
    }

    private static void setVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = versionName;
    }

    @Test
    public void splashFetchesTheConfigAndOpensHome() throws Exception {
        setVersion("1.0");
        AppRun run = AppRun.launch();
        Activity shown = run.until(a -> a.getClass().getName().equals(HOME), Duration.ofSeconds(60));
        assertEquals(HOME, shown.getClass().getName());
        // The config the stub holds for news-en was fetched and stored: its feed key is the site's.
        String stored = shown.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("AppConfigData", "");
        assertTrue(stored, stored.contains("\"wk-en\""));
        // The home screen shows the stub site's categories as its tabs.
        run.until(a -> AppRun.texts(a).contains("Technology"), Duration.ofSeconds(20));
        List<String> texts = AppRun.texts(run.current());
        for (String category : new String[]{"Top Stories", "World", "Business", "Sports", "Technology"}) {
            assertTrue(category + " not in " + texts, texts.contains(category));
        }
    }

    @Test
    public void appOlderThanTheSiteMinimumIsAskedToUpdate() throws Exception {
        setVersion("0.9");
        AppRun run = AppRun.launch();
        Activity shown = run.until(a -> ShadowDialog.getLatestDialog() != null, Duration.ofSeconds(30));
        assertEquals(SPLASH, shown.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("This version of the app is no longer supported. Please update the app to continue."));
        assertTrue(texts.toString(), texts.contains("Update App"));
    }

    /** The reader presses Back while the splash waits its time after the config: the app closes, and no home opens later. */
    @Test
    public void backDuringTheSplashOpensNoHome() throws Exception {
        setVersion("1.0");
        AppRun run = AppRun.launch();
        Activity splash = run.current();
        run.until(a -> !a.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("AppConfigData", "").isEmpty(), Duration.ofSeconds(30));
        assertEquals(SPLASH, run.current().getClass().getName());
        splash.onBackPressed();
        Activity shown = run.until(a -> a.getClass().getName().equals(HOME), Duration.ofSeconds(10));
        assertNull(String.valueOf(shown), shown);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
