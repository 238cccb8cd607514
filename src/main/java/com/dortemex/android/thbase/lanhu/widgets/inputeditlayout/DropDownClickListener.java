package com.dortemex.android.thbase.lanhu.widgets.inputeditlayout;

import android.view.View;

/**
 * 输入框右侧下拉按钮的点击；参数为所在的 InputEditLayout
 */
public interface DropDownClickListener {

    void onClick(View view);
}
