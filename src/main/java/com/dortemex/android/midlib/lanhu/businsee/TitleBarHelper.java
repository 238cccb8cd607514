package com.dortemex.android.midlib.lanhu.businsee;

import android.view.View;

/**
 * 标题栏视图持有者，与 {@link TitleBarHolder} 相同（旧页面用这个名字）。
 */
public class TitleBarHelper extends TitleBarHolder {

    public TitleBarHelper(View rootView) {
        super(rootView);
    }
}
