/*
 * Checks that DeviceInfoEncoder returns each device identifier as UTF-8 Base64 on one line, run
 * under Robolectric. setUp seeds the Android ID, the Wi-Fi MAC and the IMEI into the emulated
 * framework before each test, so every expected string is known in advance. The IMEI getter is
 * checked both with and without the phone-state permission.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.g.is.ContextHolder;
import com.g.is.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * DeviceInfoEncoder over the device's own identifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEncoderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The encoder getters take no context argument, so the application is registered with
        // ContextHolder before any of them runs.
        ContextHolder.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The MAC is set on the shadow of the current connection info, which is the value
        // getWifiMacBase64 is expected to encode.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
    }

    @Test
    public void encodesTheDeviceIdentifiers() {
        // Granted here because the IMEI getter gives an empty string without READ_PHONE_STATE, as
        // the second test checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(base64("a1b2c3"), DeviceInfoEncoder.getAndroidIdBase64());
        assertEquals(base64("02:11:22:33:44:55"), DeviceInfoEncoder.getWifiMacBase64());
        assertEquals(base64("861234567890123"), DeviceInfoEncoder.getImeiBase64());
        // The expected value comes from DeviceUtils itself, so this ties the encoder to that
        // helper rather than to a fixed MAC.
        assertEquals(base64(DeviceUtils.getMacAddress()), DeviceInfoEncoder.getMacAddressBase64());
    }

    @Test
    public void imeiIsEmptyWithoutThePhonePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", DeviceInfoEncoder.getImeiBase64());
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline; for example "a1b2c3" encodes
     * to "YTFiMmMz".
     */
    private static String base64(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
