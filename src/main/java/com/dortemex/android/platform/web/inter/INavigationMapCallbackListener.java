package com.dortemex.android.platform.web.inter;

/**
 * 调起地图导航的结果：失败时 message 为提示语
 */
public interface INavigationMapCallbackListener {

    void result(boolean result, String message);
}
