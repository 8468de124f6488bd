/*
 * Holds one SharedPreferences file named "laidianshandeng" behind a static instance. init builds
 * that instance, and every read or write goes through it, with fixed defaults for reads that give
 * none.
 */
package com.lorlevan.laidianshandeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. getmInstance() and getInstance() are one store; each put is applied
 * at once so that receivers and services read it.
 */
public class SpUtils {

    /**
     * Null until init runs, so both getters return null before that.
     */
    private static SpUtils mInstance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("laidianshandeng", Context.MODE_PRIVATE);
    }

    /** Called by BaseApplication. */
    public static void init(Context context) {
        // The application context keeps the store from holding an activity alive; a second init
        // replaces the instance over the same file.
        mInstance = new SpUtils(context.getApplicationContext());
    }

    public static SpUtils getmInstance() {
        return mInstance;
    }

    public static SpUtils getInstance() {
        return mInstance;
    }

    public int getInt(String key) {
        // 0 when the key is absent.
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public String getString(String key) {
        // Null when the key is absent, which AppRunTimeUtils treats as no window set.
        return sp.getString(key, null);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
