/*
 * Launches AppActivity under Robolectric with a ConfServer listening on the port taken from
 * OaidManager.CONF_URL. It then checks the context holder, the activity tracker, the loaded OAID
 * and the certificate PEM stored in preferences, and prints the tracked event and YSDKApi log
 * lines.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.g.is.ContextHolder;

import org.cocos2dx.javascript.utils.ActivityTracker;
import org.cocos2dx.javascript.utils.OaidManager;
import org.cocos2dx.javascript.utils.SpUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;

import confserver.ConfServer;

/**
 * The README's start command: launches AppActivity against the config server stand-in
 * and prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchStartsTheHelpersAndLoadsTheOaid() throws Exception {
        // The keystore path comes from the conf.keystore system property, so the test run has to
        // set it.
        ConfServer server = new ConfServer(new URL(OaidManager.CONF_URL).getPort(), System.getProperty("conf.keystore"), "changeit", "com.aiqi.dsddz");
        server.start();
        try {
            // setup() drives create, start and resume, so the tracker has already seen the
            // activity.
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            // ContextHolder keeps getApplicationContext(), which is the Application rather than
            // the activity.
            assertSame(activity.getApplication(), ContextHolder.getContext());
            assertSame(activity, ActivityTracker.getInstance().getCurrentActivity());

            // The OAID loads on a background thread, so the test polls every 50 ms for up to 30
            // seconds before asserting.
            long deadline = System.currentTimeMillis() + 30000;
            while (OaidManager.getInstance().getOaid().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            String oaid = OaidManager.getInstance().getOaid();
            assertFalse(oaid.isEmpty());
            assertEquals(server.pem, SpUtils.getString("FILE_OAID", "KEY_OAID_PEM", ""));

            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("EventTracker") || item.tag.equals("YSDKApi")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
            System.out.println("AppActivity launched; cert PEM fetched from the config server; OAID loaded: " + oaid);
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
