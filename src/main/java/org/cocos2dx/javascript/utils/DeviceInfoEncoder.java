/*
 * Returns device identifiers from DeviceUtils as Base64 of their UTF-8 bytes, with NO_WRAP so the
 * result has no line breaks, and logs each result. If encoding throws, for example on a null
 * identifier, the raw value is returned unchanged. For instance "abc" becomes "YWJj".
 */
package org.cocos2dx.javascript.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.g.is.DeviceUtils;

import java.nio.charset.StandardCharsets;

public class DeviceInfoEncoder {
    static public String getAndroidIdBase64() {
        String value = DeviceUtils.getAndroidId();
        try {
            value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        DebugLog.debugWithTag("EncryptConstants", "getAndroidIdB6 base 64 androidid=" + value);
        return value;
    }

    static public String getWifiMacBase64() {
        String value = DeviceUtils.getWifiMac();
        try {
            value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        DebugLog.debugWithTag("EncryptConstants", "getWifiMacB6 base 64 localMac=" + value);
        return value;
    }

    static public String getImeiBase64() {
        String value = DeviceUtils.getImei();

        // Only the IMEI is checked first: a null or empty IMEI returns an empty string instead of
        // reaching the encoder.
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        DebugLog.debugWithTag("EncryptConstants", "getncryptImei base 64 Imei=" + value);
        return value;
    }

    static public String getMacAddressBase64() {
        String value = DeviceUtils.getMacAddress();
        try {
            value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        DebugLog.debugWithTag("EncryptConstants", "getMacAdrrB6 base 64 mac=" + value);
        return value;
    }
}
