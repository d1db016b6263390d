package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * J2 DebugLog, J3 SpUtils, J4 PriorityThreadFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void debugLogIsDroppedUnlessEnabled() {
        DebugLog.enabled = false;
        DebugLog.debugWithTag("J2", "dropped");
        DebugLog.errorWithTag("J2", "dropped");
        assertTrue(ShadowLog.getLogsForTag("J2").isEmpty());

        DebugLog.enabled = true;
        try {
            DebugLog.debugWithTag("J2", "kept");
            DebugLog.errorWithTag("J2", "failed");
        } finally {
            DebugLog.enabled = false;
        }
        assertEquals(2, ShadowLog.getLogsForTag("J2").size());
        assertTrue(ShadowLog.getLogsForTag("J2").get(0).msg.startsWith("kept  time: "));
        assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("J2").get(1).type);
    }

    @Test
    public void spUtilsRoundTripsAndThrowsBeforeInit() {
        SpUtils.init(null);
        try {
            SpUtils.getString2("f", "k", "");
            fail();
        } catch (RuntimeException expected) {
        }

        SpUtils.init(RuntimeEnvironment.getApplication());
        SpUtils.putString("f", "s", "v");
        SpUtils.putBoolean("f", "b", true);
        SpUtils.putLong("f", "l", 42L);
        assertEquals("v", SpUtils.getString2("f", "s", ""));
        assertTrue(SpUtils.getBoolean2("f", "b", false));
        assertEquals(42L, SpUtils.getLong2("f", "l", 0L));
        assertEquals("d", SpUtils.getString2("other", "s", "d"));
    }

    @Test
    public void priorityThreadsAreNamedAndClamped() throws Exception {
        final int[] priorities = new int[3];
        Thread[] threads = {
                PriorityThreadFactory.newPriorityThread("high", 25, recorder(priorities, 0)),
                PriorityThreadFactory.newPriorityThread("low", -8, recorder(priorities, 1)),
                PriorityThreadFactory.newDefaultThread("default", recorder(priorities, 2)),
        };
        for (Thread thread : threads) {
            thread.start();
            thread.join();
        }
        assertEquals("ThreadPriorityFactory-high", threads[0].getName());
        assertEquals(19, priorities[0]);
        assertEquals(-2, priorities[1]);
        assertEquals(10, priorities[2]);
    }

    private static Runnable recorder(final int[] priorities, final int index) {
        return new Runnable() {
            @Override
            public void run() {
                priorities[index] = Process.getThreadPriority(Process.myTid());
            }
        };
    }
}
