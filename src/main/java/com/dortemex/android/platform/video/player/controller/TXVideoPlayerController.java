/*
 * Wraps a Tencent TXVodPlayer bound to a TXCloudVideoView and turns its play events into error,
 * completion and prepared callbacks. The constructor creates the player with portrait rotation,
 * full-fill render mode and autoplay off. setVideoPath then loads the source, and start() turns
 * autoplay on and resumes. The SDK measures time in seconds while this class takes and returns
 * milliseconds, converting in getCurrentPosition, getDuration and seekTo. The position stored by
 * setStartPosition is applied when the first I-frame arrives. After onDestroy the player and view
 * references are null, and the null-checked methods return defaults or do nothing.
 */
package com.dortemex.android.platform.video.player.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;

public class TXVideoPlayerController implements ITXVodPlayListener {
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView mVideoView;
    private TXVodPlayConfig mVodPlayConfig;
    private String mVideoUrl;
    /**
     * Milliseconds; applied through seekTo when the first I-frame arrives.
     */
    private int mStartPosition;
    /**
     * Holds one of two render modes that setRenderMode switches between.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private IThPlayerListener mPlayerListener;

    public TXVideoPlayerController(Context context, TXCloudVideoView videoView) {
        mVideoView = videoView;
        initVideoPlayer(context);
    }

    public void addCache(final String url) {

    }

    public void delCache(String url) {

    }

    public void destroyDrawingCache() {
        mVideoView.destroyDrawingCache();
    }

    /**
     * Buffered duration over total duration as a whole percent, e.g. 30 buffered of 120 total
     * gives 25; a zero or negative duration returns 0 instead of dividing by it.
     */
    public int getBufferPercentage() {
        if (mVodPlayer == null) {
            return 0;
        }
        float duration = mVodPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }
        return (int) (mVodPlayer.getBufferDuration() * 100 / duration);
    }

    public long getCurrentPosition() {
        if (mVodPlayer == null) {
            return 0;
        }
        // Seconds become milliseconds, truncated, e.g. 12.5 becomes 12500.
        return (long) (mVodPlayer.getCurrentPlaybackTime() * 1000);
    }

    public long getDuration() {
        if (mVodPlayer == null) {
            return 0;
        }
        return (long) (mVodPlayer.getDuration() * 1000);
    }

    private void initVideoPlayer(Context context) {
        if (mVodPlayer == null) {
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
            mVodPlayConfig = new TXVodPlayConfig();
            mVodPlayer = new TXVodPlayer(context);
            mVodPlayer.setPlayerView(mVideoView);
            if (mVideoView != null && mVodPlayer != null) {
                mVodPlayer.setVodListener(this);
                mVodPlayer.setRenderRotation(mCurrentRenderRotation);
                mVodPlayer.setRenderMode(mCurrentRenderMode);
                // With autoplay off, startPlay in setVideoPath loads the source without playing it
                // until start() is called.
                mVodPlayer.setAutoPlay(false);
            }
        }
    }

    public boolean isPlaying() {
        if (mVodPlayer != null) {
            return mVodPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        switch (event) {
            // An HLS key error or a network disconnect stops playback and passes the SDK message,
            // with a suffix added, to the error listener.
            case TXLiveConstants.PLAY_ERR_HLS_KEY:
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                if (mVodPlayer != null) {
                    mVodPlayer.stopPlay(true);
                }
                String errorMsg = bundle.getString(TXLiveConstants.EVT_MSG) + ",尝试其他链接播放";
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(errorMsg);
                }
                break;
            // Seeks to the stored start position; 0 means the beginning.
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                // 首帧到达后跳转到起始位置
                seekTo(mStartPosition);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
                break;
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
                break;
            // Non-negative events other than the cases above are ignored.
            default:
                // 其余负值事件均视为播放错误
                if (event < 0) {
                    if (mVodPlayer != null) {
                        mVodPlayer.stopPlay(true);
                    }
                    String pl_msg = bundle.getString(TXLiveConstants.EVT_MSG) + ",尝试其他链接播放";
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(pl_msg);
                    }
                }
                break;
        }
    }

    public void onDestroy() {
        if (mVodPlayer != null) {
            // The player is stopped before the view it renders into is destroyed.
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
        mVodPlayConfig = null;
    }

    public void pause() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    /**
     * 单位换算
     *
     * @param milliSeconds
     */
    public void seekTo(float milliSeconds) {
        if (mVodPlayer != null) {
            // Milliseconds become seconds, e.g. 5000 becomes 5.0.
            mVodPlayer.seek(milliSeconds / 1000);
        }
    }

    public void setAVOptions() {
    }

    public void setBufferingEnabled(boolean enabled) {

    }

    public void setBufferingIndicator(View view) {

    }

    public void setCoverView(View view) {

    }

    public void setDisplayAspectRatio(final int aspectRatio) {

    }

    public void setLooping(boolean looping) {
        if (mVodPlayer != null) {
            mVodPlayer.setLoop(looping);
        }
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOrientation() {
        // Switches between portrait and landscape; any other rotation stays as it is but is still
        // reapplied below.
        if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
        } else if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
            mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        }
        if (mVodPlayer != null) {
            mVodPlayer.setRenderRotation(mCurrentRenderRotation);
        }
    }

    public void setPlayerListener() {

    }

    public void setRate(float rate) {
        if (mVodPlayer != null) {
            mVodPlayer.setRate(rate);
        }
    }

    public void setRenderMode() {
        // Switches between full-fill and adjust-resolution, keeping the field in step with the
        // mode set on the player.
        if (mCurrentRenderMode == TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN) {
            mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        } else if (mCurrentRenderMode == TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION) {
            mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        }
    }

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public void setVideoPath(String path) {
        mVideoUrl = path;
        // Starts loading at once; because autoplay is off after construction, frames play only
        // after start().
        mVodPlayer.startPlay(path);
    }

    public void setVideoURI(Uri uri) {
        if (uri != null) {
            // Only records the path; it does not start loading, unlike setVideoPath.
            mVideoUrl = uri.getPath();
        }
    }

    public void setVolume(float level) {
        // There is no volume level: any positive value unmutes, while zero or a negative value
        // mutes.
        if (level > 0) {
            mVodPlayer.setMute(false);
        } else {
            mVodPlayer.setMute(true);
        }
    }

    public void start() {
        if (mVodPlayer != null) {
            // Autoplay is turned on before resume so a source that is still loading starts playing
            // once it is ready.
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.resume();
        }
    }

    public void stopVodPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(String errorMsg);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }
}
