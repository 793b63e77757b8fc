package testsupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;
import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.AppRun;

/** Waits, config loading and clean-up the app's Robolectric tests share. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * The screen of {@code first} ended with the app's process and rebuilt by the system from the same intent: its saved state
     * is kept as a parcel while the process is gone, then given back to the new screen.
     */
    public static <T extends Activity> T rebuiltAfterTheProcessEnded(ActivityController<T> first, Class<T> screen, android.content.Intent intent) {
        android.os.Bundle state = new android.os.Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        android.os.Parcel kept = android.os.Parcel.obtain();
        state.writeToParcel(kept, 0);
        kept.setDataPosition(0);
        android.os.Bundle restored = android.os.Bundle.CREATOR.createFromParcel(kept);
        restored.setClassLoader(screen.getClassLoader());
        return Robolectric.buildActivity(screen, intent).setup(restored).get();
    }

    /** Runs the main looper until done holds, for at most 20 seconds; gives whether it held. */
    public static boolean await(Supplier<Boolean> done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.get() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.get();
    }

    /** Chooses the English stub site and loads its config, as the splash does; gives the load's result (null if none came). */
    public static Boolean loadConfig() throws InterruptedException {
        return loadConfig("news-en");
    }

    /** Chooses the stub site and loads its config, as the splash does. */
    public static Boolean loadConfig(String site) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", site);
        AtomicReference<Boolean> configLoaded = new AtomicReference<>();
        AppConfiguration.getInstance(app).refreshConfig(configLoaded::set);
        await(() -> configLoaded.get() != null);
        return configLoaded.get();
    }

    /** A returning reader of the stub site with the key, on an app that offers several sites, as the start command sets it; no config loaded yet, as in a new process. */
    public static void chooseSite(String key) throws Exception {
        forgetConfig();
        Application app = RuntimeEnvironment.getApplication();
        Helper.saveStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", key);
        app.getSharedPreferences(AppConfigSplashScreen.class.getName(), 0).edit().putBoolean("multiplesites", true).commit();
    }

    /** A returning reader of the site (its choice as the language screen leaves it) starts the app (a new process: no config loaded yet); gives the run once home shows the text. */
    public static AppRun launchHome(String site, String shown) throws Exception {
        chooseSite(site);
        AppRun run = AppRun.launch();
        run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains(shown), Duration.ofSeconds(60));
        assertTrue(AppRun.texts(run.current()).toString(), AppRun.texts(run.current()).contains(shown));
        return run;
    }

    /**
     * The config singleton, the feed fetcher's (which keeps the first app's context, so its
     * preferences: the site's blocked sources), and the story list held for the story screen
     * would outlive a test's app: later tests start without them, as a new process does.
     */
    public static void forgetConfig() throws Exception {
        java.lang.reflect.Field shared = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        shared.setAccessible(true);
        shared.set(null, null);
        java.lang.reflect.Field fetcher = app.feed.PostFetcher.class.getDeclaredField("instance");
        fetcher.setAccessible(true);
        fetcher.set(null, null);
        com.ralvotor.whitelabel.FeedActivities.StoryListHolder.setData(null);
    }

    /** Whether the JW player plays: ready, and its position moves over a second of the app's run. */
    public static boolean jwPlays(AppRun run, player.CastHelper player) throws Exception {
        run.until(a -> player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY, Duration.ofSeconds(20));
        double from = player.getPosition();
        run.until(a -> false, Duration.ofSeconds(1));
        return player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY && player.getPosition() != from;
    }

    /** Taps the view that shows the text, as a reader taps a card: the nearest clickable view holding it. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null && view.performClick());
    }

    /** Opens the home screen's drawer and taps its entry with the text, scrolled to its end when the entry is further down. */
    public static void tapDrawerEntry(start.AppRun run, String text) throws Exception {
        ((DrawerLayout) run.current().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        run.until(a -> find(a.findViewById(R.id.left_drawer), text) != null, Duration.ofSeconds(5));
        if (find(run.current().findViewById(R.id.left_drawer), text) == null) {
            AbsListView drawer = run.current().findViewById(R.id.left_drawer);
            drawer.setSelection(drawer.getCount() - 1);
            run.until(a -> find(a.findViewById(R.id.left_drawer), text) != null, Duration.ofSeconds(5));
        }
        tapListEntry(run.current().findViewById(R.id.left_drawer), text);
    }

    /**
     * A reader of the stub's account data signs in as on news-uk's home: its drawer's Login entry, then the sign-in
     * screen's username and password; the system hands the sign-in's result to the home, which rebuilds itself: gives
     * the rebuilt home.
     */
    public static Activity signInFromDrawer(start.AppRun run, String username, String password) throws Exception {
        Activity home = run.current();
        tapDrawerEntry(run, "Login");
        Activity login = run.until(a -> a instanceof SsoLoginActivity, Duration.ofSeconds(10));
        ((EditText) login.findViewById(R.id.ssoUsernameET)).setText(username);
        ((EditText) login.findViewById(R.id.ssoPasswordET)).setText(password);
        login.findViewById(R.id.ssoLoginButton).performClick();
        run.until(a -> login.isFinishing(), Duration.ofSeconds(20));
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Activity rebuilt = run.until(a -> a instanceof MainActivityNewDesign && a != home, Duration.ofSeconds(30));
        assertTrue("signed in: " + rebuilt, rebuilt instanceof MainActivityNewDesign && rebuilt != home);
        return rebuilt;
    }

    /** Taps the row that shows the text of the list under root (a drawer, a popup menu). */
    public static void tapListEntry(View root, String text) {
        View row = find(root, text);
        View list = row;
        while (!(list instanceof AbsListView)) {
            list = (View) list.getParent();
        }
        int position = ((AbsListView) list).getPositionForView(row);
        ((AbsListView) list).performItemClick(row, position, ((AbsListView) list).getItemIdAtPosition(position));
    }

    /**
     * Each text shows whole on the screen once laid out, its lines uncut and at least 12dp high, none lies over
     * another, and no view drawn above it covers it (under GraphicsMode NATIVE, which measures text as a
     * device does).
     */
    public static void assertReadableApart(View root, String... texts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The window is drawn once, as a device draws its frames: a pager's scroll moves on only as it draws.
        View window = root.getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Rect> shown = new java.util.ArrayList<>();
        for (String text : texts) {
            View view = find(root, text);
            Rect rect = new Rect();
            assertTrue(text + " not shown", view != null && view.getGlobalVisibleRect(rect));
            android.text.Layout lines = ((TextView) view).getLayout();
            assertTrue(text + " not whole or too small at " + rect, rect.width() == view.getWidth() && rect.height() == view.getHeight()
                    && rect.height() >= 12 * view.getResources().getDisplayMetrics().density
                    && (lines == null || rect.height() >= lines.getHeight() + ((TextView) view).getCompoundPaddingTop() + ((TextView) view).getCompoundPaddingBottom()));
            for (Rect other : shown) {
                assertFalse(text + " at " + rect + " lies over another text at " + other, Rect.intersects(rect, other));
            }
            shown.add(rect);
            // No sibling of its ancestors that is drawn above them (a higher elevation) covers it.
            for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
                ViewGroup parent = (ViewGroup) child.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View sibling = parent.getChildAt(i);
                    Rect over = new Rect();
                    assertFalse(text + " lies under " + sibling, sibling.getVisibility() == View.VISIBLE && sibling.getZ() > child.getZ()
                            && sibling.getGlobalVisibleRect(over) && Rect.intersects(rect, over));
                }
            }
        }
    }

    /** The reader turns on Dark Mode from the home's drawer Settings (news-uk, news-hi), shown in the home's frame; the home is rebuilt dark. */
    public static void darkModeFromDrawer(start.AppRun run) throws Exception {
        tapDrawerEntry(run, "Settings");
        run.until(a -> find(a.findViewById(R.id.fragment_frame_for_bottom_view), "Dark Mode") != null, Duration.ofSeconds(10));
        tap(run.current(), "Dark Mode");
    }

    /** The reader turns on Dark Mode from the home's toolbar Settings (news-en, news-us) and goes back to the home, rebuilt dark: gives it. */
    public static Activity darkModeFromToolbar(start.AppRun run, String shown) throws Exception {
        assertTrue(shadowOf(run.current()).getOptionsMenu().performIdentifierAction(10, 0));
        Activity settings = run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Dark Mode"), Duration.ofSeconds(20));
        tap(settings, "Dark Mode");
        run.until(a -> a instanceof SettingsActivity && AppRun.texts(a).contains("Light Mode"), Duration.ofSeconds(20)).onBackPressed();
        Activity home = run.until(a -> a instanceof MainActivityNewDesign && AppRun.texts(a).contains(shown), Duration.ofSeconds(20));
        assertTrue(home + " in night mode " + AppCompatDelegate.getDefaultNightMode(), home instanceof MainActivityNewDesign
                && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        return home;
    }

    /**
     * How the view's own drawing (its text, its icon) stands out from the ground drawn behind it in its window (the
     * colour most of its area shows): the contrast of its most distinct pixel, drawn as GraphicsMode NATIVE draws.
     */
    public static double contrastOnGround(View view) {
        return contrastOnGround(view, ground(view));
    }

    /** The view drawn alone on the given ground: the contrast of its most distinct pixel with it. */
    public static double contrastOnGround(View view, int ground) {
        Bitmap own = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        own.eraseColor(ground);
        view.draw(new Canvas(own));
        double most = 0;
        for (int x = 0; x < own.getWidth(); x++) {
            for (int y = 0; y < own.getHeight(); y++) {
                most = Math.max(most, ColorUtils.calculateContrast(own.getPixel(x, y), ground));
            }
        }
        return most;
    }

    /** The colour drawn most in the view's place, its window drawn as on the screen (GraphicsMode NATIVE): the ground that a text or a row of dots lies on. */
    public static int ground(View view) {
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        Rect place = new Rect();
        assertTrue(view + " not shown", view.getGlobalVisibleRect(place));
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = place.left; x < place.right; x++) {
            for (int y = place.top; y < place.bottom; y++) {
                counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            }
        }
        return java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
    }

    /** The colour a view is drawn on: the nearest background, its own or an ancestor's, that is not clear, over those below it. */
    public static int behind(View view) {
        for (View each = view; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
            int color = each.getBackground() instanceof ColorDrawable ? ((ColorDrawable) each.getBackground()).getColor()
                    : each.getBackground() instanceof GradientDrawable && ((GradientDrawable) each.getBackground()).getColor() != null
                    ? ((GradientDrawable) each.getBackground()).getColor().getDefaultColor() : 0;
            if (Color.alpha(color) == 255 || Color.alpha(color) > 0 && !(each.getParent() instanceof View)) {
                return color;
            } else if (Color.alpha(color) > 0) {
                return ColorUtils.compositeColors(color, behind((View) each.getParent()));
            }
        }
        return Color.WHITE;
    }

    /** Runs the app until Picasso has no load left to fetch, decode or transform. */
    public static void awaitPictures(AppRun run) throws Exception {
        java.lang.reflect.Field dispatcher = com.squareup.picasso.Picasso.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Object loads = dispatcher.get(com.squareup.picasso.Picasso.get());
        java.lang.reflect.Field service = loads.getClass().getDeclaredField("service");
        service.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor threads = (java.util.concurrent.ThreadPoolExecutor) service.get(loads);
        run.until(a -> threads.getActiveCount() == 0 && threads.getQueue().isEmpty(), Duration.ofSeconds(20));
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
