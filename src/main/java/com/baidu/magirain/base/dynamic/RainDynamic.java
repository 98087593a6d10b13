package com.baidu.magirain.base.dynamic;

/**
 * A fix class named by a patch rule implements this; BuryPointTask creates it from the patch and
 * calls it in place of the intercepted method's body.
 */
public interface RainDynamic {
    /* 替换没有返回值的方法 */
    void updateMethod(Object target, Object[] params);

    /* 替换有返回值的方法, returning the value the method gives back */
    Object updateMethodReturn(Object target, Object[] params);
}
