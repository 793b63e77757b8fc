package start;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;

/**
 * The start command (README): launches the app in Robolectric against the stub servers, waits for
 * the home screen, saves a PNG of the screen and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String HOME = "com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign";
    static File png = new File("target/screen.png");

    @Test
    public void run() throws Exception {
        // A user's earlier choice on the language screen: the site the app loads its config for (the
        // app's built-in meta key comes from a native library that is not on this build), and the
        // mark the language screen leaves, so that a multi-site config goes straight home.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-en").commit();
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen", Context.MODE_PRIVATE)
                .edit().putBoolean("multiplesites", true).commit();
        AppRun run = AppRun.launch();
        Activity shown = run.until(a -> a.getClass().getName().equals(HOME), Duration.ofSeconds(60));
        run.until(a -> false, Duration.ofSeconds(3));
        shown = run.current();
        AppRun.screenshot(shown, png);
        System.out.println("Screen: " + shown.getClass().getName() + " -> " + png.getAbsolutePath());
        for (String text : AppRun.texts(shown)) {
            System.out.println("  " + text);
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            png = new File(args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
