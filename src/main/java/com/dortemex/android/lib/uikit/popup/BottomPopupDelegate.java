package com.dortemex.android.lib.uikit.popup;

import android.app.Activity;

public interface BottomPopupDelegate {
    /**
     * Default title text size. TextView.setTextSize(float) reads it as scaled pixels (sp).
     */
    int DEFAULT_TEXT_SIZE = 16;

    /**
     * 关闭
     */
    void dismiss();

    /**
     * 是否展示中
     */
    boolean isShowing();

    /**
     * 设置弹窗内容
     * @param builder builder
     */
    void setData(BottomPopup.Builder builder);

    /**
     * 展示化实现
     * @param activity activity
     */
    void show(Activity activity);
}
