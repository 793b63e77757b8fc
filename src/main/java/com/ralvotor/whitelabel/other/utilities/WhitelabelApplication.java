package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The application object. It keeps itself as a static instance for code without a context and
 * tracks the resumed activity.
 */
public class WhitelabelApplication extends Application {

    private static WhitelabelApplication instance;
    private Activity currentActivity;

    public static WhitelabelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The entity list and the drawer draw Iconify 2 material icons.
        Iconify.with(new MaterialModule());
        // The e-paper keeps the reader's picked titles in the default realm; Realm needs this before any configuration is built.
        io.realm.Realm.init(this);
        // A process may start at another screen than the splash (a notification's story): the saved config is loaded
        // first, as screens read it in onCreate. On a first start none is saved and the splash fetches it.
        AppConfiguration.getInstance(this);
        // The reader's Dark Mode (saved by the settings and the story screen) holds for the next start as well.
        if (Helper.getBooleanPref(this, "dark_mode_pref", "dark_mode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The resumed activity, or null between a pause and the next resume.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Sets up what depends on the loaded app config. Called again after every config change, so
     * it must be safe to repeat.
     */
    public void initDependencies() {
        Helper.initEpaperSdk(this);
    }
}
