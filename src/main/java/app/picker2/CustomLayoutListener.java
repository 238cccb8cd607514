/*
 * Hands a View to the implementer so a custom layout can be set up.
 */
package app.picker2;

import android.view.View;

public interface CustomLayoutListener {
    void customLayout(View v);
}
