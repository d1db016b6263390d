package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;

/**
 * Stand-in for the sign-in and anti-addiction service. It keeps the listeners it is given, so a
 * run can deliver the service's notices and login answers through them, and logs each call
 * under the tag "YSDKApi".
 */
public class YSDKApi {
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;

    private static void log(String call) {
        Log.d("YSDKApi", call);
    }

    public static void init() {
        log("init");
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        log("setAntiAddictLogEnable " + enable);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    /**
     * This stub only logs the platform: no sign-in starts and the stored user listener is never
     * called, whereas YSDK answers a login through that listener.
     */
    public static void login(ePlatform platform) {
        log("login " + platform);
    }

    public static void logout() {
        log("logout");
    }

    public static void setAntiAddictGameStart() {
        log("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        log("setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        log("reportAntiAddictExecute type " + ret.type);
    }
}
