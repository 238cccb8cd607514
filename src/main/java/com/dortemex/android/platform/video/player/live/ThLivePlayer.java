/*
 * Live-stream player view built on the Tencent TXLivePlayer: each constructor inflates a layout,
 * attaches the SDK player to its video view and applies a cache config. Playback calls go straight
 * to the SDK player, while danmu, full-screen and pause notices are fanned out to registered
 * IThPlayerListener objects. SDK events come back through a TxLivePlayListener that shares the
 * same listener list, so listeners added later still receive play, loading, end and error events.
 * destroy stops playback, releases the view and empties that shared list.
 */
package com.dortemex.android.platform.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.listener.IVideoDensityListener;
import com.dortemex.android.platform.video.players.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * 直播流播放器，目前使用的是腾讯云播放器
 */

public class ThLivePlayer extends FrameLayout implements IThPlayer {

    private final static String TAG = "ThLivePlayer";
    private TXCloudVideoView mView;
    private TXLivePlayer mLivePlayer;
    private TxLivePlayListener txLivePlayListener;
    private List<IThPlayerListener> mListeners = new ArrayList<>();

    public ThLivePlayer(@NonNull Context context) {
        super(context);
        initViewAndPlayer(context);
    }

    public ThLivePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewAndPlayer(context);
    }

    public ThLivePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAndPlayer(context);
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroy() {
        Logger2.e(TAG, "LivePlayerView destory mLivePlayer" + this);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mView != null) {
            mView.removeVideoView();
            mView.onDestroy();
        }
        // Clearing the shared list also stops TxLivePlayListener from dispatching events to
        // anyone.
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    @Override
    public void end() {
        // Unlike destroy, this skips removeVideoView and keeps the registered listeners.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mView != null) {
            mView.onDestroy();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mLivePlayer != null) {
            return mLivePlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }

        // Listeners are told of the pause even when no SDK player exists.
        onPause();
    }

    /**
     * Both time getters return 0 whatever the stream state, as no duration or position is read
     * from the SDK player.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPlayTime() {
        return 0;
    }

    @Override
    public void seekTo(long time) {

    }

    @Override
    public void resume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    public void showDanmu(boolean isShowDanmu) {
        // Danmu display is not handled here; each non-null listener gets onShowDanmu and decides
        // what to do.
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onShowDanmu(isShowDanmu);
                }
            }
        }
    }

    @Override
    public void sendDanmu(String content) {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onSendDanmu(content);
                }
            }
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Full-screen requests only become onLandscape callbacks to listeners; the video view
        // itself is not resized here.
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onLandscape(isFullScreen);
                }
            }
        }
    }

    @Override
    public void setRenderMode(int fullMode) {
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(fullMode);
        }
    }

    @Override
    public void startPlay( String url, int type) {
        if (mLivePlayer != null) {
            mLivePlayer.startPlay(url, type);
        }
    }

    @Override
    public void startPlay(String url) {
        if (mLivePlayer != null) {
            // 默认播放类型
            mLivePlayer.startPlay(url, 1);
        }
    }

    @Override
    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        if (mLivePlayer != null) {
            mLivePlayer.snapshot(listener);
        }
    }

    @Override
    public void setStartTime(float time) {

    }

    @Override
    public void setPlayerListener(IThPlayerListener listener) {
        // Registration ignores a listener already in the list (by equals), so repeated calls never
        // duplicate callbacks; a null listener can be added once and is skipped by every dispatch
        // loop.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        if (mListeners.indexOf(listener) == -1) {
            mListeners.add(listener);
        }
    }

    @Override
    public void setVideoDensityListener(IVideoDensityListener listener) {
        // The density listener is kept by txLivePlayListener, which exists once initPlayer has
        // run, so calls after construction take effect.
        if (txLivePlayListener!=null){
            txLivePlayListener.setVideoDensityListener(listener);
        }

    }

    private void initViewAndPlayer(Context context) {
        // Inflates the layout into this FrameLayout; R.id.video_view must exist in it as a
        // TXCloudVideoView for findViewById and setPlayerView to work.
        LayoutInflater.from(context).inflate(R.layout.platform_video_player_view_player_live, this);

        mView = findViewById(R.id.video_view);
        mLivePlayer = new TXLivePlayer(context);
        mLivePlayer.setPlayerView(mView);

        initPlayer();
    }

    private void initPlayer() {
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1f);
        config.setMaxAutoAdjustCacheTime(5f);

        // Runs during construction, when the listener list is still empty, so no onLandscape is
        // delivered here.
        setFullScreen(false);

        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(1);
            mLivePlayer.setConfig(config);
            // The listener gets the list object itself, not a copy, which is how later
            // setPlayerListener calls reach SDK events.
            txLivePlayListener =new TxLivePlayListener(mListeners);
            mLivePlayer.setPlayListener(txLivePlayListener);
        }
    }

    /**
     * Fans onPause out to every non-null listener; called from pause after the SDK player pauses.
     */
    private void onPause() {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.size(); i++) {
                IThPlayerListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }
}
