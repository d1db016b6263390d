/*
 * Obtains the device OAID through MdidSdkHelper and hands it to the OaidCallback given at
 * construction. getDeviceIds initializes the certificate once per instance, preferring a pem
 * cached in preferences over the asset file. It then starts the SDK with this object as listener.
 * The SDK either answers later through onSupport or returns a failure code at once. On a failure
 * code getDeviceIds calls onSupport itself with a blank supplier so the callback still fires.
 * callCode carries the start code into the event onSupport sends.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import sdk.common.core.analytics.EventTracker;

public class OAIDHelper implements IIdentifierListener {

    public static final String TAG = "OAIDHelper";

    /**
     * Compared with the SDK's own version code in the constructor; a mismatch is only logged.
     */
    public static final int HELPER_VERSION_CODE = 20211214;
    public static final String ASSET_FILE_NAME_CERT = "com.aiqi.dsddz.cert.pem";
    /**
     * Once InitCert succeeds, later getDeviceIds calls on this instance skip loading the cert.
     */
    private boolean isCertInit = false;
    // 是否开启 sdk 日志
    public boolean isSDKLogOn = false;

    /**
     * Start code of the last InitSdk call, or 0 if it threw; onSupport reports it.
     */
    private int callCode = 0;

    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }


    private final OaidCallback appIdsUpdater;

    public OAIDHelper(OaidCallback appIdsUpdater) {
        DebugLog.debugWithTag(TAG, "OAIDHelper init");
        if (HELPER_VERSION_CODE != MdidSdkHelper.SDK_VERSION_CODE) {
            DebugLog.debugWithTag(TAG, "SDK version not match.");
        }
        this.appIdsUpdater = appIdsUpdater;

    }


    /**
     * Returns the pem cached in shared preferences, otherwise reads it from the assets dir.
     *
     * @param context   context
     * @param assetFile name of the cert file in the assets dir
     */
    public static String loadPemFromAssetFile(Context context, String assetFile) {
        // The preferences entry is written by OaidManager.requestConf, so a downloaded pem takes
        // precedence over the bundled asset.
        String pem = SpUtils.getString("FILE_OAID", "KEY_OAID_PEM", "");
        DebugLog.debugWithTag(TAG, "loadPemFromAssetFile by sp " + pem);
        if (!TextUtils.isEmpty(pem)) {
            return pem;
        }
        try (InputStream is = context.getAssets().open(assetFile);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while (null != (line = in.readLine())) {
                // Each line is re-terminated with a newline, so the result ends with one even if
                // the file does not.
                buffer.append(line).append('\n');
            }
            DebugLog.debugWithTag(TAG, "loadPemFromAssetFile by location " + buffer.toString());
            return buffer.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed " + e.getMessage());
        }
        // An IOException falls through to an empty string, which getDeviceIds passes to InitCert
        // as is.
        return "";
    }


    public void getDeviceIds(Context cxt) {
        DebugLog.debugWithTag(TAG, "OAIDHelper getDeviceIds   " + isCertInit + "  ");

        if (!isCertInit) {
            String cert = null;
            // Only Error is caught here, so SDK linkage failures are printed and isCertInit stays
            // false.
            try {
                /* 加载证书文本 */
                cert = OAIDHelper.loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT);

                /* 初始化cert */
                isCertInit = MdidSdkHelper.InitCert(cxt, cert);

            } catch (Error error) {
                error.printStackTrace();
            }

            if (!isCertInit) {
                DebugLog.debugWithTag(TAG, "getDeviceIds: cert init failed");
            }
        }

        try {
            // Gives the SDK's identifier lookup a limit of 5000 ms.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }

        // Stays 0 if InitSdk throws, which lands in the unknown-code branch below.
        int code = 0;


        /* 调用sdk获取oaid */
        try {
            code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
            DebugLog.debugWithTag(TAG, "OAIDHelper code   " + code + "  ");
        } catch (Error error) {
            error.printStackTrace();
            DebugLog.debugWithTag(TAG, "OAIDHelper error " + error.getMessage() + "  ");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "get_oaid_call");
        params.put("code", code + "");
        callCode = code;
        EventTracker.onEvent("u_get_oaid_new", params);
        // A fresh supplier with nothing fetched. Codes 1008616, 1008612, 1008613, 1008611 and
        // 1008615 each pass it to a synchronous onSupport call. Codes 1008614 and 1008610 and
        // unknown codes make no onSupport call here.
        IdSupplierImpl _supplier = new IdSupplierImpl();

        /* 如果是sync获取方式，处理返回的情况 */
        if (code == 1008616) {
            /* error init fail */
            DebugLog.debugWithTag(TAG,
                    "cert not init or check not pass");
            onSupport(_supplier);
        } else if (code == 1008612) {
            /* is not supported */
            DebugLog.debugWithTag(TAG,
                    "device not supported");
            onSupport(_supplier);
        } else if (code == 1008613) {
            /* error config file */
            DebugLog.debugWithTag(TAG,
                    "failed to load config file");
            onSupport(_supplier);
        } else if (code == 1008611) {
            /* is not supported */
            DebugLog.debugWithTag(TAG,
                    "manufacturer not supported");
            onSupport(_supplier);
        } else if (code == 1008614) {
            /* get result async callback by onSupport */
            /* 如果目前无法获取sdk，通过onSupport异步更新 */
            Log.i(TAG, "result delay (async)");
        } else if (code == 1008615) {
            DebugLog.debugWithTag(TAG,
                    "sdk call error");
            onSupport(_supplier);
        } else if (code == 1008610) {
            /* get result sync return */
            Log.i(TAG, "result ok (sync)");
        } else {
            DebugLog.debugWithTag(TAG,
                    "getDeviceIds: unknown code: " + code);
        }
    }

    /**
     * 获取oaid的callback
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        // Both guards return before any event is sent, so a null supplier or callback leaves only
        // the debug log.
        if (supplier == null) {
            DebugLog.debugWithTag(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            DebugLog.debugWithTag(TAG, "onSupport: callbackListener is null");
            return;
        }

        String oaid = supplier.getOAID();

        HashMap<String, String> params = new HashMap<>();
        params.put("status", "get_oaid_real_call");
        // A null OAID appears in the event as the text "null".
        params.put("call_oaid", oaid + "");
        params.put("code", callCode + "");
        EventTracker.onEvent("u_get_oaid_new", params);

        DebugLog.debugWithTag(TAG,
                "oaid " + oaid);

        appIdsUpdater.onOaidReceived(
                oaid
        );

    }


}
