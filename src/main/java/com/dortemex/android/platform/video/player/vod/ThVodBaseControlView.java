/*
 * Base control overlay that sits beside a player: it keeps the IThPlayer passed to setPlayer,
 * registers itself as that player's listener, and switches the bound Activity between landscape
 * full screen and portrait. Every player and danmu callback is an empty hook here, so a subclass
 * overrides only the ones it reacts to. Both bindActivity and setPlayer must have run before
 * setFullScreen has any effect. Until then it logs and returns, leaving isFullScreen unchanged.
 */
package com.dortemex.android.platform.video.player.vod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerControlView;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;

/**
 * <p>
 * Description:提供播放器的基础功能，工具类功能
 * </p>
 */

public class ThVodBaseControlView extends FrameLayout implements IThPlayerControlView, IThPlayerListener {

    private String TAG = "PlayerBaseController";
    protected IThPlayer mPlayer;
    /**
     * Written only by setFullScreen once both the activity and the player are present; subclasses
     * read it to decide which way to toggle.
     */
    protected boolean isFullScreen;
    private Activity mActivity;

    public ThVodBaseControlView(@NonNull Context context) {
        super(context);
    }

    public ThVodBaseControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThVodBaseControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns 0 until a player is set; otherwise it uses the player's unit, which is milliseconds
     * for ThVodPlayer.
     */
    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /**
     * 用户点击
     *
     * @param isFull
     */
    @Override
    public void setFullScreen(boolean isFull) {

        // Returning here leaves isFullScreen, the orientation and the window flags all untouched,
        // so a toggle made before binding does nothing.
        if (mActivity == null || mPlayer == null) {
            Log.i(TAG, " activity or player is null");
            return;
        }

        isFullScreen = isFull;
        if (isFull) {
            // Entering full screen forces landscape and hides the status bar. Leaving it
            // requests portrait and shows the status bar again.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // For ThVodPlayer this call fans onLandscape out to every registered listener, this view
        // included, which is how a subclass learns to update its full-screen icon.
        mPlayer.setFullScreen(isFull);
    }

    @Override
    public void setPlayer(IThPlayer player) {
        // The player must be non-null, because it is dereferenced on the next line. Registering
        // here routes play, progress and error callbacks back to this view, and ThVodPlayer
        // ignores a listener that is already registered, so repeating the call does not add it
        // twice.
        mPlayer = player;
        mPlayer.setPlayerListener(this);
    }


    /****************************************ThPlayer Listener***********************************************/

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLandscape(boolean isLandscape) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onProgress(long totalTime, long currentTime, long bufferTime) {

    }

    /*************************Danmu Listener***************************/
    @Override
    public void onShowDanmu(boolean isShow) {

    }

    @Override
    public void controlDanmu(boolean isShow) {

    }

    @Override
    public void onSendDanmu(String content) {

    }

    @Override
    public void sendDanmu(String content) {

    }


    /***************************播放可操作器**********************************/
    @Override
    public long getCurrentPlayTime() {
        return 0;
    }
}
