// Stand-in for the live and on-demand video player SDK (com.tencent.rtmp), which the registry does not
// serve (it is native). No stream can be decoded here: starting playback reports a network error
// event to the player listener, so the app shows its failure state.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private int renderMode;
    private int renderRotation;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private float rate = 1f;
    private float startTime;
    private String url;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    /** Accepts the address, then reports that the video cannot be played. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        final ITXVodPlayListener l = listener;
        if (l != null) {
            PlayErrors.post(() -> l.onPlayEvent(this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, PlayErrors.errorBundle()));
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(float seconds) {
    }

    /** Nothing plays, so every position and length is 0 seconds. */
    public float getCurrentPlaybackTime() {
        return 0f;
    }

    public float getDuration() {
        return 0f;
    }

    public float getBufferDuration() {
        return 0f;
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(null);
        }
    }
}
