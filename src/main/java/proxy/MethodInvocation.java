/*
 * Bundles a target, a reflective Method and its arguments so the call can run later. safeInvoke
 * passes any Throwable to a_2.e and returns null in that case.
 */
package proxy;

import java.lang.reflect.Method;

public class MethodInvocation {

    public Object target;
    public Method method;
    public Object[] args;

    public MethodInvocation(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object safeInvoke() {
        try {
            return method.invoke(target, args);
        } catch (Throwable throwable) {
            com.inuker.bluetooth.library.utils.a_2.e(throwable);
        }
        return null;
    }

    /**
     * The untyped message payload is cast, so anything other than a MethodInvocation throws
     * ClassCastException.
     */
    public static Object safeInvoke(Object msg) {
        MethodInvocation invocation = (MethodInvocation) msg;
        return invocation.safeInvoke();
    }

}
