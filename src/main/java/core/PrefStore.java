package core;

import android.content.Context;
import android.content.SharedPreferences;

/** The viewer's settings store: one SharedPreferences file; a missing string reads as null. */
public class PrefStore {
    private final SharedPreferences preferences;

    public PrefStore(Context context) {
        preferences = context.getSharedPreferences("viewer_pref_store", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
