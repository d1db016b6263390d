package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meiqia.meiqiasdk.util.MQConfig;

/**
 * Stand-in for the chat screen: an empty activity that calls MQConfig's lifecycle callback at
 * each stage of its life.
 */
public class MQConversationActivity extends Activity {

    /**
     * Sets no content view, so the screen stays empty, unlike the chat service's own conversation
     * activity, which shows the chat here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.onActivityDestroyed(this);
        }
    }
}
