package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Writes go to one editor and are saved by apply or commit.
 */
public class RwPref {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private RwPref(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static RwPref getInstance(Context context, String name) {
        return new RwPref(context, name);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void apply() {
        editor().apply();
    }

    public boolean commit() {
        return editor().commit();
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
