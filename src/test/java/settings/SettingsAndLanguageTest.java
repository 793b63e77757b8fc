package settings;

import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguageFragment;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.google.android.material.slider.Slider;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import network.RequestManager;
import start.AppRun;
import stubs.server.StubServers;

/**
 * The settings screen shows the app's version, and its dark-mode row switches the app to
 * night mode and stores the choice for the story page, and the home shows dark with its categories; its
 * language row opens the site chooser, where picking another site loads that site's config and
 * opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLanguageTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static RecyclerView shown(Fragment fragment, int list) {
        RecyclerView rows = fragment.requireView().findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 4000);
        return rows;
    }

    private static View row(RecyclerView rows, int textId, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Before
    public void loadConfig() throws Exception {
        testsupport.AppTestSupport.loadConfig();
    }

    /** From the app's start on the UK edition: the drawer's settings show the app's version; Dark Mode switches to night mode and the home, rebuilt, is dark with its categories. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void darkModeRowSwitchesToNightMode() throws Exception {
        testsupport.AppTestSupport.forgetConfig();
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "news-uk");
        Helper.saveBooleanPref(app, "com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", "multiplesites", true);
        AppRun run = AppRun.launch();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains("Central bank keeps interest rates unchanged"), Duration.ofSeconds(60));
        assertDrawerButtonReads(home);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ExpandableListView drawer = home.findViewById(R.id.left_drawer);
        run.until(a -> find(drawer, "Settings") != null, Duration.ofSeconds(5));
        View entry = find(drawer, "Settings");
        drawer.performItemClick(entry, drawer.getPositionForView(entry), 0);
        View frame = home.findViewById(R.id.fragment_frame_for_bottom_view);
        run.until(a -> find(frame, "Dark Mode") != null, Duration.ofSeconds(10));
        assertNotNull(find(frame, "Version 1.0"));

        testsupport.AppTestSupport.tap(home, "Dark Mode");
        // Night mode rebuilds the home, dark at once, with its restored pages and their categories.
        Activity dark = run.until(a -> a != home && a instanceof MainActivityNewDesign
                && AppRun.texts(a).contains("Central bank keeps interest rates unchanged"), Duration.ofSeconds(20));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Helper.getBooleanPref(app, "dark_mode_pref", "dark_mode", false));
        assertEquals("night mode", app.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", ""));
        assertTrue(home.isDestroyed() && AppRun.texts(dark).contains("Central bank keeps interest rates unchanged"));
        assertEquals(0xFF121212, ((ColorDrawable) dark.findViewById(R.id.toolbar).getBackground()).getColor());
        // A breaking story reads white there.
        BreakingNewsLayout strip = new BreakingNewsLayout(dark, null);
        strip.showBreakingNews("{\"data\":[{\"title\":\"Flood alert\"}]}");
        assertEquals(0xFFFFFFFF, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        ((DrawerLayout) dark.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        run.until(a -> find(a.findViewById(R.id.left_drawer), "Business") != null, Duration.ofSeconds(5));
        assertNotNull(find(dark.findViewById(R.id.left_drawer), "Business"));
        assertDrawerButtonReads(dark);
        // The selected category (the menu config's selected-row colour under the dark menu's white text) reads.
        TextView selected = (TextView) find(dark.findViewById(R.id.left_drawer), "Top Stories");
        View row = selected;
        while (!(row.getBackground() instanceof ColorDrawable)) {
            row = (View) row.getParent();
        }
        assertTrue(ColorUtils.calculateContrast(selected.getCurrentTextColor(), ((ColorDrawable) row.getBackground()).getColor()) >= 4.5);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** The home's drawer button reads on its toolbar (3:1, as an icon needs). */
    private static void assertDrawerButtonReads(Activity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        int ground = ((ColorDrawable) toolbar.getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(((DrawerArrowDrawable) toolbar.getNavigationIcon()).getColor(), ground) >= 3);
    }

    @Test
    public void theStoryScreensFontSizeAndReadingModeAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> post = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson(AppConfiguration.POST_BY_ID_URL + "1001/token/"
                + AppConfiguration.getInstance().websiteKey + "/object/full", post::set, post::set, false, true);
        await(() -> post.get() != null);
        StoryListHolder.setData(new ArrayList<>(Collections.singletonList(new NewsStory(((JSONObject) post.get()).getJSONObject("data")))));
        // Picasso (the story's image) takes its context from its content provider, which the platform starts with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        org.robolectric.android.controller.ActivityController<StoryDetailActivity> screen = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent(app, StoryDetailActivity.class).putExtra("position", "0")).setup();
        StoryDetailActivity story = screen.get();

        ((Slider) story.findViewById(R.id.fontSelectionSlider)).setValue(2);
        assertEquals(2, app.getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE).getInt("fontSize", 0));

        // A site without the app-wide dark theme: night mode themes the story screen only.
        AppConfiguration.getInstance().platFormConfig.featuresConfig.setDarkThemeEnable(false);
        ((RadioButton) story.findViewById(R.id.dark)).setChecked(true);
        assertEquals("night mode", app.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", ""));
        assertFalse(story.isFinishing());
        ((RadioButton) story.findViewById(R.id.light)).setChecked(true);
        assertEquals("day mode", app.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", ""));
        // The screen's pending menu frame runs now, while this test's config stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pause().stop().destroy();
    }

    @Test
    public void choosingAnotherSiteLoadsItsConfigAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment settings = SettingsFragment.newInstance(new ArrayList<>(), "Feed");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        row(shown(settings, R.id.settingRV), R.id.item, "Choose your edition").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLanguage.class.getName(), chooser.getComponent().getClassName());

        ChooseLanguage host = Robolectric.buildActivity(ChooseLanguage.class, chooser).setup().get();
        ChooseLanguageFragment sites = (ChooseLanguageFragment) host.getSupportFragmentManager().getFragments().get(0);
        row(shown(sites, R.id.chooseLanguageRV), R.id.languageLabelTV, "हिन्दी").findViewById(R.id.constraintLayout).performClick();
        sites.requireView().findViewById(R.id.goTV).performClick();

        AtomicReference<Intent> home = new AtomicReference<>();
        await(() -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) home.set(next);
            return home.get() != null;
        });
        assertNotNull(home.get());
        assertEquals(MainActivityNewDesign.class.getName(), home.get().getComponent().getClassName());
        assertEquals("news-hi", Helper.getStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY"));
        assertEquals("wk-hi", AppConfiguration.getInstance(app).websiteKey);
    }

    /** The settings page the system rebuilds after it ended the app's process keeps the home's categories: Select Categories lists them. */
    @Test
    public void settingsRebuiltAfterTheProcessEndedStillListTheCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Category world = new Category("102", "World", "news", "", new ArrayList<>(), "");
        world.setMyFeed(true);
        ArrayList<Category> categories = new ArrayList<>(Collections.singletonList(world));
        Intent intent = new Intent(app, SettingsActivity.class).putExtra("original_categories_to_be_pass", categories);
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity again = testsupport.AppTestSupport.rebuiltAfterTheProcessEnded(first, SettingsActivity.class, intent);
        testsupport.AppTestSupport.tap(again, NameConstant.SELECT_CATEGORIES);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && find(picker.getWindow().getDecorView(), "World") != null);
    }

    /** Clear Offline Data without storage access: the explanation's Accept asks for access and, once granted, the clear-offline question follows. */
    @Test
    public void clearOfflineDataAsksForStorageThenOffersToClear() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        testsupport.AppTestSupport.tap(settings, NameConstant.clearOfflineData);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline Data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
