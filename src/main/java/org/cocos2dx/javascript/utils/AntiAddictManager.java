/*
 * Drives the game's anti-addiction flow through YSDKApi. One lazily created instance initializes
 * the SDK and registers listeners for login, limit notices and the register-window close. It also
 * exposes guest login and game start and end reporting. Limit notices go to handleAntiAddict,
 * which shows either a tip through AntiAddictHelper or a web page in a popup, then reports each
 * shown prompt back to the SDK. popupShowing is shared by both paths so a new prompt is not
 * stacked over one marked as showing. registerWindowClosed links the register window to the next
 * login notify.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.aiqi.dsddz.R;
import com.g.is.ContextHolder;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import sdk.common.core.analytics.EventTracker;

public class AntiAddictManager {
    /**
     * Set while a prompt is up. For tips it holds whatever showTip returned; in this class only
     * the web popup's close button clears it.
     */
    private boolean popupShowing = false;
    /**
     * Set once the real-name register window closes; the login notify checks it so a login that
     * follows registration goes on to AntiAddictHelper.
     */
    private boolean registerWindowClosed = false;
    /**
     * Public and static, set at the start of initSdk before any SDK call.
     */
    public static boolean sdkInitialized = false;

    private void initSdk() {
        sdkInitialized = true;
        YSDKApi.init();
        YSDKApi.setAntiAddictLogEnable(false);

        YSDKApi.setUserListener(new UserListener() {
            public void OnLoginNotify(UserLoginRet ret) {
                DebugLog.debugWithTag("YSDKUtils", "OnLoginNotify  " + ret.toString());
                // Only flags 3103 and 3101 are acted on; every other flag is just logged above.
                switch (ret.flag) {
                    case 3103:
                        EventTracker.onEvent("u_show_register_dialog", null);
                        // The toast tells the player the account lacks real-name verification and
                        // asks them to verify and retry; it uses the holder context, not an
                        // activity.
                        Toast.makeText(ContextHolder.getContext(), "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_LONG).show();
                        break;
                    case 3101:
                        // 3101 triggers the post-register step only after the register window has
                        // closed; otherwise the notify is ignored.
                        if (registerWindowClosed) {
                            AntiAddictHelper.onLoginAfterRegister();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }

            public void OnRelationNotify(UserRelationRet ret) {

            }

            public void OnWakeupNotify(WakeupRet ret) {

            }
        });

        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            public void onLoginLimitNotify(AntiAddictRet ret) {
                DebugLog.debugWithTag("YSDKUtils", "onLoginLimitNotify   " + ret.toString());
                AntiAddictManager.this.handleAntiAddict(ret);
            }

            public void onTimeLimitNotify(AntiAddictRet ret) {
                DebugLog.debugWithTag("YSDKUtils", "onTimeLimitNotify   " + ret.toString());
                // Time-limit notices are handled only when ret is 0, while login-limit notices
                // above are handled regardless.
                if (ret.ret == 0) {
                    AntiAddictManager.this.handleAntiAddict(ret);
                }
            }
        });

        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            public void onWindowClose() {
                registerWindowClosed = true;
            }
        });
    }

    public static AntiAddictManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Dispatches on ret.type. Types 1 and 2 show a tip, type 3 shows a web page in a popup, and
     * other types do nothing. While popupShowing is true every type is skipped, so a notice
     * arriving during a prompt is dropped.
     */
    public void handleAntiAddict(AntiAddictRet ret) {
        // Final so the close listener can read it after this method returns.
        final int modal = ret.modal;
        int type = ret.type;
        if (type == 1 || type == 2) {
            if (!popupShowing) {
                // The report below runs even when showTip returns false and no tip is marked
                // showing.
                popupShowing = AntiAddictHelper.showTip(ret);
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        } else if (type == 3 && !popupShowing) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // Without a foreground activity the popup cannot be inflated. Returning here leaves
            // popupShowing false and sends no report, so a later notice can try again.
            if (activity == null) {
                return;
            }
            popupShowing = true;
            View popupView = View.inflate(activity, R.layout.pop_window_web_layout, null);
            WebView webView = popupView.findViewById(R.id.pop_window_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(ret.url);
            // Sized 1000 by 1000 pixels, not dp.
            final PopupWindow popupWindow = new PopupWindow(popupView, 1000, 1000);
            popupWindow.setTouchable(true);
            // Outside touches do not dismiss it, so the close button is the path in this class
            // that clears popupShowing.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupView.findViewById(R.id.pop_window_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Modal notices log the player out when the popup is closed; non-modal ones
                    // just close.
                    if (modal == 1) {
                        YSDKApi.logout();
                    }
                    popupWindow.dismiss();
                    popupShowing = false;
                }
            });
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }

    public void loginAsGuest() {
        EventTracker.onEvent("u_click_antian_login", null);
        YSDKApi.login(ePlatform.Guest);
    }

    public void reportGameStart() {
        YSDKApi.setAntiAddictGameStart();
    }

    public void reportGameEnd() {
        YSDKApi.setAntiAddictGameEnd();
    }

    /**
     * Private; runs initSdk once, when InstanceHolder is first loaded by getInstance.
     */
    private AntiAddictManager() {
        this.initSdk();
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE lazily and once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static AntiAddictManager INSTANCE = new AntiAddictManager();
    }
}
