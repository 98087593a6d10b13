package com.baidu.pass.ndid.base.utils;

/**
 * A unit of background work of the pass SDKs. A failure is logged, so it never ends the worker
 * thread.
 */
public class TaskRunnable implements Runnable {

    private final Runnable runnable;

    public TaskRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
            }
        } catch (Throwable t) {
            LogUtil.logThrowable(t);
        }
    }
}
