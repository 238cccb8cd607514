package app.base;

/**
 * The contract of the app's interceptors (BaseInterceptor); it declares no members of its own.
 */
public interface InterceptorContract {
}
