/*
 * Exercises the OAID path from certificate to id against the stub advertising-id SDK and a
 * loopback config server, with SpUtils holding the cached PEM and the loaded id. OAIDHelper reads
 * a PEM from the cache or else the bundled asset, hands it to the SDK and passes the resulting id
 * to its callback. OaidManager.loadOaid stores that id and reports completion on the main looper.
 * requestConf first tries to fetch a fresh PEM from CONF_URL. Progress is checked through messages
 * logged under the tag EventTracker.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.g.is.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;

import confserver.ConfServer;

/**
 * OAIDHelper, OaidManager.loadOaid and OaidManager.requestConf.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private Application app;
    /**
     * One-element arrays let the anonymous callbacks record results while the fields stay final.
     */
    private final String[] received = new String[1];
    private final int[] loaded = new int[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // SpUtils must be initialised before any read or write; UtilsTest shows that reads throw
        // otherwise.
        SpUtils.init(app);
    }

    @Test
    public void helperReadsTheBundledCertAndDeliversTheOaid() {
        String pem = OAIDHelper.loadPemFromAssetFile(app, OAIDHelper.ASSET_FILE_NAME_CERT);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----\n"));
        assertTrue(pem.endsWith("-----END CERTIFICATE-----\n"));

        new OAIDHelper(receiver()).getDeviceIds(app);
        assertFalse(received[0].isEmpty());
        // code=1008610 is what the stub SDK's InitSdk returns once it has accepted a certificate.
        assertTrue(logged("status=get_oaid_call") && logged("code=1008610"));
    }

    @Test
    public void cachedTextThatIsNoCertGivesTheEmptySupplier() {
        // A cached PEM takes precedence over the bundled asset even when the cached text is not a
        // certificate.
        SpUtils.putString("FILE_OAID", "KEY_OAID_PEM", "not a certificate");
        assertEquals("not a certificate", OAIDHelper.loadPemFromAssetFile(app, OAIDHelper.ASSET_FILE_NAME_CERT));

        new OAIDHelper(receiver()).getDeviceIds(app);
        // The stub SDK rejects the text and returns 1008616 without calling back, so the empty id
        // comes from the helper's own empty supplier.
        assertEquals("", received[0]);
        assertTrue(logged("code=1008616"));
    }

    @Test
    public void loadOaidLoadsOnceAndCallsBackOnTheMainLooper() {
        OaidManager manager = new OaidManager();
        manager.loadOaid(counter());
        String oaid = manager.getOaid();
        assertFalse(oaid.isEmpty());
        assertTrue(logged("setOaid " + oaid));
        assertEquals(oaid, SpUtils.getString("file_user_data", "key_oaid", ""));
        // The id is stored at once, but the callback is posted to the main looper and does not run
        // until the looper is idled.
        assertEquals(0, loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded[0]);

        // A second load does not call back again, so the count stays at 1.
        manager.loadOaid(counter());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded[0]);
    }

    @Test
    public void requestConfCachesTheServersPemAndLoadsTheOaid() throws Exception {
        // The server listens on CONF_URL's port, uses the key store named by the conf.keystore
        // system property and serves only com.aiqi.dsddz, so the manager has to send that package
        // name.
        ConfServer server = new ConfServer(new URL(OaidManager.CONF_URL).getPort(), System.getProperty("conf.keystore"), "changeit", "com.aiqi.dsddz");
        server.start();
        OaidManager manager = new OaidManager();
        try {
            manager.requestConf(true, counter());
        } finally {
            // Stopped in finally so that a failed request does not leave the port bound for later
            // tests.
            server.stop();
        }
        // The decrypted PEM is cached exactly as the server's own certificate text.
        assertEquals(server.pem, SpUtils.getString("FILE_OAID", "KEY_OAID_PEM", ""));
        assertTrue(logged("status=load_success"));
        assertFalse(manager.getOaid().isEmpty());
    }

    @Test
    public void requestConfWithTheServerDownFallsBackToTheBundledCert() {
        OaidManager manager = new OaidManager();
        // No server is started here, so the request fails; the manager still loads an id from the
        // bundled cert and leaves the cache empty.
        manager.requestConf(true, counter());
        assertTrue(logged("status=error"));
        assertEquals("", SpUtils.getString("FILE_OAID", "KEY_OAID_PEM", ""));
        assertFalse(manager.getOaid().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded[0]);
    }

    private OAIDHelper.OaidCallback receiver() {
        return new OAIDHelper.OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                received[0] = oaid;
            }
        };
    }

    private OaidManager.OaidLoadCallback counter() {
        return new OaidManager.OaidLoadCallback() {
            @Override
            public void onLoaded() {
                loaded[0]++;
            }
        };
    }

    /**
     * Substring match over every EventTracker message, so the order and the other fields of a
     * message do not matter.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
