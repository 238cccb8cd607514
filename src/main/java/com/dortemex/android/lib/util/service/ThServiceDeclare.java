package com.dortemex.android.lib.util.service;

import androidx.annotation.Nullable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明THService
 * <p>
 * 可以指定所需实现的接口，且是否为单例模式。
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ThServiceDeclare {

    /**
     * @return 实现的具体接口，默认为{@link Nullable}
     */
    Class api() default Nullable.class;

    /**
     * 声明该Service是否在全局下唯一
     */
    boolean singleton() default true;

}
