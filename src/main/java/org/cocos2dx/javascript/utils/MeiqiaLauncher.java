package org.cocos2dx.javascript.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.g.is.DeviceUtils;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.u3566;

import java.util.HashMap;

import sdk.common.core.analytics.EventTracker;

/**
 * Opens the Meiqia conversation screen from the current activity and records usage events around
 * it.
 */
public class MeiqiaLauncher {

    public static void launch(final String group_id, String user_name, String user_head_png, String u_sex, String uid) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        // type "1" marks the launch. The matching type "0" event, with a duration, is sent from 㰘.
        EventTracker.onEvent("use_mq_time", params);

        com.meiqia.meiqiasdk.u38c0.u3b5d_2.ল(new com.meiqia.meiqiasdk.u38c0.u38c0_2());
        final HashMap<String, String> clientInfo = new HashMap<>();
        // + "" turns a null argument into the text "null" instead of a null entry.
        clientInfo.put("name", user_name + "");
        clientInfo.put("avatar", user_head_png + "");
        clientInfo.put("user_id", uid + "");
        clientInfo.put("device_id", DeviceUtils.getDeviceId());
        String sex = "未知";
        // Only exact lowercase "man" or "woman" map to a gender. Anything else, null included,
        // keeps "未知".
        if ("man".equals(u_sex)) {
            sex = "男";
        } else if ("woman".equals(u_sex)) {
            sex = "女";
        }
        clientInfo.put("gender", sex);
        Intent intent;
        String id = DeviceUtils.getDeviceId();
        // The branches differ only in that a non-empty group_id also sets the group and
        // MQScheduleRule.REDIRECT_GROUP.
        if (TextUtils.isEmpty(group_id)) {
            u3566 intentBuilder = new u3566(ActivityTracker.getInstance().getCurrentActivity());
            intentBuilder.ল(id);
            intentBuilder.ᮾ(clientInfo);
            intentBuilder.㟝(clientInfo);
            intent = intentBuilder.ԙ();
        } else {
            u3566 intentBuilder = new u3566(ActivityTracker.getInstance().getCurrentActivity());
            intentBuilder.ল(id);
            intentBuilder.ᮾ(clientInfo);
            intentBuilder.㟝(clientInfo);
            MQScheduleRule mqScheduleRule = MQScheduleRule.REDIRECT_GROUP;
            intentBuilder.ᰜ(group_id);
            intentBuilder.㰘(mqScheduleRule);
            intent = intentBuilder.ԙ();
        }
        ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);

        // Taken after startActivity, so the reported duration runs from here to the 㰘 call.
        final long startTime = System.currentTimeMillis();
        MQConfig.ল(new com.meiqia.meiqiasdk.u519.u38c0_2() {
            @Override
            public void ԙ(MQConversationActivity activity, Bundle savedInstanceState) {
                EventTracker.onEvent("use_mq_on_create", null);
            }

            @Override
            public void 㣀(MQConversationActivity activity, Bundle savedInstanceState) {

            }

            @Override
            public void ল(MQConversationActivity activity) {

            }

            @Override
            public void ᮾ(MQConversationActivity activity) {

            }

            @Override
            public void ᰜ(MQConversationActivity activity) {

            }

            @Override
            public void 㰘(MQConversationActivity activity) {
                long time = System.currentTimeMillis() - startTime;
                HashMap<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(time));
                params.put("type", "0");
                EventTracker.onEvent("use_mq_time", params);
                com.meiqia.core.u519_2.ޕ(activity).ጓ();
                EventTracker.onEvent("use_mq_on_destroy", null);
            }

            @Override
            public void 㭝(MQConversationActivity activity) {

            }
        });


    }

}
