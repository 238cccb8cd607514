/*
 * Called on dismissal with a single Object argument.
 */
package app.picker2;

public interface DismissListener {
    void onDismiss(Object o);
}
