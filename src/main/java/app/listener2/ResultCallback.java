/*
 * Generic single-method callback that delivers one value of type T.
 */
package app.listener2;

public interface ResultCallback<T> {
    void result(T t);
}
