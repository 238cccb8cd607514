package com.dortemex.android.lib.uikit.smartrefresh.constant;

/**
 * Header / Footer 在拖动时的移动方式。Translate：跟着内容一起平移。
 */
public enum SpinnerStyle {
    Translate
}
