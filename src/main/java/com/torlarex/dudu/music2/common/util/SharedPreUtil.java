/*
 * Wraps one private SharedPreferences file in static typed getters and savers keyed by string.
 * init must run before any other call, because every accessor reads the static preferences field
 * and that field stays null until init sets it. Saves go through apply, so a read that follows
 * sees the new value at once while the disk write finishes in the background.
 */
package com.torlarex.dudu.music2.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, read and written by key.
 */
public class SharedPreUtil {
    /**
     * Set only by init and shared by every accessor below.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("dudu_music2", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // Uses a null default, so a key that was never saved returns null.
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInteger(String key, int def) {
        return preferences.getInt(key, def);
    }

    public static void saveInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public static void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
