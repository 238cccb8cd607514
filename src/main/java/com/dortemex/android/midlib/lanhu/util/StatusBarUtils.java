package com.dortemex.android.midlib.lanhu.util;

import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;

/**
 * Status and title bar colouring under the name the older screens use; done by
 * {@link TitleBarHelper}.
 */
public class StatusBarUtils extends TitleBarHelper {

    private StatusBarUtils() {
    }
}
