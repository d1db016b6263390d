package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.util.UUID;

/**
 * Stand-in for the phone's advertising-id service. It accepts a cert only when the PEM text
 * holds an X.509 certificate, and its OAID is an id of its own, made once per device.
 */
public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20211214;
    private static boolean certAccepted = false;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            certAccepted = true;
        } catch (Exception e) {
            certAccepted = false;
        }
        return certAccepted;
    }

    /**
     * This stub only logs the value and never waits on anything, whereas the SDK applies it as the
     * time limit for fetching ids.
     */
    public static void setGlobalTimeout(long timeoutMillis) {
        Log.d("MdidSdkHelper", "setGlobalTimeout " + timeoutMillis);
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (!certAccepted) {
            return 1008616;
        }
        SharedPreferences sp = context.getSharedPreferences("mdid_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        final String oaid = id;
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 1008610;
    }
}
