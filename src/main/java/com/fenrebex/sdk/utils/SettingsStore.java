/*
 * Reads and writes string settings in one SharedPreferences file. Both accessors are static, so
 * the lazily created singleton carries no state of its own.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    private static SettingsStore instance = null;

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public static String getSetting(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("lksdksetting", 0).getString(key, defaultValue);
    }

    /**
     * commit writes synchronously and returns whether the value reached storage, so the caller's
     * thread waits for the disk write.
     */
    public static boolean putSetting(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("lksdksetting", 0).edit();
        edit.putString(key, value);
        return edit.commit();
    }
}
