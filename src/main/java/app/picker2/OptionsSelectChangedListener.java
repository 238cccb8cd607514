/*
 * Receives the three option indexes after a selection change.
 */
package app.picker2;

public interface OptionsSelectChangedListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
