/*
 * Runs Runnables after a delay on a single background HandlerThread that static fields share
 * across all callers. scheduleTask calls ensureHandlerThread to create and start the thread and
 * its Handler on first use, then posts with postDelayed. shutdown quits the thread and clears both
 * fields, so a later scheduleTask builds a new one. In each method, a true result from
 * MagiRain.interceptMethod runs MagiRain.doElseIfBody instead of the body.
 */
package service.push.push.getui.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.magirain.method.MagiRain;

public class HandlerTaskExecutor {
    private static Handler gThreadHandler;
    private static HandlerThread mHandlerThread;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "service/push/push/getui/thread/HandlerTaskExecutor", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            gThreadHandler = null;
            mHandlerThread = null;
        }
    }

    /**
     * j is the delay in milliseconds. When no handler is available, the task is dropped silently.
     */
    public static void scheduleTask(long j, Runnable runnable) {
        if (MagiRain.interceptMethod(null, new Object[]{Long.valueOf(j), runnable}, "service/push/push/getui/thread/HandlerTaskExecutor", "scheduleTask", "V", "JLjava/lang/Runnable;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ensureHandlerThread();
        if (gThreadHandler != null) {
            gThreadHandler.postDelayed(runnable, j);
        }
    }

    private static void ensureHandlerThread() {
        if (!MagiRain.interceptMethod(null, new Object[0], "service/push/push/getui/thread/HandlerTaskExecutor", "ensureHandlerThread", "V", "")) {
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("handler-thread");
            }
            // Guards start so that an already running thread is not started a second time on
            // repeated calls.
            if (!mHandlerThread.isAlive()) {
                mHandlerThread.start();
            }
            if (gThreadHandler == null) {
                // getLooper waits for the started thread to prepare its looper, so start must come
                // first.
                gThreadHandler = new Handler(mHandlerThread.getLooper());
            }
        } else {
            MagiRain.doElseIfBody();
        }
    }

    public static void shutdown() {
        if (!MagiRain.interceptMethod(null, new Object[0], "service/push/push/getui/thread/HandlerTaskExecutor", "shutdown", "V", "")) {
            try {
                if (mHandlerThread != null) {
                    // Quitting the looper discards tasks that are still waiting to run.
                    mHandlerThread.quit();
                    mHandlerThread = null;
                }
                gThreadHandler = null;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            MagiRain.doElseIfBody();
        }
    }
}
