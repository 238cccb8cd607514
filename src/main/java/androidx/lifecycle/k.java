package androidx.lifecycle;

/**
 * Callback that receives a Lifecycle.Event together with the m it came from.
 */
public interface k extends l {
    void onStateChanged(m source, Lifecycle.Event event);
}
