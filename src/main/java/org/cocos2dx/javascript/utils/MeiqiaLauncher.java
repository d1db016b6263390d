/*
 * Opens the customer-service conversation screen from the current activity and reports how long it
 * stays open. The player's name, avatar, user id, gender and device id go along as client info.
 * launch sends a start event, builds the intent with or without a scheduled group, and starts the
 * activity. It then registers a lifecycle callback whose destroy hook sends the duration event and
 * closes the service. The current activity must be non-null when launch runs.
 */
package org.cocos2dx.javascript.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.g.is.DeviceUtils;
import com.meiqia.core.MQManager;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader4;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

import sdk.common.core.analytics.EventTracker;

public class MeiqiaLauncher {

    public static void launch(final String group_id, String user_name, String user_head_png, String u_sex, String uid) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        // type "1" marks the launch. The matching type "0" event, with a duration, is sent from
        // onActivityDestroyed.
        EventTracker.onEvent("use_mq_time", params);

        MQImage.setImageLoader(new MQGlideImageLoader4());
        final HashMap<String, String> clientInfo = new HashMap<>();
        // Appending "" turns a null argument into the text "null" rather than a null map value.
        clientInfo.put("name", user_name + "");
        clientInfo.put("avatar", user_head_png + "");
        clientInfo.put("user_id", uid + "");
        clientInfo.put("device_id", DeviceUtils.getDeviceId());
        // Maps "man" to 男 and "woman" to 女; any other value, null included, keeps 未知 (unknown).
        String sex = "未知";
        if ("man".equals(u_sex)) {
            sex = "男";
        } else if ("woman".equals(u_sex)) {
            sex = "女";
        }
        clientInfo.put("gender", sex);
        Intent intent;
        // The same device id put in clientInfo also serves as the customized id.
        String id = DeviceUtils.getDeviceId();
        // With no group id the conversation uses default routing; otherwise it is redirected to
        // the given group.
        if (TextUtils.isEmpty(group_id)) {
            MQIntentBuilder intentBuilder = new MQIntentBuilder(ActivityTracker.getInstance().getCurrentActivity());
            intentBuilder.setCustomizedId(id);
            intentBuilder.setClientInfo(clientInfo);
            intentBuilder.updateClientInfo(clientInfo);
            intent = intentBuilder.build();
        } else {
            MQIntentBuilder intentBuilder = new MQIntentBuilder(ActivityTracker.getInstance().getCurrentActivity());
            intentBuilder.setCustomizedId(id);
            intentBuilder.setClientInfo(clientInfo);
            intentBuilder.updateClientInfo(clientInfo);
            intentBuilder.setScheduledGroup(group_id);
            intentBuilder.setScheduleRule(MQScheduleRule.REDIRECT_GROUP);
            intent = intentBuilder.build();
        }
        ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);

        // Taken after startActivity, so the reported duration runs from here to the onActivityDestroyed call.
        final long startTime = System.currentTimeMillis();
        // Registered after startActivity; startTime and these callbacks are captured per launch.
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {
                EventTracker.onEvent("use_mq_on_create", null);
            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {
                // Example: startTime 1000 and destroy at 61000 gives duration "60000"
                // milliseconds.
                long time = System.currentTimeMillis() - startTime;
                HashMap<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(time));
                params.put("type", "0");
                EventTracker.onEvent("use_mq_time", params);
                // Closes the conversation service once the screen is destroyed, after the duration
                // event is sent.
                MQManager.getInstance(activity).closeMeiqiaService();
                EventTracker.onEvent("use_mq_on_destroy", null);
            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {

            }
        });


    }

}
