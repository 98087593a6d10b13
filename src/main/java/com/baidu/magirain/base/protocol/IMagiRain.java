package com.baidu.magirain.base.protocol;

/**
 * Set on RainManager by the app to hear how long each intercepted method took.
 */
public interface IMagiRain {
    void methodExecuteTime(long time, String methodName);
}
