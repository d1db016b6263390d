package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.g.is.ContextHolder;

import org.cocos2dx.javascript.utils.ActivityTracker;
import org.cocos2dx.javascript.utils.AntiAddictManager;
import org.cocos2dx.javascript.utils.DebugLog;
import org.cocos2dx.javascript.utils.OaidManager;
import org.cocos2dx.javascript.utils.PriorityThreadFactory;
import org.cocos2dx.javascript.utils.SpUtils;

/**
 * The launcher activity. The game itself runs in the Cocos engine, which is not part of this
 * project; onCreate starts the app's helpers.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ContextHolder.init(this);
        SpUtils.init(getApplicationContext());
        // Registered before super.onCreate, so the tracker sees this activity's own creation.
        getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        super.onCreate(savedInstanceState);

        // requestConf reads the network synchronously, so it runs off the main thread.
        PriorityThreadFactory.newDefaultThread("oaid", new Runnable() {
            @Override
            public void run() {
                OaidManager.getInstance().requestConf(true, new OaidManager.OaidLoadCallback() {
                    @Override
                    public void onLoaded() {
                        DebugLog.debugWithTag("AppActivity", "oaid loaded " + OaidManager.getInstance().getOaid());
                    }
                });
            }
        }).start();
        AntiAddictManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplication().unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
