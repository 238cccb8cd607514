package com.dortemex.android.platform.video.player.listener;

import android.app.Activity;

/**
 * 播放器控制层
 */
public interface IThPlayerControlView {

    //绑定所在页面
    void bindActivity(Activity activity);

    //绑定播放器
    void setPlayer(IThPlayer player);

    //设置全屏或竖屏
    void setFullScreen(boolean isFullScreen);

    //打开或关闭弹幕
    void controlDanmu(boolean isShow);

    //发送弹幕
    void sendDanmu(String content);
}
