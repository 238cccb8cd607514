/*
 * Receives Tencent live-player events and translates the ones it knows into IThPlayerListener
 * callbacks or a size report to one density listener. onPlayEvent picks a branch by event code;
 * each dispatch helper walks the listener list by index and skips null entries. The list is the
 * one handed in by the constructor, so additions to it made elsewhere are seen on the next event.
 */
package com.dortemex.android.platform.video.player.live;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.listener.IVideoDensityListener;

import java.util.List;

import logging.Logger2;

public class TxLivePlayListener implements ITXLivePlayListener {


    private final static String TAG = "TxLivePlayListener";
    /**
     * ThLivePlayer passes its own list here, so its later additions and its clearing in destroy
     * show up directly.
     */
    public List<IThPlayerListener> mListeners;
    /**
     * Only one density listener is held; setVideoDensityListener replaces it, and null turns size
     * reports off.
     */
    public IVideoDensityListener videoDensityListener;

    public TxLivePlayListener(List<IThPlayerListener> mListeners) {
        this.mListeners=mListeners;
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Every event is logged, but codes outside the branches below cause no callback.
        Logger2.i(TAG, "LivePlayerView IThPlayerListener i = " + event);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // 开始播放
            onPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            // 加载中
            onLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 播放结束
            onEnd();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // A network disconnect is reported to listeners as an error with this fixed code
            // string rather than as a completion.
            onError("-2301");
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            // 分辨率改变
            if (bundle == null) {
                return;
            }
            // Bundle.getInt yields 0 for a missing key, so a report without these params arrives
            // as 0 by 0.
            int width = bundle.getInt(TXLiveConstants.EVT_PARAM1);
            int height = bundle.getInt(TXLiveConstants.EVT_PARAM2);
            onMeasureDensity(width,height);

        }

    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    private void onError(String msg) {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        }
    }

    private void onLoading() {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onLoading();
                }
            }
        }
    }

    private void onPlay() {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onPlay();
                }
            }
        }
    }

    private void onEnd() {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        }
    }

    private void onMeasureDensity(int width,int height){
        if (videoDensityListener!=null){
            videoDensityListener.onMeasureDensity(width,height);
        }
    }
    public void setVideoDensityListener(IVideoDensityListener listener){
        videoDensityListener = listener;
    }
}
