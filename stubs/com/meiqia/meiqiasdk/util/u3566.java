package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

/**
 * Stand-in for the chat screen's intent builder: ল the customized id, ᮾ the client info, 㟝 the
 * client info to update, ᰜ the group, 㰘 the schedule rule; ԙ() builds the intent.
 */
public class u3566 {
    private final Intent intent;

    public u3566(Context context) {
        intent = new Intent(context, MQConversationActivity.class);
    }

    public u3566 ল(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public u3566 ᮾ(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public u3566 㟝(HashMap<String, String> clientInfo) {
        intent.putExtra("updateClientInfo", clientInfo);
        return this;
    }

    public u3566 ᰜ(String groupId) {
        intent.putExtra("groupId", groupId);
        return this;
    }

    public u3566 㰘(MQScheduleRule rule) {
        intent.putExtra("scheduleRule", rule);
        return this;
    }

    public Intent ԙ() {
        return intent;
    }
}
