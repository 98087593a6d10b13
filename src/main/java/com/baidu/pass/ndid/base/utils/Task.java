package com.baidu.pass.ndid.base.utils;

/**
 * The name the gid manager gives a {@link TaskRunnable}.
 */
public class Task extends TaskRunnable {

    public Task(Runnable runnable) {
        super(runnable);
    }
}
