/*
 * Wraps android.util.Log so debug and error lines are written only while the static enabled flag
 * is true, which it is not by default. Each message gets the current time in milliseconds
 * appended.
 */
package org.cocos2dx.javascript.utils;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void debugWithTag(String tag, String message) {
        if (enabled) {
            Log.d(tag, message + "  time: " + System.currentTimeMillis());
        }
    }

    public static void debugMessage(String message) {
        if (enabled) {
            Log.d("Debug", message + "  time: " + System.currentTimeMillis());
        }
    }

    public static void errorWithTag(String tag, String message) {
        if (enabled) {
            Log.e(tag, message + "  time: " + System.currentTimeMillis());
        }
    }
}
