/*
 * Records the activity most recently created or resumed, through one instance handed out by
 * getInstance, so code without a context can find a window to show on. It learns of activities
 * only after registerActivityLifecycleCallbacks has been called with it.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front, from the lifecycle callbacks of the application it is registered
 * with. getCurrentActivity() is null when there is none.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A weak reference lets a finished activity be collected even if no destroy callback cleared
     * it. Before any callback arrives, it holds null.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracking on create as well as on resume makes an activity current from onCreate, before
        // it reaches the front.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference, so destroying a background activity
        // keeps the front one.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    /**
     * The holder class loads on the first getInstance call, which makes creation lazy and runs it
     * once during class initialisation.
     */
    private static class InstanceHolder {
        private static ActivityTracker INSTANCE = new ActivityTracker();
    }
}
