package com.baidu.magirain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * magirain修复信息注册
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MRAutoInfo {
    //是否拦截
    boolean intercept() default false;

    //方法所在的Class的名称
    String fixClassName();


    //方法名
    String fixMethodName();
}
