/*
 * Reports the selected position to the implementer.
 */
package app.listener;

public interface SelectListener {
    void onSelectListener(int pos);
}
