package com.dortemex.android.platform.video.player.listener;

/**
 * 视频播放页面回调
 */
public interface IVideoPlayerChange {

    //横竖屏切换
    void onScreenOrientationChange(boolean isFullScreen);

    //播放完成
    void onCompletion();

    //下一步
    void onNextStep();

    //切换清晰度
    void onSwitchClarity(String definition);
}
