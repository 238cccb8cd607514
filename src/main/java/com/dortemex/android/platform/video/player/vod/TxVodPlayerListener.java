/*
 * Translates Tencent VOD SDK play events into IThPlayerListener calls and fans each one out to
 * every non-null entry of a list received from ThVodPlayer and shared with it. Play begin and
 * loading end become onPlay, loading becomes onLoading, network-disconnect and HLS-key errors
 * become onError with the SDK message, play end becomes onCompletion, and progress becomes
 * onProgress in milliseconds. Resolution changes go to a single optional IVideoDensityListener
 * instead of the list. Every other event is only logged.
 */
package com.dortemex.android.platform.video.player.vod;

import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.listener.IVideoDensityListener;

import java.util.List;

import logging.Logger2;

public class TxVodPlayerListener implements ITXVodPlayListener {
    private String TAG = "TxVodPlayerListener";
    // 通知
    public List<IThPlayerListener> mListeners;
    public IVideoDensityListener videoDensityListener;


    public TxVodPlayerListener(List<IThPlayerListener> listeners) {
        mListeners = listeners;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // No code follows the switch, so the cases that return behave the same as those that
        // break.
        switch (event) {
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                // 视频播放开始，播放loading动画
                Logger2.i(TAG, "PLAY_EVT_VOD_PLAY_PREPARED");
                break;
            // Falls through, so both events trigger onPlay.
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
            case TXLiveConstants.PLAY_EVT_VOD_LOADING_END:
                Logger2.i(TAG, "PLAY_EVT_PLAY_BEGIN | PLAY_EVT_VOD_LOADING_END");
                // 视频播放开始，如果有转菊花，去除等待
                onPlay();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                Logger2.i(TAG, "PLAY_EVT_PLAY_LOADING");
                // 视频播放loading
                onLoading();
                break;
            // Falls through, so both errors share one handler.
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
            case TXLiveConstants.PLAY_ERR_HLS_KEY:
                Logger2.i(TAG, "PLAY_ERR_NET_DISCONNECT | PLAY_ERR_HLS_KEY");
                // 播放失败
                String msg = param.getString(TXLiveConstants.EVT_MSG);

                // If the bundle has no message, Java string concatenation inserts "null" before
                // the fixed suffix.
                onError(msg + ",尝试其他链接播放");
                return;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                Logger2.i(TAG, "PLAY_EVT_PLAY_END");
                // 播放结束
                onEnd();
                return;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                Logger2.i(TAG, "PLAY_EVT_PLAY_PROGRESS");
                // 播放进度回调
                int progress = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                int pl = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                onProgress(duration, pl, progress);
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                Logger2.i(TAG, "PLAY_EVT_RCV_FIRST_I_FRAME");
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                // 分辨率变化，回调视频宽高
                if (param == null) {
                    return;
                }
                // EVT_PARAM1 and EVT_PARAM2 are passed as width and height, in that order.
                onMeasureDensity(param.getInt(TXLiveConstants.EVT_PARAM1), param.getInt(TXLiveConstants.EVT_PARAM2));
                break;
            default:
                Logger2.i(TAG, "other = " + event);
                break;
        }

    }


    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * 播放错误
     *
     * @param error
     */
    private void onError(String error) {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    /**
     * 播放结束
     */
    private void onEnd() {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onCompletion();
            }
        }

    }

    /**
     * 加载中
     */
    private void onLoading() {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onLoading();
            }
        }
    }

    /**
     * 播放
     */
    private void onPlay() {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onPlay();
            }
        }
    }

    /**
     * 播放进度
     *
     * @param totalDuration
     * @param playDuration
     * @param bufferPercent
     */
    private void onProgress(long totalDuration, long playDuration, long bufferPercent) {
        // bufferPercent actually receives the playable duration in milliseconds from onPlayEvent,
        // not a percentage.
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onProgress(totalDuration, playDuration, bufferPercent);
            }
        }
    }

    private void onMeasureDensity(int width, int height) {
        // Resolution changes are dropped while no density listener is set.
        if (videoDensityListener != null) {
            videoDensityListener.onMeasureDensity(width, height);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops resolution callbacks.
     */
    public void setVideoDensityListener(IVideoDensityListener videoDensityListener) {
        this.videoDensityListener = videoDensityListener;
    }
}
