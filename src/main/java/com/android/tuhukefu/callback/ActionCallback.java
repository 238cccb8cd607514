/*
 * Passes a FragmentActivity and a string to the implementer's single handler.
 */
package com.android.tuhukefu.callback;

import androidx.fragment.app.FragmentActivity;

public interface ActionCallback {
    void onAction(FragmentActivity context, String string);
}
