package service.push.common;

/**
 * 推送模块的全局设置
 */
public class ModelConfig {

    /**
     * 调试开关，由配置的 debug 设置
     */
    public static boolean IS_DEBUG = false;
}
