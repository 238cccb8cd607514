package com.dortemex.android.platform.dialog.config;

/**
 * 弹框提示消息的样式。返回 0 的项保持布局里的默认样式。
 */
public interface MsgConfig {
    /** 文字对齐方式，取 View.TEXT_ALIGNMENT_* */
    int align();

    /** 文字颜色 */
    int color();

    /** 文字大小，单位 sp */
    int size();
}
