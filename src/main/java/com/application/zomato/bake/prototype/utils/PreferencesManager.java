/*
 * Wraps one private SharedPreferences file behind static getters; init must run before any getter,
 * since each one reads the field that init sets.
 */
package com.application.zomato.bake.prototype.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, opened once by the application.
 */
public class PreferencesManager {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Calling init again points at the same named file.
        preferences = context.getSharedPreferences("bakery_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static int getInt(String key, int defValue) {
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return preferences.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
