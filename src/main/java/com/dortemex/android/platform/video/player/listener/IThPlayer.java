package com.dortemex.android.platform.video.player.listener;

import com.tencent.rtmp.TXLivePlayer;

/**
 * 封装播放器接口
 */

public interface IThPlayer {

    //销毁播放器
    void destroy();

    //停止播放
    void end();

    //播放器是否正在播放
    boolean isPlaying();

    /**
     * The live implementation also reports onPause to listeners.
     */
    void pause();

    void resume();

    /**
     * 获取播放时长
     */
    long getDuration();

    /**
     * 获取当前播放时长
     * */
    long getCurrentPlayTime();

    /**
     * 跳转到指定播放位置
     * */
    void seekTo(long time);

    /**
     * 展示弹幕
     * */
    void showDanmu(boolean isShowDanmu);

    /**
     * 发送弹幕
     * */
    void sendDanmu(String content);

    /**
     * 设置全屏或竖屏
     * */
    void setFullScreen(boolean isFullScreen);


    /**
     * 设置渲染模式
     * */
    void setRenderMode(int fullMode);

    /**
     * 播放视频
     * @param url url链接
     * @param type 播放类型
     * */
    void startPlay(String url, int type);

    /**
     * 播放视频
     * @param url url链接
     * */
    void startPlay(String url);


    /**
     * 截屏
     * */
    void snapshot(TXLivePlayer.ITXSnapshotListener listener);

    /**
     * 设置起始播放时间
     * */
    void setStartTime(float startTime);

    /**
     * Despite the set prefix, the live implementation adds to a listener list rather than
     * replacing it, and ignores duplicates.
     */
    void setPlayerListener(IThPlayerListener listener);

    /**
     * The live implementation keeps only the latest one.
     */
    void setVideoDensityListener(IVideoDensityListener listener);
}
