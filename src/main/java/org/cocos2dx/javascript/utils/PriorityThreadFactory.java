/*
 * Creates named threads that set their own Android thread priority when they start, so the
 * priority applies to the new thread and not the caller.
 */
package org.cocos2dx.javascript.utils;

import java.util.concurrent.ThreadFactory;

public abstract class PriorityThreadFactory implements ThreadFactory {
	
    public static Thread newPriorityThread(final String name, final int priority, final Runnable runnable) {
    	return new Thread(runnable, "ThreadPriorityFactory-" + name) {
            @Override
            public void run() {
            	
                // clamp the priority to -2..19 before applying it to this thread
                int threadPriority = priority;
                // Example: 25 becomes 19, -5 becomes -2, and 10 passes unchanged.
                if (threadPriority > 19) {
                    threadPriority = 19;
                } else if (threadPriority < -2) {
                    threadPriority = -2;
                }
                android.os.Process.setThreadPriority(threadPriority);
    
                // Runs the wrapped runnable only after the priority is applied.
                super.run();
            }
        };
    }
    
    public static Thread newDefaultThread(final String name, final Runnable runnable) {
    	// 10 lies inside the clamp range, so it is used as is.
    	return newPriorityThread(name, 10, runnable);
    }

}
