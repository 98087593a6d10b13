/*
 * Keeps one lazily made instance per process, which wraps a single-thread executor.
 */
package com.baidu.pass.ndid.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs submitted work one task at a time, in submission order.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    /**
     * Tasks cannot overlap, so each task can rely on every earlier one having finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public Future<?> submit(TaskRunnable task) {
        // The Future lets a caller wait for this task or cancel it.
        return executor.submit(task);
    }
}
