/*
 * Reads device identifiers and the app's version through the context stored by ContextHolder, so
 * ContextHolder.init must run before any of these methods. getWifiMac, getImei, getMacAddress and
 * getVersionName return an empty string in the cases they check: no wifi service, missing
 * permission, no wlan0 interface or a missing package. getDeviceId differs from the rest because
 * it creates a random UUID once. It then keeps that UUID in the private file_device preferences,
 * so the id survives restarts but not a data clear.
 */
package com.g.is;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device identifiers, read through ContextHolder.getContext().
 */
public class DeviceUtils {

    /**
     * Returns the Settings.Secure value as given, without the empty-string fallback the other
     * getters use.
     */
    public static String getAndroidId() {
        Context context = ContextHolder.getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWifiMac() {
        WifiManager wifi = (WifiManager) ContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
        // A missing wifi service and missing connection info both yield "" instead of a
        // NullPointerException.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * Empty when READ_PHONE_STATE is not granted or the phone gives no IMEI.
     */
    public static String getImei() {
        Context context = ContextHolder.getContext();
        // The permission is checked for this process's own pid and uid, so a denied permission
        // returns early instead of reaching the SecurityException path.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and up use getImei, and older releases only have getDeviceId.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The hardware address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // %02x on a Byte adds 256 to negative values, so 0xFF stored as -1 prints "ff",
                // and 0x0A keeps its leading zero as "0a".
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on the first call and kept for the life of the install.
     */
    public static synchronized String getDeviceId() {
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("file_device", Context.MODE_PRIVATE);
        String id = sp.getString("key_device_id", "");
        // The method is synchronized so that two first calls in this process cannot both see an
        // empty id and store different UUIDs.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the id, so the next call reads it back.
            sp.edit().putString("key_device_id", id).apply();
        }
        return id;
    }

    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        try {
            // Flags 0 is enough because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
