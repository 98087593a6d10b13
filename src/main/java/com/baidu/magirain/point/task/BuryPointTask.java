/*
 * A task built for one intercepted call, holding the target object, its argument values and the
 * method signature. isIntercept looks the signature up in MethodRuleManager. On a match it loads
 * the rule's fix class through RainManager's DexClassLoader and calls it as a RainDynamic, either
 * taking its return value or just running it. isIntercept returns the task itself only for an
 * intercepting rule whose fix returns non-null; getInterceptResult then yields that value.
 */
package com.baidu.magirain.point.task;

import android.util.Log;

import com.baidu.magirain.base.config.MagiRainConfig;
import com.baidu.magirain.base.dynamic.RainDynamic;
import com.baidu.magirain.base.manager.MethodRuleManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.magirain.base.utils.task.BaseTask;
import com.baidu.magirain.point.mode.PointEntity;

import dalvik.system.DexClassLoader;

public class BuryPointTask extends BaseTask {
    private static final String TAG = "BuryPointTask";
    private Object targetObj;
    private Object[] paramValues;
    private String className;
    private String method;
    private String returnType;
    private String paramsType;
    /**
     * Set by isIntercept and read by both actions, so those actions rely on isIntercept having run
     * first.
     */
    private PointEntity.PackageMethodlistEntity methodEntity;
    /**
     * Stays null unless the intercepting branch got a value from the fix class.
     */
    private Object returnObj;

    public BuryPointTask(Object targetObj, Object[] paramValues, String className, String method, String returnType, String paramsType) {
        this.targetObj = targetObj;
        this.paramValues = paramValues;
        this.className = className;
        this.method = method;
        this.returnType = returnType;
        this.paramsType = paramsType;
    }

    @Override
    public BaseTask isIntercept() {
        methodEntity = MethodRuleManager.getInstance()
                .isIllegalMethod(className, method, returnType, paramsType);
        // No rule matches this signature, so nothing runs and the caller keeps its own body.
        if (methodEntity == null) {
            return null;
        }
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "找到需要替换的方法名 :" + methodEntity.toCompareStr() + "————————" + methodEntity.mFixClassPath);
        }
        if (methodEntity.mIntercept) {
            returnObj = doReturnAction();
            // A null from the fix class is treated like a failed load, so the task is not returned
            // and the original body runs.
            if (returnObj == null) {
                if (MagiRainConfig.IS_DEBUG) {
                    Log.d(TAG, "需要拦截：拦截失败___返回值方法执行失败:" + methodEntity.toCompareStr() + "————————" + methodEntity.mFixClassPath + ":thread:" + Thread.currentThread().getName());
                }
                return null;
            }
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, "需要拦截：拦截成功____等待获取返回值:" + Thread.currentThread().getName());
            }
        } else {
            // Non-intercepting rules run the fix and still return null, so the original body is
            // not replaced.
            doNoReturnAction();
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, "不需要拦截：执行方法体:" + Thread.currentThread().getName());
            }
            return null;
        }

        return this;
    }

    /* 获取结果 */
    @Override
    public Object getInterceptResult() {
        return returnObj;
    }

    @SuppressWarnings("all")
    /* 执行没有返回值的 */
    private void doNoReturnAction() {
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "doNoReturnAction ....:" + Thread.currentThread());
        }
        try {
            DexClassLoader dexClassLoader = RainManager.getInstance().refreshRainClassLoader(false);
            if (dexClassLoader != null) {
                // newInstance needs the class to have an accessible no-argument constructor;
                // otherwise it throws and lands in the catch below.
                Object object = dexClassLoader.loadClass(methodEntity.mFixClassPath).newInstance();
                // Classes that do not implement RainDynamic are loaded but skipped without any
                // call.
                if (object != null && object instanceof RainDynamic) {
                    if (MagiRainConfig.IS_DEBUG) {
                        Log.d(TAG, "run :开始方法fix：" + methodEntity.mFixClassPath);
                    }
                    ((RainDynamic) object).updateMethod(targetObj, paramValues);
                }
            }
        } catch (Throwable e) {
            if (MagiRainConfig.IS_DEBUG) {
                Log.e(TAG, "run :" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    /* 执行有返回值的 */
    private Object doReturnAction() {
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "doReturnAction ,,,,");
        }
        try {
            DexClassLoader dexClassLoader = RainManager.getInstance().refreshRainClassLoader(false);
            if (dexClassLoader != null) {
                Object object = dexClassLoader.loadClass(methodEntity.mFixClassPath).newInstance();
                if (object != null && object instanceof RainDynamic) {
                    if (MagiRainConfig.IS_DEBUG) {
                        Log.d(TAG, "run :开始方法fix：" + methodEntity.mFixClassPath);
                    }
                    // The fix class's return value becomes returnObj; a null here counts as a
                    // failure in isIntercept.
                    return ((RainDynamic) object).updateMethodReturn(targetObj, paramValues);
                }
            }
        } catch (Throwable e) {
            if (MagiRainConfig.IS_DEBUG) {
                Log.e(TAG, "run :" + e.getMessage());
            }
            e.printStackTrace();
        }
        return null;
    }
}
