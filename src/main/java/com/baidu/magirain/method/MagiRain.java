/*
 * Bridges instrumented methods to the patch rules. interceptMethod starts a per-thread timer and
 * asks MethodRuleManager for a task. When that task carries a non-null result, it parks the task
 * in MethodRuleManager.mTaskMap under the thread's name and returns true. The caller then takes
 * the result with doReturnElseIfBody, or calls doElseIfBody; both stop the timer and report the
 * elapsed time. The timer and method name are thread-locals, so all calls must run on one thread.
 */
package com.baidu.magirain.method;

import android.util.Log;

import com.baidu.magirain.base.config.MagiRainConfig;
import com.baidu.magirain.base.manager.MethodRuleManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.magirain.base.protocol.IMagiRain;
import com.baidu.magirain.base.utils.task.BaseTask;

public class MagiRain {
    private static final String TAG = "MagiRain";
    /**
     * Start time in milliseconds; endTimeStatis reads it, so startTimeStatis must have run earlier
     * on the same thread.
     */
    private static final ThreadLocal<Long> recentTime = new ThreadLocal<Long>();
    private static final ThreadLocal<String> methodName = new ThreadLocal<String>();

    /* 拦截函数 */
    @SuppressWarnings("all")
    public static synchronized boolean interceptMethod(Object obj, Object args[], String className, String method, String returnType, String paramsType) {
        startTimeStatis();
        if (!RainManager.getInstance().isInit()) {
            if (MagiRainConfig.IS_DEBUG) {
                Log.e(TAG, "magi-rain未初始化...");
            }
            return false;
        }
        // Key reported with the elapsed time; for example, class "a.B" and method "run" give
        // "a.B$run".
        methodName.set(className + "$" + method);
        BaseTask task = MethodRuleManager.getInstance().addSyncPointTask(obj, args, className, method, returnType, paramsType);
        // A task with a null result is not stored, so the caller gets false and runs its own body.
        if (task != null && task.getInterceptResult() != null) {
            String threadName = Thread.currentThread().getName();
            MethodRuleManager.mTaskMap.put(threadName, task);
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, "interceptMethod :" + task.getInterceptResult() + ":thread:" + threadName);
            }
            return true;
        }
        return false;
    }

    /* 获取任务结果 */
    public synchronized static Object doReturnElseIfBody() {
        endTimeStatis();
        String threadName = Thread.currentThread().getName();
        BaseTask baseTask = MethodRuleManager.mTaskMap.get(threadName);
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "doReturnElseIfBody 1:" + baseTask + ":threadName:" + threadName);
        }
        if (baseTask != null) {
            // Removed so that a later call on this thread returns null until interceptMethod
            // stores a new task.
            MethodRuleManager.mTaskMap.remove(threadName);
            return baseTask.getInterceptResult();
        }
        return null;
    }

    public synchronized static void doElseIfBody() {
        endTimeStatis();
    }

    /* 统计开始时间 */
    private static synchronized void startTimeStatis() {
        recentTime.set(System.currentTimeMillis());
    }

    /* 统计结束时间，并计算方法执行时间 */
    private static synchronized void endTimeStatis() {
        IMagiRain iMagiRain = RainManager.getInstance().getiMagiRain();
        if (iMagiRain != null) {
            // Example: a start at 1000 ms and an end at 1250 ms report 250 for the current name.
            iMagiRain.methodExecuteTime(System.currentTimeMillis() - recentTime.get(), methodName.get());
        }
    }
}
