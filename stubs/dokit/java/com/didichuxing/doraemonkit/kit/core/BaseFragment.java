/*
 * Stand-in for the debug-panel library (DoKit): the base of its tool pages, a fragment that names the theme it
 * shows in. The panel itself is not part of this build.
 */
package com.didichuxing.doraemonkit.kit.core;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /** The theme of the page; 0 keeps the host's. */
    public int themeResId() {
        return 0;
    }
}
