package com.meiqia.meiqiasdk.u519;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * Stand-in for the chat screen's lifecycle callback: ԙ on create, 㣀 on saving state, ল on start,
 * ᮾ on resume, ᰜ on pause, 㭝 on stop and 㰘 on destroy.
 */
public interface u38c0_2 {
    void ԙ(MQConversationActivity activity, Bundle savedInstanceState);

    void 㣀(MQConversationActivity activity, Bundle outState);

    void ল(MQConversationActivity activity);

    void ᮾ(MQConversationActivity activity);

    void ᰜ(MQConversationActivity activity);

    void 㰘(MQConversationActivity activity);

    void 㭝(MQConversationActivity activity);
}
