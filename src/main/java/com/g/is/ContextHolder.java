package com.g.is;

import android.content.Context;

/**
 * Holds the application context for helpers that take none.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
