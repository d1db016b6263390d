package com.meiqia.meiqiasdk.callback;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * Stand-in for the chat screen's lifecycle callback.
 */
public interface MQActivityLifecycleCallback {
    void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState);

    void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState);

    void onActivityStarted(MQConversationActivity activity);

    void onActivityResumed(MQConversationActivity activity);

    void onActivityPaused(MQConversationActivity activity);

    void onActivityDestroyed(MQConversationActivity activity);

    void onActivityStopped(MQConversationActivity activity);
}
