/*
 * Receives the three chosen option indexes together with a View.
 */
package app.picker2;

import android.view.View;

public interface OptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3,View v);
}
