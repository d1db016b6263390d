package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

/**
 * Stand-in for the chat screen's config: holds the lifecycle callback.
 */
public class MQConfig {
    public static MQActivityLifecycleCallback lifecycleCallback;

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        lifecycleCallback = callback;
    }
}
