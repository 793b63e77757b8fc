package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config (not served by the registry): nothing is fetched, so every
 * key reads as its static default, false or "".
 */
public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;

    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Completes at once with false: no newer values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public String getString(String key) {
        return "";
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue() {
            @Override
            public int getSource() {
                return VALUE_SOURCE_STATIC;
            }
        };
    }
}
