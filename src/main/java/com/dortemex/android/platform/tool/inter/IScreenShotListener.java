package com.dortemex.android.platform.tool.inter;

/**
 * 截屏浮窗显示与隐藏
 */
public interface IScreenShotListener {

    void onShowScreenshotFloatView();

    void onHideScreenshotFloatView();
}
