package com.baidu.magirain.base.utils.task;

/**
 * A check of one method call against the patch rules.
 */
public abstract class BaseTask {
    /* this task when the call is to be replaced by the patch's result, else null */
    public abstract BaseTask isIntercept();

    public abstract Object getInterceptResult();
}
