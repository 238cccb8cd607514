package com.dortemex.android.business.live.view;

/**
 * 直播播放器回调
 */
public interface PlayerCallback {

    /**
     * 播放
     */
    void startPlay();

    /**
     * 暂停
     */
    void pausePlay();

    /**
     * 全屏
     * @param fullScreen
     */
    void onFullScreen(boolean fullScreen);

    /**
     * 错误提示
     * @param msg
     */
    void error(String msg);
}
