package sdk.common.core.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's event tracker: it logs what it is given under the tag
 * "EventTracker", so a run can read it.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static void onEvent(String name, Map<String, String> params) {
        Log.i("EventTracker", "onEvent " + name + " " + params);
    }

    public void setOaid(String oaid) {
        Log.i("EventTracker", "setOaid " + oaid);
    }
}
