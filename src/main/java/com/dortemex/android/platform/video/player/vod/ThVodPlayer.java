/*
 * Wraps a Tencent TXVodPlayer in a view for on-demand playback: construction inflates a layout,
 * finds its TXCloudVideoView and creates the SDK player bound to it, with autoplay on. SDK events
 * reach registered IThPlayerListener objects through a TxVodPlayerListener that shares this
 * class's listener list. Pause, full-screen and danmu changes are fanned out from here directly.
 * Times are returned in milliseconds by multiplying the SDK's values by 1000.
 */
package com.dortemex.android.platform.video.player.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.listener.IVideoDensityListener;
import com.dortemex.android.platform.video.players.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:点播视频播放
 * </p>
 */

public class ThVodPlayer extends FrameLayout implements IThPlayer {

    /**
     * TxVodPlayerListener receives this exact list, so listeners added later through
     * setPlayerListener also get SDK events; the list must be changed in place, not reassigned.
     */
    private List<IThPlayerListener> mListeners = new ArrayList<>();
    private TXCloudVideoView mVideoView;
    private TXVodPlayer mVodPlayer;
    private TxVodPlayerListener txVodPlayerListener;

    public ThVodPlayer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ThVodPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThVodPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {


        // Inflating with this view as the root attaches the layout to it, so findViewById on the
        // result searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.platform_video_player_view_player_live, this);
        mVideoView = view.findViewById(R.id.video_view);
        initVideoPlayer(context);

    }


    private void initVideoPlayer(Context context) {
        // The null check means the SDK player is created and configured at most once per view.
        if (mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(context);
            mVodPlayer.setPlayerView(mVideoView);
            // Passes the list by reference rather than a copy, which keeps both classes notifying
            // the same set of listeners.
            txVodPlayerListener = new TxVodPlayerListener(mListeners);
            mVodPlayer.setVodListener(txVodPlayerListener);  //设置点播事件监听器
            mVodPlayer.setRenderRotation(0); //设置旋转
            mVodPlayer.setRenderMode(0);    //设置显示模式
            // With autoplay on, startPlay begins playback without a separate resume call.
            mVodPlayer.setAutoPlay(true);
        }
    }


    @Override
    public void destroy() {
        if (mVodPlayer != null) {
            // end() below does the same two steps; both stop the SDK player and release the video
            // view.
            mVodPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    @Override
    public void end() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }


    @Override
    public long getCurrentPlayTime() {

        // Example: an SDK value of 12.5 becomes 12500 ms. Returns 0 when no player exists.
        return mVodPlayer == null ? 0 : (long) (mVodPlayer.getCurrentPlaybackTime() * 1000);
    }

    @Override
    public long getDuration() {

        return mVodPlayer == null ? 0 : (long) (mVodPlayer.getDuration() * 1000);
    }

    @Override
    public boolean isPlaying() {
        return mVodPlayer == null ? false : mVodPlayer.isPlaying();
    }

    /**
     * Tells every non-null listener that playback paused; only pause() calls it.
     */
    private void onPause() {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void pause() {
        if(mVodPlayer != null){
            mVodPlayer.pause();
        }

        // Listeners are notified even when there is no SDK player to pause.
        onPause();
    }

    @Override
    public void resume() {
        if(mVodPlayer != null){
            mVodPlayer.resume();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mVodPlayer != null) {
            // The value is forwarded unchanged. ThVodSimpleControlView passes whole seconds from
            // its seek bar, while getCurrentPlayTime returns milliseconds.
            mVodPlayer.seek(time);
        }
    }

    @Override
    public void sendDanmu(String content) {

    }

    @Override
    public void setFullScreen(boolean isFull) {
        // Does not touch the SDK player; it only reports onLandscape to listeners, and the
        // Activity orientation is switched by ThVodBaseControlView.
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onLandscape(isFull);
            }
        }
    }

    @Override
    public void setPlayerListener(IThPlayerListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        // indexOf compares with equals, so a listener already in the list is not added again. A
        // null argument can be added, which is why every fan-out loop skips null entries.
        int index = mListeners.indexOf(listener);
        if (index == -1) {
            mListeners.add(listener);
        }

    }

    @Override
    public void setRenderMode(int mode) {
        if (mVodPlayer != null) {
            mVodPlayer.setRenderMode(mode);
        }
    }

    @Override
    public void setStartTime(float time) {
        if (mVodPlayer != null) {
            mVodPlayer.setStartTime(time);
        }
    }

    @Override
    public void setVideoDensityListener(IVideoDensityListener listener) {
        // txVodPlayerListener is created during construction, so this check only fails if
        // initialization did not run.
        if (txVodPlayerListener != null) {
            txVodPlayerListener.setVideoDensityListener(listener);
        }
    }

    @Override
    public void showDanmu(boolean isShow) {
        if (mListeners == null) {
            return;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            IThPlayerListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onShowDanmu(isShow);
            }
        }
    }

    @Override
    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        if (mVodPlayer != null) {
            mVodPlayer.snapshot(listener);
        }
    }

    @Override
    public void startPlay(String url, int type) {
        if (mVodPlayer != null) {
            mVodPlayer.startPlay(url);
        }
    }

    @Override
    public void startPlay(String url) {
        if (mVodPlayer != null) {
            mVodPlayer.startPlay(url);
        }
    }
}
