package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meiqia.meiqiasdk.util.MQConfig;

/**
 * Stand-in for the chat screen: an empty activity that calls MQConfig's lifecycle callback at
 * each stage of its life.
 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.ԙ(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.㣀(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.ল(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.ᮾ(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.ᰜ(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.㭝(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MQConfig.lifecycleCallback != null) {
            MQConfig.lifecycleCallback.㰘(this);
        }
    }
}
