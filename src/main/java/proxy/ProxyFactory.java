/*
 * Static helpers that build java.lang.reflect.Proxy instances backed by ProxyHandler. Every
 * overload ends in the array form, which loads the proxy with the target's class loader. The weak
 * flag holds the target through a WeakReference, and the uiThread flag posts calls to the main
 * thread. The interceptor may be null.
 */
package proxy;

import java.lang.reflect.Proxy;

public class ProxyFactory {

    public static <T> T getProxy(Object target, Class<?> interfaces, MethodInterceptor interceptor, boolean weak, boolean uiThread) {
        return getProxy(target, new Class<?>[]{interfaces}, interceptor, weak, uiThread);
    }

    public static <T> T getWeakUIProxy(Object target, Class<?> interfaces) {
        // Weak reference, main-thread dispatch and no interceptor.
        return getProxy(target, interfaces, null, true, true);
    }

    public static <T> T getProxy(Object target, Class<?>[] interfaces, MethodInterceptor interceptor, boolean weak, boolean uiThread) {
        // The cast to T is unchecked, so a wrong T fails only at the caller's assignment, with
        // ClassCastException.
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new ProxyHandler(target, interceptor, weak, uiThread));
    }

    public static <T> T getProxy(Object target, Class<?> interfaces, MethodInterceptor interceptor) {
        // Plain proxy: strong reference, calls run on the caller's thread.
        return getProxy(target, interfaces, interceptor, false, false);
    }

    public static <T> T getUIProxy(Object target, Class<?> interfaces, MethodInterceptor interceptor) {
        return getUIProxy(target, new Class<?>[]{interfaces}, interceptor);
    }

    public static <T> T getUIProxy(Object target, Class<?>[] interfaces, MethodInterceptor interceptor) {
        return getProxy(target, interfaces, interceptor, false, true);
    }

    public static <T> T getUIProxy(Object target, Class<?> interfaces) {
        return getUIProxy(target, new Class<?>[]{interfaces}, null);
    }

    public static <T> T getUIProxy(Object target) {
        // getInterfaces returns only interfaces declared directly on the target's class, not those
        // of its superclasses.
        return getUIProxy(target, target.getClass().getInterfaces(), null);
    }

}
