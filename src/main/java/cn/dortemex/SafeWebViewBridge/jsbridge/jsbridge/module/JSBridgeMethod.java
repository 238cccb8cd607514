/*
 * Marks native methods that JS may call; RUNTIME retention lets reflection find it, and methodName
 * defaults to empty.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记供JS调用的原生方法，methodName为对应的方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JSBridgeMethod {
    String methodName() default "";
}
