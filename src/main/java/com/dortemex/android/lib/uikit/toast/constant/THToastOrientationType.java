package com.dortemex.android.lib.uikit.toast.constant;

/**
 * 描述      : com.dortemex.android.lib.uikit.toast 方向类型
 */
public @interface THToastOrientationType {
    /**
     * 竖屏
     */
    int VERTICAL = 0;
    /**
     * 横屏
     */
    int HORIZONTAL = 1;
}
