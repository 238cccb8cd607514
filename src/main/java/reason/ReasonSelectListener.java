/*
 * Single-method callback that reports a selected reason by its int index.
 */
package reason;

public interface ReasonSelectListener {
    void onSelectReason(int index);
}
