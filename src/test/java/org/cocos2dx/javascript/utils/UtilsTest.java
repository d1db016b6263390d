/*
 * Checks three helpers under Robolectric. DebugLog writes to the Android log only while its static
 * enabled flag is set. SpUtils stores typed values in named preference files and fails until it is
 * given a context. PriorityThreadFactory names its threads and keeps the requested priorities
 * within bounds. Log output is read back from ShadowLog by tag.
 */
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
 * DebugLog, SpUtils and PriorityThreadFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void debugLogIsDroppedUnlessEnabled() {
        // While the flag is off, messages are dropped at both debug and error level.
        DebugLog.enabled = false;
        DebugLog.debugWithTag("UtilsTest", "dropped");
        DebugLog.errorWithTag("UtilsTest", "dropped");
        assertTrue(ShadowLog.getLogsForTag("UtilsTest").isEmpty());

        // enabled is static and shared by all tests, so it is switched back off in finally even if
        // a call throws.
        DebugLog.enabled = true;
        try {
            DebugLog.debugWithTag("UtilsTest", "kept");
            DebugLog.errorWithTag("UtilsTest", "failed");
        } finally {
            DebugLog.enabled = false;
        }
        assertEquals(2, ShadowLog.getLogsForTag("UtilsTest").size());
        // A debug message keeps its text first, followed by two spaces and "time: ".
        assertTrue(ShadowLog.getLogsForTag("UtilsTest").get(0).msg.startsWith("kept  time: "));
        assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("UtilsTest").get(1).type);
    }

    @Test
    public void spUtilsRoundTripsAndThrowsBeforeInit() {
        // After init(null), a read is expected to throw a RuntimeException rather than return the
        // default.
        SpUtils.init(null);
        try {
            SpUtils.getString("f", "k", "");
            fail();
        } catch (RuntimeException expected) {
        }

        SpUtils.init(RuntimeEnvironment.getApplication());
        SpUtils.putString("f", "s", "v");
        SpUtils.putBoolean("f", "b", true);
        SpUtils.putLong("f", "l", 42L);
        assertEquals("v", SpUtils.getString("f", "s", ""));
        assertTrue(SpUtils.getBoolean("f", "b", false));
        assertEquals(42L, SpUtils.getLong("f", "l", 0L));
        // A file without the key returns the given default.
        assertEquals("d", SpUtils.getString("other", "s", "d"));
    }

    @Test
    public void priorityThreadsAreNamedAndClamped() throws Exception {
        final int[] priorities = new int[3];
        // The priorities 25 and -8 are expected to be clamped to 19 and -2, and the default thread
        // to get 10; names get the prefix "ThreadPriorityFactory-".
        Thread[] threads = {
                PriorityThreadFactory.newPriorityThread("high", 25, recorder(priorities, 0)),
                PriorityThreadFactory.newPriorityThread("low", -8, recorder(priorities, 1)),
                PriorityThreadFactory.newDefaultThread("default", recorder(priorities, 2)),
        };
        for (Thread thread : threads) {
            thread.start();
            // Joining each thread before the asserts makes the priority it recorded visible here.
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
                // The priority is read inside the thread itself, since getThreadPriority reports
                // on the thread id it is given.
                priorities[index] = Process.getThreadPriority(Process.myTid());
            }
        };
    }
}
