/*
 * Concrete control overlay that inflates a seek bar, time labels, full-screen and centre play
 * buttons and a danmu toggle over a touch area, then updates them from the player callbacks it
 * inherits from ThVodBaseControlView. Taps go to onClick, which toggles full screen, pauses or
 * resumes, shows the controls, or flips danmu. Shown controls hide again 2.5 seconds later through
 * a Handler that holds only a weak reference to the view. Hiding is skipped while no player is
 * set. Progress arrives in milliseconds and is shown on the seek bar in whole seconds, and
 * releasing the bar seeks with that seconds value.
 */
package com.dortemex.android.platform.video.player.vod;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.platform.video.players.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Description:点播播放控制器
 * </p>
 */

public class ThVodSimpleControlView extends ThVodBaseControlView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ProgressBar mLoadingView; // 加载进度条
    private SeekBar mSeekBar;     // 播放进度条
    private TextView mCurrentTimeTv;// 当前时间
    private TextView mTotalTimeTv;  // 总时长
    private ImageView mFullScreenBtnIv; // 全屏按钮
    private ImageView mCenterPlayerBtnIv; // 中间的播放按钮
    private LinearLayout mPlayerBottomBarLayout; // 底部的控制器
    private FrameLayout mTouchForPauseView; // 这个页面是用来隐藏与显示的
    /**
     * Icon shown while in full screen; mNoFullScreenId is the icon shown otherwise. Both can be
     * overridden from XML attributes.
     */
    private int mFullScreenId;
    private int mNoFullScreenId;
    private ImageView mPlayDanmu;  // 是否显示弹幕
    private MyHandler mHandler; // 用来判断  怎么隐藏

    /**
     * The only message code the handler acts on.
     */
    private static final int HANDLER_HIDE_VIEW = 100;

    public ThVodSimpleControlView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ThVodSimpleControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThVodSimpleControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mFullScreenId = R.mipmap.platform_video_player_default_exit_fullscreen;
        mNoFullScreenId = R.mipmap.platform_video_player_default_service_xuanzhuan;
        if (attrs != null) {
            // Without XML attributes both icon ids keep the default icons set above.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThVodSimpleControlView);
            // getResourceId returns the supplied default when the attribute is absent, so each
            // icon can be overridden on its own.
            mFullScreenId = ta.getResourceId(R.styleable.ThVodSimpleControlView_full_screen, R.mipmap.platform_video_player_default_exit_fullscreen);
            mNoFullScreenId = ta.getResourceId(R.styleable.ThVodSimpleControlView_no_full_screen, R.mipmap.platform_video_player_default_service_xuanzhuan);
            // The TypedArray is recycled after both reads and must not be used afterwards.
            ta.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.platform_video_player_view_player_vod_base_control, this);
        mTouchForPauseView = findViewById(R.id.touch_for_pause_view);
        mSeekBar = findViewById(R.id.player_view_current_seekBar_sb);
        mCurrentTimeTv = findViewById(R.id.player_view_current_time_tv);
        mTotalTimeTv = findViewById(R.id.player_view_total_time_tv);
        mFullScreenBtnIv = findViewById(R.id.player_view_play_full_iv);
        mPlayDanmu = findViewById(R.id.player_danmu);
        mCenterPlayerBtnIv = findViewById(R.id.player_view_center_play_iv);
        mPlayerBottomBarLayout = findViewById(R.id.player_view_bottom_bar_layout_ll);
        mLoadingView = findViewById(R.id.player_view_loading_view);

        // The view starts out of full screen, so it shows the non-full-screen icon.
        mFullScreenBtnIv.setImageResource(mNoFullScreenId);
        mFullScreenBtnIv.setOnClickListener(this);
        mPlayDanmu.setOnClickListener(this);
        mCenterPlayerBtnIv.setOnClickListener(this);
        mTouchForPauseView.setOnClickListener(this);


        mSeekBar.setOnSeekBarChangeListener(this);

        /* 发送隐藏控制条的命令     */
        sendMessage(HANDLER_HIDE_VIEW, 2500);
    }

    /**
     * 发送隐藏命令
     *
     * @param what
     * @param dely
     */
    private void sendMessage(int what, long dely) {
        // Created on first use, taking the looper of the calling thread, which is the thread that
        // constructs the view.
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // Removing the pending message first restarts the countdown. For example, taps at 0 ms and
        // 2000 ms hide the controls at 4500 ms, not at 2500 ms.
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, dely);
    }


    /**
     * Static, so it holds no implicit reference to the outer view. The weak reference lets the
     * view be collected while a hide message is still queued.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ThVodSimpleControlView> controlViewWeakReference;

        public MyHandler(ThVodSimpleControlView view) {
            controlViewWeakReference = new WeakReference<>(view);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == controlViewWeakReference) {
                return;
            }

            ThVodSimpleControlView view = controlViewWeakReference.get();
            if (msg.what == HANDLER_HIDE_VIEW) {
                // Skipped when the view has been collected or has no player yet; the controls then
                // stay visible until the next showView restarts the timer.
                if (view != null && view.mPlayer != null) {
                    view.hideView();
                }
            }
        }
    }

    /**
     * Only the bottom bar and the centre button are hidden; the touch area stays, so a tap brings
     * them back.
     */
    private void hideView() {
        mPlayerBottomBarLayout.setVisibility(GONE);
        mCenterPlayerBtnIv.setVisibility(GONE);
    }

    private void showView() {
        mPlayerBottomBarLayout.setVisibility(VISIBLE);
        mCenterPlayerBtnIv.setVisibility(VISIBLE);
        sendMessage(HANDLER_HIDE_VIEW, 2500);
    }

    /**
     * Shows the pause image while the video plays; unPlayView restores the play image.
     */
    private void playView() {
        mCenterPlayerBtnIv.setImageResource(R.mipmap.platform_video_player_default_suspend_img);
    }

    private void unPlayView() {
        mCenterPlayerBtnIv.setImageResource(R.mipmap.platform_video_player_default_play_img);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Toggles from the current isFullScreen. If the activity or the player is not bound yet,
        // the base class returns and nothing changes.
        if (v.getId() == R.id.player_view_play_full_iv) {
            setFullScreen(!isFullScreen);
        } else if (v.getId() == R.id.player_view_play_controller_iv || v.getId() == R.id.player_view_center_play_iv) {
            // Pausing swaps the icon at once. Resuming leaves the icon alone, because playView
            // only runs when onPlay arrives from the player.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                unPlayView();
            } else if (mPlayer != null) {
                mPlayer.resume();
            }
        } else if (v.getId() == R.id.touch_for_pause_view) {
            showView();
        } else if (v.getId() == R.id.player_danmu) {
            // Sends the selection as it was before the tap and then flips it. For example, the
            // first tap on an unselected button calls showDanmu(false) and marks the button
            // selected.
            boolean isSelect = mPlayDanmu.isSelected();
            if (mPlayer != null) {
                mPlayer.showDanmu(isSelect);
            }
            mPlayDanmu.setSelected(!isSelect);
        }
        // Called after handling on this path, and also before the early return for a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*********************************播放器状态相关的监听**********************************/

    /**
     * 播放结束
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        unPlayView();
    }

    @Override
    public void onLandscape(boolean isLandscape) {
        super.onLandscape(isLandscape);
        // Called back through the player after setFullScreen: swaps the icon and shows the
        // controls, which restarts the hide timer.
        mFullScreenBtnIv.setImageResource(isLandscape ? mFullScreenId : mNoFullScreenId);
        showView();
    }

    /**
     * 正在加载中
     */
    @Override
    public void onLoading() {
        super.onLoading();
        // The spinner stays visible until onPlay hides it.
        mLoadingView.setVisibility(VISIBLE);
    }

    /**
     * 正在播放
     */
    @Override
    public void onPlay() {
        super.onPlay();
        mLoadingView.setVisibility(GONE);
        playView();
    }

    /**
     * 进度变化
     *
     * @param totalTime
     * @param currentTime
     * @param bufferTime
     */
    @Override
    public void onProgress(long totalTime, long currentTime, long bufferTime) {
        super.onProgress(totalTime, currentTime, bufferTime);

        // Milliseconds become whole seconds for the bar. Example: total 125000 and current 61500
        // give max 125 and progress 61, and the labels read 01:01 and 02:05.
        mSeekBar.setMax((int) (totalTime / 1000));
        mSeekBar.setProgress((int) (currentTime / 1000));

        mSeekBar.setSecondaryProgress((int) (bufferTime / 1000));

        // The long values are cast to int because getFormatTime takes milliseconds as an int.
        mCurrentTimeTv.setText(getFormatTime((int) currentTime));
        mTotalTimeTv.setText(getFormatTime((int) totalTime));
    }


    /**
     * Takes milliseconds. Example: 3725000 gives 3725 s, so hour 1, minute 2, seconds 5 and
     * "01:02:05". Under one hour, the hour field is dropped, as in "02:05".
     */
    private String getFormatTime(int duration) {
        int totalSeconds = duration / 1000;
        int hour = totalSeconds / 3600;
        int minute = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        return hour != 0 ? String.format("%02d:%02d:%02d", hour, minute, seconds) : String.format("%02d:%02d", minute, seconds);
    }


    /***************************************Seekbar Listener********************************************************/

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs both for user drags and for setProgress calls from onProgress; progress is in
        // seconds, so it is turned back into milliseconds for formatting.
        mCurrentTimeTv.setText(getFormatTime(progress * 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 拖动到某个时间段
     *
     * @param seekBar
     */
    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's progress is in whole seconds and is passed to seekTo as it is.
        int progress = seekBar.getProgress();
        if (mPlayer != null) {
            mPlayer.seekTo(progress);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

}
