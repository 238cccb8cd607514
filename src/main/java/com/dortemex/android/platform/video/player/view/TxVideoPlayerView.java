/*
 * Wraps a TXCloudVideoView in a TXVideoPlayerController and draws its own overlay controls for
 * play/pause, seeking, clarity, screen lock, fullscreen and a completion panel with replay and
 * next buttons. The constructor reads XML attributes first, then inflates the layout and wires
 * click listeners, then configures the controller and optionally starts it. While playing, a
 * message on mTimeUIHandler reschedules itself every second to refresh the times and seek bar, and
 * treats a drop of the position to zero as the end of playback. Runnables on the shared handler
 * hide the overlay 2.5 s after playback starts or after a tap. Controller callbacks and clarity
 * changes are forwarded to an IVideoPlayerChange listener, and fullscreen is done by rotating the
 * supplied Activity.
 */
package com.dortemex.android.platform.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.video.player.controller.TXVideoPlayerController;
import com.dortemex.android.platform.video.player.listener.IVideoPlayerChange;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.players.R;

import java.util.List;

/**
 * <p>
 * 播放器
 * </p>
 */
public class TxVideoPlayerView extends LinearLayout implements TXVideoPlayerController.OnCompletionListener
        , TXVideoPlayerController.OnErrorListener
        , TXVideoPlayerController.OnPreparedListener {

    /**
     * 充满整个父容器
     */
    public static final int FIT_PARENT = 1;

    /**
     * 铺满父容器
     */
    public static final int PAVED_PARENT = 2;

    /**
     * 原始大小
     */
    public static final int ORIGIN = 0;

    /**
     * 16:9
     */
    public static final int IS_16_9 = 3;

    /**
     * 4:3
     */
    public static final int FIS_4_3 = 4;

    /**
     * Keeps the last toast so showToastTips can cancel it before showing the next one.
     */
    private Toast mToast = null;
    private Context mContext;
    /**
     * Whether the seek bar can be dragged; setDrawable keeps this flag and the SeekBar's enabled
     * state in step.
     */
    private boolean drawable = true;
    private String mVideoPath = null;
    /**
     * These flags start at the XML attribute defaults; getAttr overwrites them before the views
     * are built.
     */
    private boolean isStartVideo = false;
    private boolean repeatPlay = false;
    private boolean isShowPlayerBottomBar = false;
    private boolean isShowLoadingView = true;
    private boolean isShowFullScreenBtn = true;
    private boolean isTouchForPause = true;
    private boolean isShowCenterPlayerBtn = true;

    // 封面图
    private Drawable coverViewDrawable = null;

    // 当前播放器
    private TxVideoPlayerView mVPlayerView;

    // 全屏控制
    private boolean isFullScreen = false;

    // 锁屏
    private boolean isLock = false;

    // 播放器视频比例
    private int aspectRatio;

    // 是否第一次播放视频
    private boolean isFirst = true;

    // 重播按钮文字
    private String replayBtnText;
    // 下一步按钮文字
    private String nextBtnText;

    /**
     * Set when the progress handler detects completion; the next replay click only clears it, and
     * a further click restarts playback.
     */
    private boolean isError = false;

    // 视频暂停时播放位置
    private int mStartPosition = 0;

    /**
     * Shared by the start/hide Runnables and the delayed rotation and loading-view posts;
     * fullScreen and onDestroy clear everything queued on it at once.
     */
    Handler handler = new Handler();
    // 当前进度
    public OnCurrentProgressChange mOnCurrentProgressChange;

    // 全屏回调
    public IVideoPlayerChange mOnScreenOrientationChange;

    // 视频播放控制器
    private TXVideoPlayerController mVideoPlayerController;

    private ImageView mBackBtnIv;
    private TextView mTitleTv;
    private ImageView mLockScreenBtnIv;

    /**
     * Full-area tap target that reveals the controls through showThenHide.
     */
    private FrameLayout mTouchForPauseView;

    private ImageView mPlayControllerIv;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private SeekBar mSeekBar;
    private ImageView mFullScreenBtnIv;
    private ImageView mCenterPlayerBtnIv;
    private Button mReplayBtn;
    private Button mNextBtn;
    private LinearLayout mPlayerCompletedController;
    private LinearLayout mDistinctController;
    private Button mDistinctBtn;
    private Button mBtn720;
    private Button mBtn1080;
    private Button mBtnLC;
    private Button mBtnBQ;

    // 背景布局
    private LinearLayout mCoverViewLayout;

    // 视频截屏图
    private URLImageView mCoverView;

    // 加载视图
    private ProgressBar mLoadingView;

    // 播放器底部控制栏
    private LinearLayout mPlayerBottomBarLayout;

    // 播放器顶部
    private LinearLayout mPlayerTopBarLayout;

    // 播放开始后，隐藏播放器界面
    Runnable start;
    // 隐藏播放控制器
    Runnable hide;

    /**
     * The only message type mTimeUIHandler reacts to; pause, stop and onDestroy remove it to stop
     * the ticking.
     */
    private static final int UPDATE_UI = 1;
    /**
     * Needed for orientation and window flag changes; while it is null, fullScreen only reveals
     * the controls and never rotates.
     */
    private Activity mActivity;

    /**
     * Separate from handler, so fullScreen's removeCallbacksAndMessages does not stop the progress
     * updates.
     */
    private Handler mTimeUIHandler = new TimeUIHandler();

    public TxVideoPlayerView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: attributes must be read before initView, because setClickListenerEvent
     * checks isShowFullScreenBtn, and initView must run before initPlayerView, because it creates
     * the controller.
     */
    public TxVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        getAttr(attrs);
        initView();
        initPlayerView();
    }

    /**
     * 设置播放器参数
     */
    public void setPlayerOptions() {

    }

    /**
     * 获取实例
     */
    public TxVideoPlayerView getInstance() {
        return this;
    }

    private void getAttr(AttributeSet attrs) {
        // Reads the VideoPlayerView styleable; when attrs is null every value falls back to the
        // defaults given here.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView);
        mVideoPath = typedArray.getString(R.styleable.VideoPlayerView_player_videoPath);
        isStartVideo = typedArray.getBoolean(R.styleable.VideoPlayerView_player_isStart, false);
        repeatPlay = typedArray.getBoolean(R.styleable.VideoPlayerView_player_repeatPlay, false);
        isShowPlayerBottomBar = typedArray.getBoolean(R.styleable.VideoPlayerView_player_isShowPlayerBottomBar, false);
        isShowLoadingView = typedArray.getBoolean(R.styleable.VideoPlayerView_player_isShowLoadingView, true);
        isShowFullScreenBtn = typedArray.getBoolean(R.styleable.VideoPlayerView_player_isShowFullScreenBtn, true);
        isTouchForPause = typedArray.getBoolean(R.styleable.VideoPlayerView_player_isTouchForPause, true);
        coverViewDrawable = typedArray.getDrawable(R.styleable.VideoPlayerView_player_coverViewDrawableId);
        // Defaults to PAVED_PARENT; the value is passed unchanged to setDisplayAspectRatio, so it
        // should be one of the ratio constants above.
        aspectRatio = typedArray.getInt(R.styleable.VideoPlayerView_player_aspectRatio, PAVED_PARENT);
        // Releases the TypedArray after all values are read; it must not be used after this line.
        typedArray.recycle();
    }

    /**
     * 格式化时间
     */
    private String getFormatTime(int milliseconds) {
        // Sub-second milliseconds are dropped, e.g. 3725000 gives 3725 s, that is 1 h, 2 min, 5 s,
        // which formats as "01:02:05".
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        // The hour field is shown only when non-zero, so 65000 ms formats as "01:05".
        return hours != 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d",
                minutes, seconds);
    }

    private void initPlayerView() {
        setPlayerOptions();
        // This view is the prepared, completion and error listener, so the controller reports back
        // through onPrepared, onCompletion and onError below.
        mVideoPlayerController.setOnPreparedListener(this);
        mVideoPlayerController.setOnCompletionListener(this);
        mVideoPlayerController.setOnErrorListener(this);
        // When this is enabled, the controller gets the loading view as its buffering indicator;
        // onPrepared hides it again.
        if (isShowLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
            mVideoPlayerController.setBufferingIndicator(mLoadingView);
        }
        mVideoPlayerController.setDisplayAspectRatio(aspectRatio);
        // Looping is set only from the XML attribute; isRepeatPlay at runtime changes just the
        // flag that onCompletion reads.
        if (repeatPlay) {
            mVideoPlayerController.setLooping(true);
        }

        setVideoPlayerPath(mVideoPath);

        // Autostart from XML skips the UI updates done by start(): icons are not swapped and no
        // auto-hide Runnable is posted.
        isStartVideo(isStartVideo);
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.platform_video_player_video_player_view_layout, this);

        mCoverViewLayout = findViewById(R.id.player_view_cover_view_layout);
        mPlayerBottomBarLayout = findViewById(R.id.player_view_bottom_bar_layout_ll);
        mPlayerTopBarLayout = findViewById(R.id.player_view_top_bar_layout_ll);
        TXCloudVideoView mTXCloudVideoView = findViewById(R.id.VideoView);
        // The controller is built over the inflated TXCloudVideoView, and every playback call
        // below goes through it.
        mVideoPlayerController = new TXVideoPlayerController(mContext, mTXCloudVideoView);
        mCoverView = findViewById(R.id.player_view_cover_view);
        mLoadingView = findViewById(R.id.player_view_loading_view);
        mTitleTv = findViewById(R.id.player_view_title_tv);
        mBackBtnIv = findViewById(R.id.player_view_back_iv);
        mLockScreenBtnIv = findViewById(R.id.player_view_lock_iv);
        mTouchForPauseView = findViewById(R.id.touch_for_pause_view);
        mPlayControllerIv = findViewById(R.id.player_view_play_controller_iv);
        mCurrentTimeTv = findViewById(R.id.player_view_current_time_tv);
        mTotalTimeTv = findViewById(R.id.player_view_total_time_tv);
        mSeekBar = findViewById(R.id.player_view_current_seekBar_sb);
        mCenterPlayerBtnIv = findViewById(R.id.player_view_center_play_iv);
        mFullScreenBtnIv = findViewById(R.id.player_view_play_full_iv);
        mReplayBtn = findViewById(R.id.player_view_replayer_button);
        mNextBtn = findViewById(R.id.player_view_next_button);
        mPlayerCompletedController = findViewById(R.id.player_view_completed_controller);
        mDistinctController = findViewById(R.id.distinct_layout);
        mDistinctBtn = findViewById(R.id.distinct_button);
        mBtn720 = findViewById(R.id.btn720);
        mBtn1080 = findViewById(R.id.btn1080);
        mBtnLC = findViewById(R.id.btnLC);
        mBtnBQ = findViewById(R.id.btnBQ);

        // The small play button is hidden in portrait; fullScreen shows it on entering landscape
        // and hides it again on leaving.
        mPlayControllerIv.setVisibility(GONE);

        setClickListenerEvent();
    }

    private void isStartVideo(boolean isStartVideo) {
        if (isStartVideo) {
            // A null or empty path, or a destroyed controller, leaves the player idle without
            // starting.
            if (mVideoPath == null) return;
            if ("".equals(mVideoPath)) return;
            if (mVideoPlayerController == null) return;

            mVideoPlayerController.start();
            // Kicks off the once-per-second progress loop in TimeUIHandler.
            mTimeUIHandler.sendEmptyMessage(UPDATE_UI);
        }
    }

    private void playController() {
        // Toggles playback: pause() when playing, start() otherwise, each with its icon and timer
        // updates.
        if (mVideoPlayerController == null) return;

        if (mVideoPlayerController.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void setClickListenerEvent() {
        // 点击播放器显示操作栏
        mTouchForPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTouchForPause is cleared when playback completes, so taps do not bring back
                // the controls over the completion panel until start() sets it again.
                if (isShowCenterPlayerBtn && isTouchForPause) {
                    showThenHide();
                }
            }
        });

        // 1080p
        mBtn1080.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clarity indices are 0 for the 1080 button, 1 for 720, 2 for BQ and 3 for LC;
                // setDistinctText and initDistinctController use the same numbering.
                switchClarity(0);
            }
        });

        // 720p
        mBtn720.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClarity(1);
            }
        });

        // 标清
        mBtnBQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClarity(2);
            }
        });

        // 低清
        mBtnLC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchClarity(3);
            }
        });

        // 播放按钮事件
        mPlayControllerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playController();
            }
        });

        mCenterPlayerBtnIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playController();
            }
        });

        mPlayControllerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playController();
            }
        });

        // 清晰度控制
        mDistinctBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clarity panel opens only while the video is playing; showThenHide and
                // setDistinctText hide it again.
                if (isPlaying()) {
                    mDistinctController.setVisibility(VISIBLE);
                }
            }
        });

        // 锁屏
        mLockScreenBtnIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking hides the top and bottom bars, the clarity button and the center button,
                // leaving only the lock button with its exit icon.
                if (!isLock) {
                    isLock = true;
                    mPlayerBottomBarLayout.setVisibility(INVISIBLE);
                    Log.i("VideoPlayerView", "onClick:触发");

                    mDistinctBtn.setVisibility(INVISIBLE);
                    mPlayerTopBarLayout.setVisibility(INVISIBLE);
                    mLockScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_lockscreen_exit);
                    if (mCenterPlayerBtnIv.getVisibility() == VISIBLE) {
                        mCenterPlayerBtnIv.setVisibility(INVISIBLE);
                    }
                } else {
                    // Unlocking restores the top and bottom bars and the clarity button but not
                    // the center play button.
                    isLock = false;
                    mPlayerBottomBarLayout.setVisibility(VISIBLE);
                    mDistinctBtn.setVisibility(VISIBLE);
                    mLockScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_lockscreen);
                    mPlayerTopBarLayout.setVisibility(VISIBLE);
                }

            }
        });

        // 重播
        mReplayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isError is set by the progress handler's completion path, so after that the
                // first click only clears the flag.
                if (isError) {
                    isError = false;
                } else {
                    start();
                }
            }
        });

        // 下一步
        mNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnScreenOrientationChange is called without a null check, so a listener must be
                // set before the next button can be clicked.
                mOnScreenOrientationChange.onNextStep();
            }
        });

        // 全屏与非全屏切换
        if (isShowFullScreenBtn) {
            mFullScreenBtnIv.setVisibility(VISIBLE);
            mFullScreenBtnIv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    fullScreen();
                }
            });
        } else {
            // With the attribute false no click listener is attached here, so a later
            // isShowFullScreenBtn(true) only changes visibility.
            mFullScreenBtnIv.setVisibility(GONE);
        }

        // Tapping the top bar also toggles fullscreen.
        mPlayerTopBarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen();
            }
        });

        // 进度条点击事件
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the handler's own setProgress calls, so the current-time text
                // follows both playback and dragging.
                updateTextViewWithTimeFormat(mCurrentTimeTv, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens once when the drag ends, not on every progress change during the
                // drag.
                int progress = seekBar.getProgress();
                seekTo(progress);
            }

        });
    }

    /**
     * 获取视频路径
     */
    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * 播放视频路径
     */
    private void setVideoPlayerPath(String videoUri) {
        // Checks the field rather than the parameter; the only caller passes mVideoPath, so both
        // are the same value.
        if (mVideoPath == null) return;
        if (mVideoPlayerController == null) return;

        mVideoPlayerController.setVideoPath(videoUri);
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mVideoPlayerController == null) return;

        // Removing UPDATE_UI freezes the times and seek bar at the pause point until start() sends
        // it again.
        mVideoPlayerController.pause();
        mTimeUIHandler.removeMessages(UPDATE_UI);
        mPlayControllerIv.setImageResource(R.mipmap.platform_video_player_default_service_video_play_xiao);
        // In fullscreen the center button is left alone, because there the small play button is in
        // use.
        if (isShowCenterPlayerBtn && !this.isFullScreen) {
            mCenterPlayerBtnIv.setImageResource(R.mipmap.platform_video_player_default_play_img);
        }
        sentCurrentToActivity();
    }

    /**
     * 自动暂停
     */
    public void onPausePlayer() {
        if (!isPlaying()) return;
        if (isFullScreen) {
            // Clicks whichever play button is in use for the current mode. This toggles playback,
            // so it is done only while playing.
            mPlayControllerIv.performClick();
        } else {
            mCenterPlayerBtnIv.performClick();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Stops playback and the progress loop but changes no icons or panels.
        if (mVideoPlayerController == null) return;

        mVideoPlayerController.stopVodPlay();
        mTimeUIHandler.removeMessages(UPDATE_UI);
    }

    /**
     * 播放
     */
    public TxVideoPlayerView start() {
        if (mVideoPlayerController == null) return this;

        // Clearing the saved position keeps the progress handler from reading the first tick at 0
        // ms as completion.
        mStartPosition = 0;

        mVideoPlayerController.start();

        // Re-enables tap-to-show controls, which completion turns off.
        isTouchForPause = true;
        mTimeUIHandler.sendEmptyMessage(UPDATE_UI);
        mPlayControllerIv.setImageResource(R.mipmap.platform_video_player_default_service_video_suspend);

        // Hides the replay/next panel in case this start is a replay.
        mPlayerCompletedController.setVisibility(INVISIBLE);

        if (isShowCenterPlayerBtn && !this.isFullScreen) {
            mCenterPlayerBtnIv.setImageResource(R.mipmap.platform_video_player_default_suspend_img);
        }

        // A fresh Runnable is made on each call and stored in start, which showThenHide cancels
        // and hide checks for null.
        start = new Runnable() {
            @Override
            public void run() {
                mCoverViewLayout.setVisibility(View.INVISIBLE);
                mPlayerTopBarLayout.setVisibility(View.INVISIBLE);
                mPlayerBottomBarLayout.setVisibility(View.INVISIBLE);
                Log.i("VideoPlayerView", "start 触发");

                mCenterPlayerBtnIv.setVisibility(View.INVISIBLE);
                mLockScreenBtnIv.setVisibility(View.INVISIBLE);
            }
        };
        // The cover and all controls disappear 2.5 s after playback starts, unless a tap cancels
        // this first.
        handler.postDelayed(start, 2500);
        return this;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        // Returns false once onDestroy has dropped the controller.
        if (mVideoPlayerController != null) {
            return mVideoPlayerController.isPlaying();
        }
        return false;
    }

    /**
     * 注销释放资源
     */
    public void onDestroy() {
        // Afterwards mVideoPlayerController is null, so every method here that checks it becomes a
        // no-op, and the queued progress and hide work is dropped.
        if (mVideoPlayerController != null) {
            mVideoPlayerController.onDestroy();
            mTimeUIHandler.removeMessages(UPDATE_UI);
            handler.removeCallbacksAndMessages(null);
            mVideoPlayerController = null;
        }
    }

    /**
     * 播放完成后重新播放视频
     */
    public void repeatPlay() {
        if (mVideoPlayerController != null) {
            // Reloads the current path before start(), which also hides the completion panel and
            // restarts the progress loop.
            mVideoPlayerController.setVideoPath(this.mVideoPath);
            start();
        }
    }

    /**
     * 获取视频总播放时间
     */
    public String getTotalTime() {
        // With no controller the time reads as "00:00".
        int milliseconds = mVideoPlayerController != null ? (int) mVideoPlayerController.getDuration() : 0;
        return getFormatTime(milliseconds);
    }

    /**
     * 更新进度
     */
    private void updateTextViewWithTimeFormat(TextView textView, int milliseconds) {
        String totalTime = getFormatTime(milliseconds);
        textView.setText(totalTime);
    }

    /**
     * 进度切换
     */
    public TxVideoPlayerView seekTo(long milliseconds) {
        // Takes milliseconds, the same unit as the seek bar's progress and max.
        if (mVideoPlayerController != null) {
            mVideoPlayerController.seekTo(milliseconds);
        }
        return this;
    }

    /**
     * 切换播放/暂停
     */
    public void setAutoPlay() {
        playController();
    }

    /**
     * 设置缓存
     */
    public void setCache(String path) {
        // Buffering is turned off around addCache and is left on afterwards, whatever it was
        // before.
        mVideoPlayerController.setBufferingEnabled(false);
        mVideoPlayerController.addCache(path);
        mVideoPlayerController.setBufferingEnabled(true);
    }

    /**
     * 删除缓存
     */
    public void delCache(String path) {
        // Dereferences the controller directly, so it must not be called after onDestroy.
        mVideoPlayerController.delCache(path);
    }

    /**
     * 设置循环播放
     */
    public TxVideoPlayerView isRepeatPlay(boolean repeat) {
        // Only the flag changes; onCompletion reads it to decide between reloading and showing the
        // completion panel.
        this.repeatPlay = repeat;
        return this;
    }

    /**
     * 设置画面比例
     */
    public TxVideoPlayerView setScreenRatio(int scaleRatio) {
        // Expects one of ORIGIN, FIT_PARENT, PAVED_PARENT, IS_16_9 or FIS_4_3.
        mVideoPlayerController.setDisplayAspectRatio(scaleRatio);
        return this;
    }

    /**
     * 是否显示底部控制栏
     */
    public TxVideoPlayerView isShowPlayerBottomBar(boolean show) {
        // The flag is also read by onPrepared, which makes the bar visible again once the video is
        // ready.
        isShowPlayerBottomBar = show;

        if (isShowPlayerBottomBar) {
            mPlayerBottomBarLayout.setVisibility(VISIBLE);
            Log.i("VideoPlayerView", "xxx 触发");
        } else {
            mPlayerBottomBarLayout.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 是否显示加载框
     */
    public TxVideoPlayerView isShowLoadingView(boolean show) {
        // The controller may still toggle this view during buffering, so this sets only the
        // current visibility.
        if (show) {
            mLoadingView.setVisibility(VISIBLE);
        } else {
            mLoadingView.setVisibility(INVISIBLE);
        }
        return this;
    }

    /**
     * 是否显示全屏按钮
     */
    public TxVideoPlayerView isShowFullScreenBtn(boolean show) {
        if (show) {
            mFullScreenBtnIv.setVisibility(VISIBLE);
        } else {
            mFullScreenBtnIv.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 下一步按钮
     */
    public void isShowNextBtn(boolean show) {
        if (show) {
            mNextBtn.setVisibility(VISIBLE);
        } else {
            mNextBtn.setVisibility(GONE);
        }
    }

    /**
     * 点击空白区域暂停播放器
     */
    public TxVideoPlayerView isTouchForPause(boolean touchForPause) {
        this.isTouchForPause = touchForPause;
        return this;
    }

    /**
     * 是否显示播放器中间的播放按钮
     */
    public TxVideoPlayerView isShowCenterPlayerBtn(boolean show) {
        // The flag gates tap-to-show and the center icon swaps in start and pause; hiding here
        // does not stop showThenHide from showing it in portrait.
        this.isShowCenterPlayerBtn = show;
        if (!show) {
            mCenterPlayerBtnIv.setVisibility(INVISIBLE);
        }
        return this;
    }

    /**
     * 设置封面
     */
    public TxVideoPlayerView setCoverView(String coverUrl) {
        // Nothing happens unless ObjectUtil.checkNotNull accepts the url.
        if (ObjectUtil.checkNotNull(coverUrl)) {
            mCoverView.setImageURL(coverUrl);
            mCoverViewLayout.setVisibility(VISIBLE);
            // The controller receives the cover view as well, so it can manage it during playback.
            mVideoPlayerController.setCoverView(mCoverView);
            // Once playback has a saved position, the cover image stays hidden while its layout is
            // still made visible.
            if (mStartPosition != 0) {
                mCoverView.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    /**
     * 设置当前播放器
     */
    public TxVideoPlayerView setViewPlayer(TxVideoPlayerView view) {
        this.mVPlayerView = view;
        return this;
    }

    public boolean isDrawable() {
        return drawable;
    }

    /**
     * 设置进度条是否可拖动
     */
    public void setDrawable(boolean isDrawable) {
        this.drawable = isDrawable;
        // All four SeekBar properties follow the flag, so a disabled bar ignores both touch and
        // focus.
        mSeekBar.setClickable(isDrawable);
        mSeekBar.setEnabled(isDrawable);
        mSeekBar.setSelected(isDrawable);
        mSeekBar.setFocusable(isDrawable);
    }

    /**
     * 设置标题
     */
    public TxVideoPlayerView setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    /**
     * 设置声音
     */
    public TxVideoPlayerView setSound(float capacity) {
        // The value is passed unchanged to the controller's setVolume.
        mVideoPlayerController.setVolume(capacity);
        return this;
    }

    /**
     * 设置全屏点击事件 Activity
     */
    public TxVideoPlayerView setOnFullScreenClickListener(Activity myActivity) {
        // Supplies the Activity that fullScreen and the completion paths rotate; without it
        // fullscreen never changes orientation.
        this.mActivity = myActivity;
        return this;
    }

    /**
     * 接口
     */
    public interface OnVideoCompletionListener {
        void doOnVideoCompletionListener();
    }


    /**
     * 控制进度条
     */
    private class TimeUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Completion is inferred from the position: a saved non-zero position followed by a
            // reading of 0 ends playback. For example, a saved 59000 followed by 0 opens the
            // completion panel.
            if (msg.what == UPDATE_UI) {
                int currentMilliseconds = (int) mVideoPlayerController.getCurrentPosition();

                // 播放完成
                if (mStartPosition != 0 && currentMilliseconds == 0) {
                    mPlayerCompletedController.setVisibility(VISIBLE);
                    isTouchForPause = false;

                    // Leaving landscape here mirrors onCompletion: the Activity goes back to
                    // portrait and the fullscreen-only controls are hidden.
                    if (mActivity != null && mActivity.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isFullScreen = false;
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mFullScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_service_xuanzhuan);
                        mPlayerTopBarLayout.setVisibility(INVISIBLE);
                        mLockScreenBtnIv.setVisibility(INVISIBLE);
                        mCenterPlayerBtnIv.setVisibility(INVISIBLE);
                        mPlayControllerIv.setVisibility(GONE);
                        mDistinctBtn.setVisibility(INVISIBLE);
                    }
                    // pause() removes pending UPDATE_UI messages, and returning skips the
                    // rescheduling below, so the loop ends here.
                    pause();
                    isError = true;
                    return;
                } else {
                    // Saves the latest position for the next tick's completion test and for
                    // getStartPosition.
                    mStartPosition = currentMilliseconds;
                }

                Log.e("VideoPlayerView", "currentPosition = " + currentMilliseconds);
                int milliMax = (int) mVideoPlayerController.getDuration();
                // The long cast keeps the product from overflowing int, e.g. 100 × 30000000 ms is
                // 3e9, above Integer.MAX_VALUE; 50% of 120000 ms gives 60000.
                int secondMax = (int) ((long) mVideoPlayerController.getBufferPercentage() * milliMax / 100);

                updateTextViewWithTimeFormat(mCurrentTimeTv, currentMilliseconds);
                updateTextViewWithTimeFormat(mTotalTimeTv, milliMax);
                // The max is set before the progress, because SeekBar clamps progress to the
                // current max.
                mSeekBar.setMax(milliMax);
                mSeekBar.setProgress(currentMilliseconds);
                mSeekBar.setSecondaryProgress(secondMax);

                // 播放进度变化
                if (mOnCurrentProgressChange != null) {
                    // Percent comes from getCurrentProgress, and the time string from the same
                    // position as the seek bar.
                    mOnCurrentProgressChange.onCurrentProgressChange(getCurrentProgress(),
                            getFormatTime(currentMilliseconds));
                }

                // 屏幕播放传参
                sentCurrentToActivity();

                // Reschedules itself, giving one update per second until pause, stop, completion
                // or onDestroy removes it.
                mTimeUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 1000);
            }
        }
    }

    /**
     * 读取当前播放位置
     */
    public TxVideoPlayerView sentCurrentToActivity() {
        // 当前播放进度
        mVideoPlayerController.getCurrentPosition();
        return this;
    }

    /**
     * 弹出控制器
     */
    private void showThenHide() {
        // Any pending start or hide Runnable is cancelled, so only the 2.5 s timer posted below
        // stays active.
        mDistinctController.setVisibility(INVISIBLE);
        handler.removeCallbacks(start);
        handler.removeCallbacks(hide);

        // In fullscreen the top bar and clarity button show, and the lock button shows even while
        // locked so the screen can be unlocked.
        if (this.isFullScreen) {
            if (!isLock) {
                mPlayerTopBarLayout.setVisibility(VISIBLE);
                mDistinctBtn.setVisibility(VISIBLE);
            }
            mLockScreenBtnIv.setVisibility(VISIBLE);
        } else {
            // In portrait only the center play button is added to the bottom bar.
            if (!isLock) {
                mCenterPlayerBtnIv.setVisibility(VISIBLE);
            }
        }
        if (!isLock) {
            mPlayerBottomBarLayout.setVisibility(VISIBLE);
        }

        hide = new Runnable() {
            @Override
            public void run() {
                Log.i("VideoPlayerView", "hide 触发");
                // The cover layout is hidden only if start() has run at least once and created its
                // Runnable.
                if (start != null) {
                    mCoverViewLayout.setVisibility(View.INVISIBLE);
                }
                mPlayerBottomBarLayout.setVisibility(View.INVISIBLE);
                mCenterPlayerBtnIv.setVisibility(View.INVISIBLE);
                mPlayerTopBarLayout.setVisibility(View.INVISIBLE);
                mLockScreenBtnIv.setVisibility(View.INVISIBLE);
                mDistinctBtn.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(hide, 2500);
    }

    /**
     * 更新清晰度按钮选中状态
     */
    public void initDistinctController(int which) {
        // Every button is reset to unselected first, so exactly one ends up highlighted.
        mBtn1080.setTextColor(Color.WHITE);
        mBtn1080.setBackgroundResource(R.drawable.platform_video_player_unselect_button);
        mBtn720.setTextColor(Color.WHITE);
        mBtn720.setBackgroundResource(R.drawable.platform_video_player_unselect_button);
        mBtnBQ.setTextColor(Color.WHITE);
        mBtnBQ.setBackgroundResource(R.drawable.platform_video_player_unselect_button);
        mBtnLC.setTextColor(Color.WHITE);
        mBtnLC.setBackgroundResource(R.drawable.platform_video_player_unselect_button);

        // The selected text colour comes from a ColorStateList resource rather than a single
        // colour.
        ColorStateList buttonTextColors = mContext.getResources().getColorStateList(R.color.platform_video_player_colorButton);
        switch (which) {
            case 0:
                mBtn1080.setTextColor(buttonTextColors);
                mBtn1080.setBackgroundResource(R.drawable.platform_video_player_current_button);
                break;
            case 1:
                mBtn720.setTextColor(buttonTextColors);
                mBtn720.setBackgroundResource(R.drawable.platform_video_player_current_button);
                break;
            case 2:
                mBtnBQ.setTextColor(buttonTextColors);
                mBtnBQ.setBackgroundResource(R.drawable.platform_video_player_current_button);
                break;
            case 3:
                mBtnLC.setTextColor(buttonTextColors);
                mBtnLC.setBackgroundResource(R.drawable.platform_video_player_current_button);
                break;
            // Out-of-range indices highlight the 1080 button.
            default:
                this.mBtn1080.setTextColor(buttonTextColors);
                this.mBtn1080.setBackgroundResource(R.drawable.platform_video_player_current_button);
                break;
        }
    }

    /**
     * Toast 提示
     */
    private void showToastTips(String tip) {
        // Cancelling the previous toast makes rapid messages replace one another rather than
        // queue.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, tip, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onCompletion() {
        // 播放完成回调
        if (mOnCurrentProgressChange != null) {
            // Reports 100 percent and the full duration rather than the last polled position.
            mOnCurrentProgressChange.onCurrentProgressChange(100, getTotalTime());
        }

        // With repeatPlay set, the video is reloaded and restarted here. The completed controls
        // below are shown only without repeat.
        if (repeatPlay) {
            repeatPlay();
        } else {
            mPlayControllerIv.setImageResource(R.mipmap.platform_video_player_default_service_video_play_xiao);
            // 播放完成
            mTimeUIHandler.removeMessages(UPDATE_UI);
        }

        // Called without a null check, so a listener must be set before any video completes.
        mOnScreenOrientationChange.onCompletion();

        // The completion panel appears, and tap-to-show is turned off, only when the video is not
        // being repeated.
        if (!repeatPlay) {
            mPlayerCompletedController.setVisibility(VISIBLE);
            isTouchForPause = false;
        }
        // A completed video in landscape returns the Activity to portrait and hides the
        // fullscreen-only controls.
        if (mActivity != null && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mFullScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_service_xuanzhuan);
            mPlayerTopBarLayout.setVisibility(INVISIBLE);
            mLockScreenBtnIv.setVisibility(INVISIBLE);
            mCenterPlayerBtnIv.setVisibility(INVISIBLE);
            mPlayControllerIv.setVisibility(GONE);
            mDistinctBtn.setVisibility(INVISIBLE);
        }
        // The listener is always told the final fullscreen state, which is false whenever the
        // rotation above ran.
        mOnScreenOrientationChange.onScreenOrientationChange(isFullScreen);
    }

    @Override
    public void onError(String tip) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(tip)) {
            showToastTips(tip);
        }
    }

    @Override
    public void onPrepared() {
        if (this.isShowPlayerBottomBar) {
            mPlayerBottomBarLayout.setVisibility(VISIBLE);
        }

        // Hides the loading view, which setPlayerPath and initPlayerView show.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }

        int totalDuration;

        if (mVideoPlayerController != null) {
            totalDuration = (int) mVideoPlayerController.getDuration();
        } else {
            totalDuration = 0;
        }

        // The total time is written only for a positive duration, so an unknown duration leaves
        // the label as it was.
        if (totalDuration > 0) {
            updateTextViewWithTimeFormat(mTotalTimeTv, totalDuration);
        }
    }

    /**
     * 播放进度
     *
     * @return 播放器进度
     */
    public int getCurrentProgress() {
        double currentPosition = (double) mVideoPlayerController.getCurrentPosition();
        double duration = (double) mVideoPlayerController.getDuration();
        // A duration of -1 reports 0 percent; otherwise, e.g. 30000 of 120000 ms gives 25.
        if (duration != -1) {
            return (int) (currentPosition / duration * 100);
        } else {
            return 0;
        }
    }

    /**
     * 横竖屏切换
     */
    public void fullScreen() {
        // Clears the pending hide, start, rotation and loading posts on handler before scheduling
        // new ones; the progress loop runs on mTimeUIHandler and keeps going.
        handler.removeCallbacksAndMessages(null);

        if (mActivity != null) {
            // The current orientation picks the direction: portrait enters fullscreen and any
            // other orientation leaves it.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //延迟屏幕旋转
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 切换为横屏
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }, 400);

                // The state flag and the window flag change at once, while the rotation itself
                // follows 400 ms later.
                isFullScreen = true;
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                        .LayoutParams.FLAG_FULLSCREEN);
                mFullScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_exit_fullscreen);
                // The loading view covers the rotation for one second.
                mLoadingView.setVisibility(VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                // In fullscreen the small play button replaces the center one.
                mPlayControllerIv.setVisibility(VISIBLE);
                mCenterPlayerBtnIv.setVisibility(INVISIBLE);
            } else {
                //延迟屏幕旋转
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // 切换为竖屏
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }, 400);

                // Leaving fullscreen resets the flag, the icon and the landscape-only controls,
                // while the rotation to portrait waits 400 ms.
                isFullScreen = false;
                mFullScreenBtnIv.setImageResource(R.mipmap.platform_video_player_default_service_xuanzhuan);

                mPlayerTopBarLayout.setVisibility(INVISIBLE);
                mLockScreenBtnIv.setVisibility(INVISIBLE);

                mLoadingView.setVisibility(VISIBLE);
                // LoadingView显示一段时间后隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                // The center button returns in portrait only when paused, so it can resume
                // playback.
                if (!mVideoPlayerController.isPlaying()) {
                    mCenterPlayerBtnIv.setVisibility(VISIBLE);
                }
                mPlayControllerIv.setVisibility(GONE);
                mDistinctBtn.setVisibility(INVISIBLE);
            }

            // The listener is told only when an Activity is set, because otherwise no orientation
            // change happened.
            if (mOnScreenOrientationChange != null) {
                mOnScreenOrientationChange.onScreenOrientationChange(isFullScreen);
            }
        }

        // Runs in both branches and when there is no Activity, showing the controls for the new
        // mode and restarting the 2.5 s hide timer.
        showThenHide();
    }

    /**
     * 是否是全屏播放
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 重播按钮
     */
    public void setReplayBtnText(String btnText) {
        this.replayBtnText = btnText;
        // An empty or null text is stored but leaves the button's current label unchanged.
        if (!TextUtils.isEmpty(this.replayBtnText)) {
            mReplayBtn.setText(replayBtnText);
        }
    }

    /**
     * 重播按钮
     */
    public String getReplayBtnText() {
        return this.replayBtnText;
    }

    /**
     * 设置下一步按钮
     */
    public void setNextBtnText(String btnText) {
        this.nextBtnText = btnText;
        // Same rule as the replay text: only non-empty text reaches the button.
        if (!TextUtils.isEmpty(this.nextBtnText)) {
            mNextBtn.setText(this.nextBtnText);
        }
    }

    /**
     * 获取下一步按钮
     */
    public String getNextBtnText() {
        return this.nextBtnText;
    }

    /**
     * 设置全屏回调
     */
    public TxVideoPlayerView setOnScreenOrientationChange(IVideoPlayerChange screenChange) {
        this.mOnScreenOrientationChange = screenChange;
        return this;
    }

    /**
     * 设置播放进度接口回调
     */
    public TxVideoPlayerView setOnCurrentProgressChange(OnCurrentProgressChange onCurrentProgressChange) {
        this.mOnCurrentProgressChange = onCurrentProgressChange;
        return this;
    }

    /**
     * 设置播放路径
     */
    public TxVideoPlayerView setPlayerPath(String playerPath) {
        // An empty or null path is ignored, and the previous path stays in use.
        if (!TextUtils.isEmpty(playerPath)) {
            this.mVideoPath = playerPath;
            // The loading view stays visible until onPrepared hides it.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mVideoPlayerController.setVideoPath(mVideoPath);
        }

        return this;
    }

    /**
     * 设置播放Uri地址
     */
    public TxVideoPlayerView setPlayerUriPath(Uri videoPath) {
        if (videoPath != null) {
            // Local file Uris pass only their path. Other Uris are passed on whole.
            String scheme = videoPath.getScheme();
            // For example, a file Uri with path /sdcard/a.mp4 passes "/sdcard/a.mp4", while an
            // http Uri passes its full string.
            setPlayerPath(scheme == null || "file".equals(scheme) ? videoPath.getPath() : videoPath.toString());
        }
        return this;
    }

    /**
     * 进度回调
     */
    public interface OnCurrentProgressChange {
        void onCurrentProgressChange(int percent, String currentTime);
    }

    /**
     * 设置渲染模式
     *
     * @return 播放器视图
     */
    public TxVideoPlayerView setRenderMode() {
        // Passes straight to the controller and returns this for chaining.
        mVideoPlayerController.setRenderMode();
        return this;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(int mStartPosition) {
        // This field also feeds the completion test, so a non-zero value makes a later position of
        // 0 count as the end of playback.
        this.mStartPosition = mStartPosition;
        if (mVideoPlayerController != null) {
            mVideoPlayerController.setStartPosition(mStartPosition);
        }
    }

    /**
     * 更新清晰度并调整恢复播放
     */
    public void setDistinctText(int which) {
        String text;

        switch (which) {
            // Each index maps to the same label that setDefinitionBtn matches against list
            // entries.
            case 0:
                text = "超清";
                break;
            case 1:
                text = "高清";
                break;
            case 2:
                text = "标清";
                break;
            case 3:
            // Index 3 and any unknown index both show the lowest-clarity label.
            default:
                text = "低清";
        }

        mDistinctBtn.setText(text);
        mDistinctController.setVisibility(INVISIBLE);

        // The first call only sets the label; every later call tells the listener the chosen
        // label, which requires a listener to be set by then.
        if (!isFirst) {
            mOnScreenOrientationChange.onSwitchClarity(text);
        }

        isFirst = false;
    }

    /**
     * 切换清晰度功能
     */
    private void switchClarity(int clarity) {
        // The current position is saved on the field and the controller before the listener hears
        // of the switch in setDistinctText.
        setStartPosition((int) mVideoPlayerController.getCurrentPosition());
        setDistinctText(clarity);
        initDistinctController(clarity);
    }

    /**
     * 设置按钮显示
     */
    public TxVideoPlayerView setDefinitionBtn(List<VideoPlayerModel> list) {
        // Each entry shows the button whose label matches its definition, unmatched labels are
        // ignored, and nothing is hidden here, so buttons not listed keep the visibility they had
        // before.
        for (VideoPlayerModel videoPlayer : list) {
            switch (videoPlayer.getDefinition()) {
                case "超清":
                    mBtn1080.setVisibility(VISIBLE);
                    break;
                case "低清":
                    mBtnLC.setVisibility(VISIBLE);
                    break;
                case "标清":
                    mBtnBQ.setVisibility(VISIBLE);
                    break;
                case "高清":
                    mBtn720.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
        return this;
    }
}
