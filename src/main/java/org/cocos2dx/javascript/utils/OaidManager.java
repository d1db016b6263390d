/*
 * Loads the device OAID once per instance and keeps it in memory, in preferences and in
 * EventTracker. requestConf fetches a signed configuration whose data decrypts to a certificate
 * pem and stores it where OAIDHelper looks first. If asked, it then calls loadOaid, so the helper
 * starts with the downloaded cert. loadOaid creates a single OAIDHelper whose callback falls back
 * to the stored OAID when the new one is empty and notifies the caller on the main thread. Timing
 * events measure from requestStartTime.
 */
package org.cocos2dx.javascript.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.g.is.AesUtils;
import com.g.is.ChannelUtils;
import com.g.is.ContextHolder;
import com.g.is.DeviceUtils;
import com.g.is.NetworkUtils;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import sdk.common.core.analytics.EventTracker;
import sdk.common.core.config.SdkConfig;

public class OaidManager {
    private String oaid = "";
    private OAIDHelper oaidHelper;

    /**
     * Built when the class loads, so SdkConfig must supply its domain by then.
     */
    public final static String CONF_URL = "https://confme." + SdkConfig.getInstance().getDomain() +"/pem";
    private boolean confRequesting = false;
    /**
     * Main-looper handler, so onLoaded runs on the UI thread whatever thread the SDK answers on.
     */
    private Handler mainHandler;

    /**
     * 0 means no request yet. loadOaid sets it only then, while requestConf resets it on every
     * run.
     */
    private long requestStartTime = 0;


    public static OaidManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static OaidManager INSTANCE = new OaidManager();
    }

    public OaidManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getOaid() {
        return oaid;
    }

    public interface OaidLoadCallback {
        void onLoaded();
    }

    public void loadOaid(final OaidLoadCallback callback) {
        DebugLog.debugWithTag(OAIDHelper.TAG, "loadOAID");
        if (requestStartTime == 0) {
            requestStartTime = System.currentTimeMillis();
        }
        // Only the first call creates the helper and starts the lookup; later calls do nothing and
        // their callback is never invoked.
        if (oaidHelper == null) {
            DebugLog.debugWithTag(OAIDHelper.TAG, "start loadOAID");
            oaidHelper = new OAIDHelper(new OAIDHelper.OaidCallback() {
                @Override
                public void onOaidReceived(String oaid) {
                    String oldOaid = SpUtils.getString("file_user_data", "key_oaid", "");
                    // An empty result reuses the last stored OAID and writes it back, so a
                    // previous value survives a failed lookup.
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = oldOaid;
                    }
                    SpUtils.putString("file_user_data", "key_oaid", oaid);
                    OaidManager.this.oaid = oaid;
                    EventTracker.getInstance().setOaid(oaid);
                    DebugLog.debugWithTag(OAIDHelper.TAG, "oaid = " + getInstance().getOaid());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("status", "get_oaid_success");
                    // Elapsed milliseconds since requestStartTime: a start at 2000 and a result at
                    // 3500 give "1500".
                    params.put("time", (System.currentTimeMillis() - requestStartTime) + "");
                    EventTracker.onEvent("u_get_oaid_new", params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded();
                            }
                        }
                    });
                }
            });
            oaidHelper.getDeviceIds(ContextHolder.getContext());
        }
    }

    public void requestConf(boolean loadOaid, final OaidLoadCallback callback) {
        DebugLog.debugWithTag(OAIDHelper.TAG, "requestQAIDConf " + confRequesting);
        // Nothing in this class clears confRequesting, so only the first call on an instance makes
        // the request.
        if (confRequesting) {
            return;
        }
        confRequesting = true;
        requestStartTime = System.currentTimeMillis();

        // Expiry in seconds, five minutes ahead: 1,000,000 ms now gives 1000 + 300 = "1300".
        final String et = (System.currentTimeMillis() / 1000 + 300) + "";
        // Random nonce, signed together with the path and expiry.
        final String nonce = UUID.randomUUID().toString();

        DebugLog.debugWithTag(OAIDHelper.TAG, "requestQAIDConf " + CONF_URL);
        String urlStr = CONF_URL + "?box_pkg_name=" + "com.aiqi.dsddz" + "&sign_type=3" + "&ngister=" + AesUtils.sign("/pem", et, nonce) + "&channel_name=" + ChannelUtils.getChannel(ContextHolder.getContext()) + "&et=" + et + "&version_name=" + DeviceUtils.getVersionName() + "&device_id=" + DeviceUtils.getDeviceId() + "&nonce_str=" + nonce + "&os_name=" + "android" + "&network_type=" + NetworkUtils.getNetworkType(ContextHolder.getContext());
        final String res = HttpUtils.get(urlStr);
        DebugLog.debugWithTag("requestQAIDConf", res);
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                // Only code 1 stores a pem: data is decrypted with AesUtils, Base64-decoded and
                // saved for loadPemFromAssetFile.
                if (json.getInt("code") == 1) {
                    String data = json.optString("data");
                    String pem = new String(Base64.decode(AesUtils.decrypt(data), Base64.DEFAULT));
                    DebugLog.debugWithTag(OAIDHelper.TAG, pem);
                    SpUtils.putString("FILE_OAID", "KEY_OAID_PEM", pem);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("status", "load_success");
                    params.put("time", (System.currentTimeMillis() - requestStartTime) + "");
                    EventTracker.onEvent("u_get_oaid_new", params);
                }
                // The OAID load runs whether or not a pem was stored this time.
                if (loadOaid) {
                    loadOaid(callback);
                }
            } catch (Exception e) {
                // A parse or decrypt failure still goes on to the OAID load.
                DebugLog.debugWithTag(OAIDHelper.TAG, e.getMessage());
                if (loadOaid) {
                    loadOaid(callback);
                }
            }
        } else {
            DebugLog.debugWithTag(OAIDHelper.TAG, res);
            // An empty response skips parsing but still loads the OAID, before the error event is
            // sent.
            if (loadOaid) {
                loadOaid(callback);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("status", "error");
            params.put("error", res);
            EventTracker.onEvent("u_get_oaid_new", params);
        }

    }
}
