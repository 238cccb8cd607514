package app.base;

/**
 * What a router interceptor answers to; BaseInterceptor declares none of it, so its members are whatever the
 * subclasses add.
 */
public interface InterceptorContract {
}
