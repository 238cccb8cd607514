package com.dortemex.android.platform.tool.listener;

/**
 * 引导图全部看完
 */
public interface IGuideFinishListener {

    void onGuideFinish();
}
