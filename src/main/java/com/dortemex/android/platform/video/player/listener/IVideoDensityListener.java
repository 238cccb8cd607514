/*
 * Callback that receives a video's width and height when they are reported.
 */
package com.dortemex.android.platform.video.player.listener;

public interface IVideoDensityListener {
    void onMeasureDensity(int width,int height);
}
