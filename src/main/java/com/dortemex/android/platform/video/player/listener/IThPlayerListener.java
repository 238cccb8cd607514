package com.dortemex.android.platform.video.player.listener;

/**
 * 播放器状态回调
 */
public interface IThPlayerListener {

    //播放出错
    void onError(String msg);

    //暂停
    void onPause();

    //播放完成
    void onCompletion();

    //开始播放
    void onPlay();

    //加载中
    void onLoading();

    /**
     * 播放进度
     * @param totalTime 总时长
     * @param currentTime 当前播放位置
     * @param bufferTime 已缓冲
     */
    void onProgress(long totalTime, long currentTime, long bufferTime);

    //横竖屏切换
    void onLandscape(boolean isLandscape);

    //发送弹幕
    void onSendDanmu(String content);

    //展示弹幕
    void onShowDanmu(boolean isShow);

    //当前播放时长
    long getCurrentPlayTime();
}
