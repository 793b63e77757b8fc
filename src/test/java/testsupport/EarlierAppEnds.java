package testsupport;

import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;

import network.RequestManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts as a new process would: nothing of the earlier test's app runs in it. Robolectric keeps one main
 * looper for all tests of a JVM and leaves each test's screens open, so answers that the earlier app's threads post
 * after its test ended (Volley responses, coroutine resumptions, image loads) would run in this test, update those
 * screens and lay them out against this test's app (whose config is not loaded yet). At each test's start this ends
 * the earlier app: its pending requests are cancelled (Volley delivers no answer to a cancelled request) and its
 * windows are stopped, as the system stops the windows of an app that leaves the screen (a stopped window is neither
 * measured nor laid out), its screens leave AppCompat's list of screens that a night-mode change recreates, AppCompat's
 * night mode is the system's again, its singletons (config, feed fetcher, story list) are forgotten (AppTestSupport.forgetConfig),
 * and the video SDK's click gate (DebouncedClickListener, shared by all its views) is open: a tap just before the earlier
 * test ended closed it, and the view that would reopen it 700 ms later runs no more. The video SDK is not initialised:
 * an earlier home's init would make this app's skip its own, and keep the partial graph a later SDK test started
 * (SdkTestScope.startSdkDi), which has no FeedLogger. The main thread's animation clock starts anew: Robolectric sets the
 * clock back to its start but not that clock, which never runs back, so after an earlier test read it at 27 s every frame
 * animation (a sheet's page scroll) would stand still until the clock passed 27 s again, each frame moving it on.
 * The RTB SDK is not initialised: an earlier app's init that its test ended before the advertising id came (the main
 * looper's post is dropped with that test) would keep its session and make every later init a no-op that never ends.
 * The video SDK's token authenticator is built anew: its service module is a shared object that keeps what it built for
 * the next graph, and the earlier app's authenticator could keep its lock for ever, held by a token renewal whose answer
 * the main looper's dropped post never brought back, so that every token this app asks for would wait on it.
 * Generated view ids start at 1 again: after the earlier tests' ids, the home's short-story pager's list (a generated id)
 * could take 9, the Home tab's fixed id, and a Dark Mode rebuild would restore the list's state into the tab.
 * Registered in META-INF/services.
 */
public final class EarlierAppEnds implements TestEnvironmentLifecyclePlugin {
    /** The window manager of the test that runs now; Robolectric makes a new one for each test. */
    private static WindowManagerGlobal windows;

    @Override
    public void onSetupApplicationState() {
        try {
            Field shared = RequestManager.class.getDeclaredField("instance");
            shared.setAccessible(true);
            RequestManager requests = (RequestManager) shared.get(null);
            if (requests != null) {
                Field queue = RequestManager.class.getDeclaredField("requestQueue");
                queue.setAccessible(true);
                ((com.android.volley.RequestQueue) queue.get(requests)).cancelAll(request -> true);
            }
            Field screens = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            screens.setAccessible(true);
            ((java.util.Collection<?>) screens.get(null)).clear();
            Field nightMode = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
            nightMode.setAccessible(true);
            nightMode.set(null, androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            AppTestSupport.forgetConfig();
            com.zendevia.utility.internal.DebouncedClickListener.setEnabled(true);
            Field sdk = com.zendevia.common.SdkStateHolder.class.getDeclaredField("initialized");
            sdk.setAccessible(true);
            sdk.setBoolean(null, false);
            Field animationClock = android.view.animation.AnimationUtils.class.getDeclaredField("sAnimationState");
            animationClock.setAccessible(true);
            ((ThreadLocal<?>) animationClock.get(null)).remove();
            app.bidding.SdkState.sessionID = null;
            tech.jalvalor.cracklertbsdk.CrackleRtbSdk.initialized = false;
            for (Object single : com.zendevia.authentication.DiKt.getAuthenticationServiceModule().getFactories().values()) {
                for (Field built : single.getClass().getDeclaredFields()) {
                    if (built.getName().equals("built")) {
                        built.setAccessible(true);
                        built.setBoolean(single, false);
                    }
                }
            }
            Field viewIds = android.view.View.class.getDeclaredField("sNextGeneratedId");
            viewIds.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicInteger) viewIds.get(null)).set(1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (windows != null) {
            windows.setStoppedState(null, true);
        }
        windows = WindowManagerGlobal.getInstance();
    }
}
