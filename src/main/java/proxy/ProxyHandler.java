/*
 * InvocationHandler behind the proxies built by ProxyFactory. Each call first goes to the optional
 * interceptor; if that returns true, the proxy returns null. Otherwise the call is wrapped in a
 * MethodInvocation. It either runs at once on the caller's thread or is posted to a main-looper
 * Handler, for which this class is also the callback. Posted calls return null immediately, and
 * their results are dropped.
 */
package proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyHandler implements InvocationHandler, MethodInterceptor, Handler.Callback {

    private Object target;
    private boolean useWeakReference;
    private Handler uiHandler;
    private boolean invokeOnUiThread;
    private MethodInterceptor interceptor;

    public ProxyHandler(Object target) {
        this(target, null);
    }

    public ProxyHandler(Object target, MethodInterceptor interceptor) {
        this(target, interceptor, false);
    }

    public ProxyHandler(Object target, MethodInterceptor interceptor, boolean weak) {
        this(target, interceptor, weak, false);
    }

    public ProxyHandler(Object target, MethodInterceptor interceptor, boolean weak, boolean uiThread) {
        this.useWeakReference = weak;
        this.interceptor = interceptor;
        this.invokeOnUiThread = uiThread;
        // wrapTarget reads useWeakReference, so that flag must be assigned before this line.
        this.target = wrapTarget(target);
        // Messages sent through this Handler come back to handleMessage on the main thread.
        this.uiHandler = new Handler(Looper.getMainLooper(), this);
    }

    private Object getTarget() {
        // After garbage collection get returns null. Invoking an instance method on a null target
        // then throws, and safeInvoke logs that and yields null.
        return useWeakReference ? ((WeakReference) target).get() : target;
    }

    private Object wrapTarget(Object target) {
        return useWeakReference ? new WeakReference<Object>(target) : target;
    }

    private Object postInvocation(MethodInvocation invocation) {
        uiHandler.obtainMessage(0, invocation).sendToTarget();
        return null;
    }

    private Object invokeDirectly(MethodInvocation invocation) {
        try {
            return invocation.safeInvoke();
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread, and the return value is discarded.
        MethodInvocation.safeInvoke(msg.obj);
        return true;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object target = getTarget();
        // The interceptor receives the real target, not the proxy, even though its parameter is
        // named proxy.
        if (onIntercept(target, method, args)) return null;
        MethodInvocation invocation = new MethodInvocation(target, method, args);
        // UI mode returns null at once; direct mode returns the method's result.
        return invokeOnUiThread ? postInvocation(invocation) : invokeDirectly(invocation);
    }

    @Override
    public boolean onIntercept(Object proxy, Method method, Object[] args) {
        if (interceptor != null) {
            try {
                return interceptor.onIntercept(proxy, method, args);
            } catch (Exception e) {
                // A throwing interceptor is logged and counts as not intercepting, so the call
                // still proceeds.
                com.inuker.bluetooth.library.utils.a_2.e(e);
            }
        }
        return false;
    }
}
