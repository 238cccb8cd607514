package com.dortemex.android.platform.tool.inter;

/**
 * 应用切到前台或后台
 */
public interface IAppFrontBackListener {

    void onAppFront();

    void onAppBack();
}
