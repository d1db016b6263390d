package com.meiqia.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the chat service's manager; closeMeiqiaService() closes the chat service.
 */
public class MQManager {
    private static final MQManager INSTANCE = new MQManager();

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public void closeMeiqiaService() {
        Log.d("MQManager", "chat service closed");
    }
}
