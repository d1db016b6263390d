package com.meiqia.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the chat service's manager; ጓ() closes the chat service.
 */
public class u519_2 {
    private static final u519_2 INSTANCE = new u519_2();

    public static u519_2 ޕ(Context context) {
        return INSTANCE;
    }

    public void ጓ() {
        Log.d("MQManager", "chat service closed");
    }
}
