/*
 * Hook checked before a proxied call runs; returning true skips that call.
 */
package proxy;

import java.lang.reflect.Method;

public interface MethodInterceptor {

    boolean onIntercept(Object proxy, Method method, Object[] args);
}
