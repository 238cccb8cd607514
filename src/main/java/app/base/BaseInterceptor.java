/*
 * Abstract base type that implements InterceptorContract and adds no members of its own.
 */
package app.base;

public abstract class BaseInterceptor implements InterceptorContract {

}
