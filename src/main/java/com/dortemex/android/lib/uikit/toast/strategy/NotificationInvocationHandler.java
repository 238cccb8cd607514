package com.dortemex.android.lib.uikit.toast.strategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 包在系统通知服务外的代理：Toast 入队时把包名换成 "android"（系统包不受应用通知开关限制），
 * 其余调用原样转给真实服务。
 */
public class NotificationInvocationHandler implements InvocationHandler {

    private final Object realService;

    public NotificationInvocationHandler(Object realService) {
        this.realService = realService;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (("enqueueToast".equals(name) || "enqueueToastEx".equals(name) || "cancelToast".equals(name))
                && args != null && args.length > 0 && args[0] instanceof String) {
            args[0] = "android";
        }
        try {
            return method.invoke(realService, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
