package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import stubs.server.LivestreamSocket;
import stubs.server.StubServers;

/**
 * Runs the app in Robolectric as a user would: with the stub servers up, it launches the
 * manifest's launcher activity and follows each activity that the app starts.
 */
public final class AppRun {
    /** The screen shown: the last one opened that is not closed; a screen the system recreates (a night-mode switch) is its new instance. */
    private ActivityController<? extends Activity> current;
    /** The screens opened and not yet destroyed. */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** Starts the stub servers and the launcher activity of the manifest. */
    public static AppRun launch() throws ClassNotFoundException {
        String base = StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID (the home screen hands it to the video SDK as the
        // user id); Robolectric's settings leave it unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
        installProviders(app);
        reroutePicasso(app, base);
        rerouteVideoSdkSocket(app);
        reportNetwork(app);
        // Robolectric lays the screens out on this thread while the feeds' ad step, on RxJava's io
        // scheduler, edits the rows their adapters read: the harness runs that step in turn.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRun run = new AppRun();
        run.open(intent);
        return run;
    }

    /** Creates the manifest's content providers, as the system does before the app's first screen. */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) throws ClassNotFoundException {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * Picasso fetches with OkHttp, which the JVM's URL reroute does not reach: its client sends .example hosts to the stub server too.
     * Each launch gets its own Picasso, as a new process does. One left by an earlier test of this JVM may fetch without the reroute
     * (a test's PicassoProvider made it) and keep a load whose retry Robolectric dropped with that test's looper messages: a later
     * load of the same image joins that load and never ends (the story's share card waits for its image).
     */
    private static void reroutePicasso(Application app, String base) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (!url.host().endsWith(".example")) {
                return chain.proceed(chain.request());
            }
            HttpUrl to = HttpUrl.get(base + "/" + url.host() + url.encodedPath()).newBuilder().encodedQuery(url.encodedQuery()).build();
            return chain.proceed(chain.request().newBuilder().url(to).build());
        }).build();
        try {
            // Dropped, not shut down: its shutdown unregisters a receiver from the earlier test's app, which Robolectric has forgotten.
            Field shared = Picasso.class.getDeclaredField("singleton");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new OkHttp3Downloader(client)).build());
    }

    /**
     * The video SDK opens its livestream socket with OkHttp at the manifest's fw_web_socket URL,
     * which the JVM's URL reroute does not reach: the app's meta-data names the stub socket instead.
     */
    public static void rerouteVideoSdkSocket(Application app) {
        android.os.Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (metaData != null) {
            metaData.putString("fw_web_socket", LivestreamSocket.start());
        }
    }

    /** The connectivity service of the app launched last, whose callbacks the connectivity thread tells. */
    private static volatile ConnectivityManager connectivity;

    /**
     * The system's connectivity thread tells a network callback of the default network just after it
     * registers (the video SDK's network monitor waits for that before a feed loads); Robolectric tells
     * none, so a thread of the harness tells each newly registered one, off the main thread as the
     * system does.
     */
    private static synchronized void reportNetwork(Application app) {
        boolean started = connectivity != null;
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (started) {
            return;
        }
        Thread thread = new Thread(() -> {
            java.util.Set<ConnectivityManager.NetworkCallback> told = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
            while (true) {
                try {
                    for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
                        if (told.add(callback)) {
                            callback.onAvailable(ShadowNetwork.newInstance(1));
                        }
                    }
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    // The main thread registered a callback as this one looked, or a callback failed: look again.
                }
            }
        }, "ConnectivityThread");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        open.add(screen);
        markTaskRoot();
        current = screen.setup();
    }

    /** The system pauses, stops and destroys each screen that finished (Back, finish()); the screen below shows again. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(open)) {
            if (screen.get().isFinishing()) {
                open.remove(screen);
                screen.close();
                current = screen == current ? (open.isEmpty() ? null : open.get(open.size() - 1)) : current;
            }
        }
        markTaskRoot();
    }

    /**
     * Only the lowest open screen that is not finishing is its task's root, as on a device (Robolectric makes every screen
     * one): a screen that asks isTaskRoot() on Back goes back to the screen below, or opens the home when it is alone.
     */
    private void markTaskRoot() {
        boolean below = false;
        for (ActivityController<? extends Activity> screen : open) {
            shadowOf(screen.get()).setIsTaskRoot(!below && !screen.get().isFinishing());
            below |= !screen.get().isFinishing();
        }
    }

    /** The system ends the app's process (the reader left it): its screens close; the test forgets what the process held in memory. */
    public void endProcess() {
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).close();
        }
        open.clear();
        current = null;
    }

    /** Lets the app run (main looper, network answers, started activities) until done says so. */
    public Activity until(Predicate<Activity> done, Duration timeout) throws Exception {
        long end = System.nanoTime() + timeout.toNanos();
        // What the app posted runs first: a screen that finishes as the night mode changes has its rebuild posted, and a
        // destroyed screen can't be rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
        while ((current == null || !done.test(current.get())) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else {
                Thread.sleep(50);
            }
            closeFinished();
        }
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
        return current();
    }

    /** The screen shown, none once the process ended until a screen opens again. */
    public Activity current() {
        return current == null ? null : current.get();
    }

    /**
     * The device turns to the orientation the screen asks for: the screen takes the change itself where its manifest entry
     * names it (configChanges), else the system rebuilds it. Gives the screen shown after.
     */
    public Activity turn() {
        return turn(current.get().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** The reader turns the device (landscape or upright), as a screen that asks for no orientation follows. */
    public Activity turn(boolean land) {
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        current.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        markTaskRoot();
        return current.get();
    }

    /** The texts of the visible TextViews of the activity's window, in tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
