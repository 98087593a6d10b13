package com.baidu.magirain.base.config;

/**
 * Switches of the hot-patch engine.
 */
public class MagiRainConfig {
    /* 调试日志开关, RainManager.openDebug turns it on */
    public static boolean IS_DEBUG = false;
}
