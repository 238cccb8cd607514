package com.dortemex.android.platform.widget.group.inputeditlayout;

import android.view.View;

/**
 * {@link InputEditLayout} 右侧下拉按钮的点击回调，参数为输入框控件本身。
 */
public interface IEditDropDownListener {
    void onClick(View view);
}
