package androidx.lifecycle;

/**
 * Callback invoked through onChanged with a value of type T.
 */
public interface t<T> {
    void onChanged(T t);
}
