package com.dortemex.android.midlib.lanhu.base.listener;

/**
 * Click listener that ignores a second click arriving too soon after the first; the work is done by
 * {@link com.dortemex.android.platform.tool.listener.NoDoubleClickListener}.
 */
public abstract class NoDoubleClickListener extends com.dortemex.android.platform.tool.listener.NoDoubleClickListener {
}
