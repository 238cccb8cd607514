/*
 * Base control layer for a live player: it holds a host activity and an IThPlayer, and turns
 * control actions into calls on that player. Danmu toggling and sending are forwarded to the
 * player when one is set. Full-screen switching needs both bindActivity and setPlayer to have been
 * called first; it changes the activity's requested orientation and then tells the player.
 */
package com.dortemex.android.platform.video.player.live;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerControlView;

public class ThLiveBaseControlView extends FrameLayout implements IThPlayerControlView {
    private String TAG="PlayerBaseController";
    private Activity mActivity;
    /**
     * Last full-screen state applied by setFullScreen; it stays false until a call succeeds with
     * both activity and player set.
     */
    protected boolean isFullScreen; //是否是全屏
    private IThPlayer mPlayer;
    public ThLiveBaseControlView(@NonNull Context context) {
        super(context);
    }

    public ThLiveBaseControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThLiveBaseControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * 弹幕开关控制
     * */
    @Override
    public void controlDanmu(boolean isOpen) {
        // Without a player set, the toggle is dropped silently.
        if (mPlayer!=null){
            mPlayer.showDanmu(isOpen);
        }

    }

    @Override
    public void sendDanmu(String content) {
        if (mPlayer!=null){
            mPlayer.sendDanmu(content);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Nothing changes, including isFullScreen, until both bindActivity and setPlayer have run.
        if (mActivity == null || mPlayer == null) {
            Log.i(TAG," activity or player is null");
            return;
        }

        if (isFullScreen) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(mPlayer!=null){
            mPlayer.setFullScreen(isFullScreen);
        }
        this.isFullScreen = isFullScreen;
    }

    @Override
    public void setPlayer(IThPlayer player) {
        this.mPlayer = player;
    }
}
