/*
 * Stores and reads string, boolean and long values in named private SharedPreferences files
 * through a single static Context. init must run before any get or put; otherwise checkContext
 * throws a RuntimeException. Writes use apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Shared by all methods and set only through init.
     */
    private static Context context;

    private static void checkContext() {
        if (context == null) {
            throw new RuntimeException("mContext is null，init() method is not execute");
        }
    }

    /**
     * A later call replaces the stored context.
     */
    public static void init(Context context) {
        SpUtils.context = context;
    }


    public static void putString(String spName, String key, String value) {
        checkContext();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(String spName, String key, String defaultValue) {
        checkContext();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent.
        return sp.getString(key, defaultValue);
    }

    public static void putBoolean(String spName, String key, boolean value) {
        checkContext();

        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String spName, String key, boolean defaultValue) {
        checkContext();

        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }


    public static long getLong(String spName, String key, long defaultValue) {
        checkContext();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static void putLong(String spName, String key, long value) {
        checkContext();

        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.apply();
    }

}
