/*
 * Checks that MeiqiaLauncher starts the chat activity from the activity in front, carrying the
 * user's details, the group routing and a gender label. It also checks that the chat's life is
 * reported as events logged under the tag EventTracker. setUp registers ActivityTracker with the
 * application before building an activity, so the tracker sees that activity come to the front
 * before launch runs. The first test then drives the chat activity through its lifecycle and reads
 * the events in order by index.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.g.is.ContextHolder;
import com.g.is.DeviceUtils;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/**
 * The chat screen opened from the activity in front, with its usage events.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiqiaLauncherTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // Registered before the activity is built, so the activity built next passes through the
        // tracker's lifecycle callbacks.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // setup() takes the activity through create, start and resume, making it the resumed one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void launchOpensTheChatInTheGroupAndReportsItsLife() {
        MeiqiaLauncher.launch("g7", "Tom", "https://img.dsddz.test/tom.png", "man", "u42");
        // The intent is read from this activity's recorded starts, which shows that launch starts
        // the chat from the tracked activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), intent.getComponent().getClassName());
        Map<?, ?> info = (Map<?, ?>) intent.getSerializableExtra("clientInfo");
        assertEquals("Tom", info.get("name"));
        assertEquals("https://img.dsddz.test/tom.png", info.get("avatar"));
        assertEquals("u42", info.get("user_id"));
        assertEquals(DeviceUtils.getDeviceId(), info.get("device_id"));
        // The argument "man" is expected to become "男", while the second test expects "Woman" to
        // give "未知".
        assertEquals("男", info.get("gender"));
        assertEquals("g7", intent.getStringExtra("groupId"));
        assertEquals(MQScheduleRule.REDIRECT_GROUP, intent.getSerializableExtra("scheduleRule"));
        // Opening the chat logs a use_mq_time event with type=1 before any lifecycle event.
        assertEquals("onEvent use_mq_time {type=1}", events().get(0).msg);

        // Building the stub chat activity runs its onCreate, which calls the lifecycle callback
        // held in MQConfig; that callback logs use_mq_on_create.
        ActivityController<MQConversationActivity> chat = Robolectric.buildActivity(MQConversationActivity.class, intent).setup();
        assertEquals("onEvent use_mq_on_create null", events().get(1).msg);
        chat.pause().stop().destroy();
        // The closing use_mq_time event carries type=0 and a whole-number duration. The pattern
        // accepts both key orders because a map's toString order is not fixed.
        assertTrue(events().get(2).msg.matches("onEvent use_mq_time \\{(duration=\\d+, type=0|type=0, duration=\\d+)\\}"));
        // Exactly one MQManager log entry means the chat service is closed once when the chat
        // ends.
        assertEquals(1, ShadowLog.getLogsForTag("MQManager").size());
        assertEquals("onEvent use_mq_on_destroy null", events().get(3).msg);
    }

    @Test
    public void launchWithoutAGroupOpensTheChatWithoutOne() {
        MeiqiaLauncher.launch("", null, null, "Woman", "u1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), intent.getComponent().getClassName());
        // With an empty group id, neither groupId nor a schedule rule is put on the intent.
        assertFalse(intent.hasExtra("groupId"));
        assertNull(intent.getSerializableExtra("scheduleRule"));
        Map<?, ?> info = (Map<?, ?>) intent.getSerializableExtra("clientInfo");
        // A null name arrives as the text "null", so the launcher turns it into a string instead
        // of leaving it out.
        assertEquals("null", info.get("name"));
        assertEquals("未知", info.get("gender"));
    }

    private static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag("EventTracker");
    }
}
