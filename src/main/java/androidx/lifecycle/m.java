package androidx.lifecycle;

/**
 * Contract for types that can return their Lifecycle object.
 */
public interface m {
    Lifecycle getLifecycle();
}
