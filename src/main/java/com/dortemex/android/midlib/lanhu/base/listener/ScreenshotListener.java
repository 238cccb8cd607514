package com.dortemex.android.midlib.lanhu.base.listener;

import com.dortemex.android.platform.tool.inter.IScreenShotListener;

/**
 * Implemented by pages that react while the screenshot float view is shown or hidden.
 */
public interface ScreenshotListener extends IScreenShotListener {
}
