/*
 * Exercises AntiAddictManager by firing the listeners held on YSDKApi and by calling the manager
 * directly. It then reads what happened from Robolectric's shadows: dialogs, popup windows,
 * toasts, and log lines tagged YSDKApi and EventTracker. count tallies YSDKApi calls by exact
 * message, so each assertion measures how often one service call was made.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aiqi.dsddz.R;
import com.g.is.ContextHolder;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Anti-addiction notices, login and play time, through the service's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictManagerTest {
    private Application app;
    private AntiAddictManager manager;
    /**
     * Keeps the first activity's controller so a test can drive it through pause, stop and
     * destroy.
     */
    private ActivityController<Activity> activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Notices appear on the tracker's current activity, so the tracker is registered before
        // the activity is built.
        ContextHolder.init(app);
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup();
        manager = AntiAddictManager.getInstance();
    }

    @Test
    public void noticesShowTipsAndWebPopups() {
        // Sending ret 0, type 1, modal 0 shows a plain tip dialog with the notice's content and
        // reports it as executed once.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 1, 0));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("content 1", shadowOf(tip).getMessage().toString());
        assertEquals(1, count("reportAntiAddictExecute type 1"));

        // A time-limit notice with a non-zero ret is not acted on.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 3, 1));
        assertNull(shadowOf(app).getLatestPopupWindow());

        // A type 3 notice with no activity in front shows nothing and blocks no later one.
        activity.pause().stop().destroy();
        // Destroying the only activity cleared the tracker, so getCurrentActivity is null here.
        manager.handleAntiAddict(notice(0, 3, 0));
        assertNull(shadowOf(app).getLatestPopupWindow());
        // A new activity gives the next notice a window again.
        Robolectric.buildActivity(Activity.class).setup();

        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 3, 1));
        // A modal type 3 notice opens a popup whose WebView loads the notice's url.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = (WebView) popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://notice.dsddz.test/3", shadowOf(web).getLastLoadedUrl());
        // A second notice while the popup is up opens nothing.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 3, 1));
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
        assertEquals(1, count("reportAntiAddictExecute type 3"));

        // Closing the modal popup dismisses it and logs out once.
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, count("logout"));

        manager.handleAntiAddict(notice(0, 3, 0));
        // A non-modal notice gets a new popup, and closing that popup does not log out.
        PopupWindow nonModal = shadowOf(app).getLatestPopupWindow();
        assertNotSame(popup, nonModal);
        nonModal.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertEquals(1, count("logout"));

        // Type 2 is the forced logout: its button logs out.
        manager.handleAntiAddict(notice(0, 2, 1));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(tip, forced);
        assertEquals(1, count("reportAntiAddictExecute type 2"));
        // The dialog button's listener is dispatched through a main-looper message, so the looper
        // is drained before the second logout is counted.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("logout"));
    }

    @Test
    public void loginAnswersAndPlayTimeReachTheService() {
        // A guest login reaches YSDKApi and is tracked as the first event.
        manager.loginAsGuest();
        assertEquals(1, count("login Guest"));
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.contains("u_click_antian_login"));

        // Flag 3103 shows the real-name toast and tracks the registration dialog as the second
        // event.
        YSDKApi.userListener.OnLoginNotify(login(3103));
        assertEquals("您的账号没有进行实名认证，请完成实名认证后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(1).msg.contains("u_show_register_dialog"));

        // 3101 resumes play only after the registration window has closed.
        YSDKApi.userListener.OnLoginNotify(login(3101));
        // There is no game start yet because the registration window has not closed.
        assertEquals(0, count("setAntiAddictGameStart"));
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        YSDKApi.userListener.OnLoginNotify(login(3101));
        assertEquals(1, count("setAntiAddictGameStart"));

        // These direct calls add one start and one end to the start triggered by the earlier
        // login.
        manager.reportGameStart();
        manager.reportGameEnd();
        assertEquals(2, count("setAntiAddictGameStart"));
        assertEquals(1, count("setAntiAddictGameEnd"));
    }

    /**
     * Each notice's url, title and content end in its type, so assertions can tell notices apart.
     */
    private static AntiAddictRet notice(int ret, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        notice.modal = modal;
        notice.url = "https://notice.dsddz.test/" + type;
        notice.title = "title " + type;
        notice.content = "content " + type;
        return notice;
    }

    private static UserLoginRet login(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    /**
     * Matches whole messages only, so a line that merely contains the call text is not counted.
     */
    private static int count(String call) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDKApi")) {
            if (item.msg.equals(call)) {
                n++;
            }
        }
        return n;
    }
}
