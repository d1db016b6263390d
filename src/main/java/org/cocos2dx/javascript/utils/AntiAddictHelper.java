package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Shows the anti-addiction notices that AntiAddictManager hands on.
 */
public class AntiAddictHelper {

    /**
     * Shows the notice's title and content on the current activity. A type 2 notice is the
     * forced logout: its button logs out. Returns true only when that popup, which ends play, is
     * shown; false for a plain tip or when there is no activity.
     */
    public static boolean showTip(AntiAddictRet ret) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        final boolean forcedLogout = ret.type == 2;
        new AlertDialog.Builder(activity)
                .setTitle(ret.title)
                .setMessage(ret.content)
                .setCancelable(false)
                .setPositiveButton(forcedLogout ? "退出游戏" : "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forcedLogout) {
                            YSDKApi.logout();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
        return forcedLogout;
    }

    /**
     * A login that follows the real-name registration window resumes play.
     */
    public static void onLoginAfterRegister() {
        AntiAddictManager.getInstance().reportGameStart();
    }
}
