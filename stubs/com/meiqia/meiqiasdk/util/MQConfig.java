package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.u519.u38c0_2;

/**
 * Stand-in for the chat screen's config: holds the lifecycle callback.
 */
public class MQConfig {
    public static u38c0_2 lifecycleCallback;

    public static void ল(u38c0_2 callback) {
        lifecycleCallback = callback;
    }
}
