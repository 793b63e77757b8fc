package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.announcementScreen.AnnouncementScreen;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import settings.SettingsFragment;
import start.AppRun;
import stubs.server.StubServers;

/**
 * The settings screen's privacy-policy row shows the page the site's config names; on a site
 * with a web announcement, the home opens it once, with its page and the skip control after its close
 * time; the custom menu links to the site's website; the home starts the
 * store's in-app update when the site offers a newer version than the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Before
    public void loadConfig() throws Exception {
        testsupport.AppTestSupport.loadConfig();
    }

    @Test
    public void privacyPolicyRowShowsTheSitesPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment settings = SettingsFragment.newInstance(new ArrayList<>(), "Feed");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        RecyclerView rows = settings.requireView().findViewById(R.id.settingRV);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 4000);
        View privacy = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Privacy Policy".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.item)).getText())) {
                privacy = rows.getChildAt(i);
            }
        }
        privacy.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, page).setup().get();
        WebView web = content.findViewById(R.id.contentTV);
        assertEquals("https://www.newsplatform.example/privacy", shadowOf(web).getLastLoadedUrl());
    }

    /** The app started on the US edition (a newer release, a web announcement): its home, the announcement not yet opened. */
    private static AppRun usHome() throws Exception {
        testsupport.AppTestSupport.forgetConfig();
        // Once per run of the app: this test's run is a new one.
        java.lang.reflect.Field shown = MainActivityNewDesign.class.getDeclaredField("announcementShown");
        shown.setAccessible(true);
        shown.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-us");
        Helper.saveBooleanPref(app, AppConfigSplashScreen.class.getName(), "multiplesites", true);
        AppRun run = AppRun.launch();
        run.until(a -> a instanceof MainActivityNewDesign, Duration.ofSeconds(60));
        return run;
    }

    @Test
    public void webAnnouncementOpensOnceWithItsPageThenItsSkip() throws Exception {
        AppRun run = usHome();
        AnnouncementScreen screen = (AnnouncementScreen) run.until(a -> a instanceof AnnouncementScreen, Duration.ofSeconds(10));
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://www.newsplatform.example/announcement", shadowOf(web).getLastLoadedUrl());
        View skip = screen.findViewById(R.id.textView2);
        assertEquals(View.GONE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(true, screen.isFinishing());
        // Another home of the same run opens none.
        Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AnnouncementScreen.class.getName(), String.valueOf(next.getComponent()));
        }
    }

    /** The custom menu, which nothing in the app opens (README). */
    @Test
    public void customMenuLinksToTheSitesWebsite() {
        // Picasso (the site's logo) takes its context from its content provider, which the platform starts with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        CustomMenuActivity menu = Robolectric.buildActivity(CustomMenuActivity.class).setup().get();
        View website = menu.findViewById(R.id.webIV);
        assertEquals(View.VISIBLE, website.getVisibility());
        website.performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AppConfiguration.getInstance().website_url, open.getDataString());
        assertEquals("https://www.newsplatform.example/", open.getDataString());
    }

    /** The store's update service, as the test sets it: the Play Core library's own FakeAppUpdateManager. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        static FakeAppUpdateManager store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void homeStartsTheImmediateUpdateTheStoreOffers() throws Exception {
        // The store has the site's newer release (1.1) than the installed 1.0.
        ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        ShadowAppUpdateManagerFactory.store.setUpdateAvailable(2);
        AppRun run = usHome();
        run.until(a -> ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible(), Duration.ofSeconds(10));
        assertTrue(ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible());
    }
}
