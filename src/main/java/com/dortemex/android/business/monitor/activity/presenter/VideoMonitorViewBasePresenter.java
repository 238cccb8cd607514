/*
 * Runs the player area of a video monitor screen. It binds the activity's views, switches between
 * a live player and an on-demand player that are shared by all instances, and keeps a horizontal
 * 24-hour timeline in step with the play position. Subclasses supply data loading, list setup and
 * extra views. initView must run before the playback and display methods, because they use the
 * views and players it sets. The model object holds the play state (isLive, playPosition,
 * currentCamera) and is asked for streams; the public show and play methods update the screen with
 * its results. A one-second timer tick moves playPosition forward and scrolls the timeline, and
 * dragging the timeline pauses playback. When the drag settles, the code either returns to live or
 * plays the recording that covers the chosen second of the day.
 */
package com.dortemex.android.business.monitor.activity.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.adapter.VideoMonitorTimelineAdapter;
import com.dortemex.android.business.monitor.custom.NoFlingRecyclerView;
import com.dortemex.android.business.monitor.model.RealTimeStreamModel;
import com.dortemex.android.business.monitor.model.TimeRangeModal;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.business.monitor.model.VideoMonitorShopCamera;
import com.dortemex.android.business.monitor.model.VideoMonitorShopCameraResult;
import com.dortemex.android.business.monitor.model.VideoRecordModal;
import com.dortemex.android.lib.dt.usability.UsabilityReporter;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.loading.THLoadingView;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.live.ThLivePlayer;
import com.dortemex.android.platform.video.player.vod.ThVodPlayer;
import app.model.DateItem;
import logging.Logger2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视频播放类父类
 */
public abstract class VideoMonitorViewBasePresenter {

    /**
     * Shared by every presenter instance. initView creates both only while they are null, and
     * the onDestory of the last presenter using them destroys and nulls both, so the next
     * initView builds a fresh pair.
     */
    protected static ThLivePlayer livePlayer = null;
    protected static ThVodPlayer vodPlayer = null;
    /**
     * Number of instances that currently hold the shared players. Each instance adds one in
     * initView and removes one in onDestory, which destroys both players when the count reaches
     * zero.
     */
    private static int playerUsers = 0;
    /**
     * Per-instance flag, so that repeated initView or onDestory calls change playerUsers at most
     * once in each direction.
     */
    private boolean usesPlayers;
    /**
     * The shared player now in use. initView sets it to livePlayer, and playStream and initVideo
     * switch it. Its only null time is before initView.
     */
    protected IThPlayer currentPlayer;

    /**
     * 导航条相关
     **/
    protected THTextView backView, shopNameView;

    /**
     * 刷新按钮相关控件
     **/
    protected THTextView pauseVideoView; //暂停播放
    protected THTextView startVideoView;//开始播放
    protected THTextView qualityView;//当前流视频质量显示
    private RelativeLayout pauseLayout;//暂停播放
    private RelativeLayout qualityLayout;//质量选择栏
    private RelativeLayout changeVideoLayout;//横竖屏切换
    protected THLoadingView loadingView;

    /**
     * 视频相关
     **/

    protected LinearLayout videoErrorLayout;//视频播放错误专用
    protected THTextView videoErrorView; //视频播放错误提示
    protected THButton refreshButton; //视频播放错误提示按钮
    protected ImageView changeVideoImage, backRealTimeImage; //全屏切换按钮，返回实时。
    protected NoFlingRecyclerView timePointList; //时间进度条（视频列表）
    protected RelativeLayout videoContainer; //视频容器
    private View processLineView; //时间进度线
    private PopoverWindow popover;//时间popover
    /**
     * Created lazily by startTimer with a 1000 ms interval and kept for the life of the instance.
     * Its ticks reach onTimeTick through timeListener.
     */
    private CountDownHelper timer;
    private VideoMonitorTimelineAdapter timeAdapter;
    /**
     * Total pixels the timeline has scrolled from its start. It is summed from onScrolled deltas,
     * clamped at zero, and zeroed by resetVideoProcess. It is converted to seconds of the day at
     * 30 minutes per 39dp cell.
     */
    private int scrollOffset = 0;
    /**
     * Set only by pauseVideoPlayer when it pauses a player that was playing. onResume then resumes
     * in place instead of reloading. stopVideoPlayer clears it.
     */
    private boolean resumePending;
    private CustomLinearLayoutManager layoutManager;

    /**
     * Last size reported by the player, as width "x" height. It stays null until the first report
     * reaches onVideoSizeChanged.
     */
    public String resolution;

    protected Activity activity;
    protected VideoMonitorPresenter model;

    public VideoMonitorViewBasePresenter(Activity activity, VideoMonitorPresenter model) {
        this.activity = activity;
        this.model = model;
    }

    /**
     * 播放视频流地址
     *
     * @param isLive 是否直播    （true直播   false回看）
     * @param url    视频流地址
     */
    private void playStream(boolean isLive, String url, String stremType) {
        // currentPlayer is null only before initView, so this skips playback until the views and
        // both players are bound.
        if (currentPlayer == null) {
            return;
        }
        hideErrorView();
        if (isLive || "flv".equals(stremType)) {
            livePlayer.setVisibility(View.VISIBLE);
            vodPlayer.setVisibility(View.GONE);
            currentPlayer = livePlayer;
        } else {
            vodPlayer.setVisibility(View.VISIBLE);
            livePlayer.setVisibility(View.GONE);
            currentPlayer = vodPlayer;
        }
        //直播且不是flv 流   返回实时按钮隐藏
        if (isLive && !"flv".equals(stremType)) {
            backRealTimeImage.setVisibility(View.GONE);
        } else {
            backRealTimeImage.setVisibility(View.VISIBLE);
        }
        model.isLive = isLive;
        qualityView.setText(model.getVideoType());
        qualityLayout.setVisibility(View.VISIBLE);
        // The tick listener is detached first and added back by startTimer only when there is a
        // url. An empty url therefore leaves the clock stopped.
        removeTimeListener();
        if (!TextUtils.isEmpty(url)) {
            startTimer();
            loadingView.setVisibility(View.VISIBLE);
            currentPlayer.startPlay(url);
            // The size listener is set again after each startPlay; it stores the size in
            // resolution through onVideoSizeChanged.
            currentPlayer.setVideoDensityListener((width, height) -> VideoMonitorViewBasePresenter.this.onVideoSizeChanged(width, height));
        } else {
            showVideoFix();
        }
    }

    /**
     * Does nothing until startTimer has created both the timer and the listener. After it runs,
     * ticks stop moving playPosition and the timeline.
     */
    private void removeTimeListener() {
        //如果有定时器  先移除
        if (timer != null && timeListener != null) {
            timer.removeTimeListener(timeListener);
        }
    }

    /**
     * 横竖屏点击事件
     */
    protected View.OnClickListener orientationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both players are ended and the container is emptied before the orientation request,
            // so nothing keeps playing while the activity reconfigures. Only the switch to
            // landscape records a tracking event.
            stopVideoPlayer();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                SensorBuryData.track("video_monitor", buildTrackData("video_monitor_land_change"));
                removeVideoPlayer();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                removeVideoPlayer();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };
    /**
     * Wall-clock time of the last dismissPopover. showPopover ignores a show request made within
     * 100 ms of a dismiss.
     */
    private long lastPopoverDismissTime = 0;

    /**
     * Formats a second of the day as zero-padded hours, minutes and seconds, but only while a
     * popover is showing. Example: 3725 gives 1 hour, and the remainder 125 gives 2 minutes 5
     * seconds, so the text is "01:02:05". onScrolled caps time at 86400, which prints "24:00:00".
     */
    private void updatePopoverTime(int time) {
        if (popover == null || !popover.isShowing()) return;
        int h = time / 3600;
        int secondsInHour = time % 3600;
        int m = secondsInHour / 60;
        int s = secondsInHour % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(h < 10 ? "0" : "").append(h).append(":")
                .append(m < 10 ? "0" : "").append(m).append(":")
                .append(s < 10 ? "0" : "").append(s + "");
        String timeText = sb.toString();
        if (popover != null && popover.isShowing()) {
            popover.setPopoverText(timeText);
        }
    }


    /**
     * Shows the pause control and hides the start control, which is the state during playback.
     * showStartView does the reverse.
     */
    private void showPauseView() {
        if (startVideoView != null) {
            startVideoView.setVisibility(View.GONE);
        }
        if (pauseVideoView != null) {
            pauseVideoView.setVisibility(View.VISIBLE);
        }
    }


    private void logPlayPosition(int w, int h) {
        Logger2.e("当前播放位置:" + w + "*" + h);
    }

    /**
     * Turns playPosition into a pixel offset from midnight of its own day and scrolls the timeline
     * forward to that offset. One 39dp cell is 30 minutes, so 09:00 is 32400 s, which is 32400 /
     * 30 / 60 = 18 cells. Only forward moves are applied, so a jump back depends on
     * resetVideoProcess having zeroed the timeline first.
     */
    private void scrollToPlayTime() {
        // Does nothing until initCalendar has created the adapter and the layout manager.
        if (timeAdapter == null || layoutManager == null) return;
        long dayStart = getDayStartMillis(model.playPosition);
        long nowStart = model.playPosition;
        long offset = (nowStart - dayStart) / 1000;
        if (nowStart < dayStart) offset = 0;
        float cellWidth = 39.0f;
        double minWidth = 30;
        int offsetX = (int) (offset / minWidth / 60f * DensityUtils2.dip2px(cellWidth));
        // scrollOffset tracks where the timeline already is, because scrollBy reports its delta
        // back through onScrolled. The difference is therefore the distance still to cover.
        int scrollDistance = offsetX - scrollOffset;
        if (scrollDistance > 0) {
            timePointList.scrollBy(scrollDistance, 0);
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Watches touches on the timeline without taking them. When a fling is recognised it stops the
     * RecyclerView's scroll at once, so releasing with speed does not let the timeline keep
     * moving. Returning false from onInterceptTouchEvent leaves normal drags to the RecyclerView.
     */
    public class FlingStopTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetectorCompat gestureDetector;

        public FlingStopTouchListener(Context c, RecyclerView recyclerView) {
            gestureDetector = new GestureDetectorCompat(c, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    recyclerView.stopScroll();
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Sends a synthetic ACTION_CANCEL stamped with the current uptime, so the view drops any touch
     * sequence in progress. The timeline calls it after stopScroll once a gesture settles.
     */
    public static void forceStopRecyclerViewScroll(RecyclerView recyclerView) {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    /**
     * Creates the one-second helper and a single listener bound to onTimeTick only once, then
     * registers that listener. Because the same listener object is reused, removeTimeListener
     * detaches exactly what was added.
     */
    private void startTimer() {//开启定时器
        if (timer == null) {
            timer = new CountDownHelper(activity, 1000);
        }
        if (timeListener == null) {
            timeListener = this::onTimeTick;
        }
        timer.addTimeListener(timeListener);
    }

    /**
     * Opens the time bubble over the process line when a drag starts. It returns early if a
     * popover is already open, if the line view is missing, or if the last dismiss was under 100
     * ms ago. The bubble shows the start text until onScrolled sends the real time.
     */
    private void showPopover() {
        if (popover != null) return;
        if (processLineView == null) return;
        long s = System.currentTimeMillis() - lastPopoverDismissTime;
        if (s < 100) return;
        popover = PopoverWindow.builder(activity)
                .paddingStart(DensityUtils2.dp2px(8))
                .paddingEnd(DensityUtils2.dp2px(8))
                .popoverText("00:00:00")
                .popoverWidth(DensityUtils2.dp2px(80))
                .backgroundColor(activity.getResources().getColor(R.color.white100))
                .textColor(activity.getResources().getColor(R.color.black100))
                .popoverArrowPosition(THPopoverArrowPosition.BOTTOM_CENTER)
                .isCloseShow(false)
                .needVerifyPopoverPosition(false)
                .build();
        popover.show(processLineView);
    }

    /**
     * Records the dismiss time even when no popover is open. Nulling the field lets showPopover
     * build a new popover next time.
     */
    private void dismissPopover() {
        lastPopoverDismissTime = System.currentTimeMillis();
        if (popover != null) {
            popover.dismiss();
            popover = null;
        }
    }

    /**
     * Returns 00:00:00.000 in the device's default time zone of the day that contains time, as
     * epoch milliseconds.
     */
    private long getDayStartMillis(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dayStart = c.getTime();
        return dayStart.getTime();
    }

    /**
     * Builds one listener bound to this presenter and installs it on both shared players. onPlay
     * hides loading and shows the pause control. onPause and onCompletion hide loading and stop
     * the clock. onError switches to the offline or refresh state through showVideoFix. The other
     * callbacks do nothing, and getCurrentPlayTime returns 0.
     */
    private void initPlayerListener() {
        IThPlayerListener listener = new IThPlayerListener() {
            @Override
            public void onPlay() {
                loadingView.setVisibility(View.GONE);
                showPauseView();
            }

            @Override
            public void onPause() {
                loadingView.setVisibility(View.GONE);
                removeTimeListener();
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onCompletion() {
                loadingView.setVisibility(View.GONE);
                removeTimeListener();
            }

            @Override
            public void onProgress(long progress, long max, long duration) {
            }

            @Override
            public void onSendDanmu(String content) {

            }

            @Override
            public void onShowDanmu(boolean show) {

            }


            @Override
            public void onError(String msg) {
                Logger2.e("播放错误:" + msg);
                loadingView.setVisibility(View.GONE);
                showVideoFix();
            }

            @Override
            public void onLandscape(boolean isLand) {

            }

            @Override
            public long getCurrentPlayTime() {
                return 0;
            }
        };
        if (livePlayer != null) {
            livePlayer.setPlayerListener(listener);
        }
        if (vodPlayer != null) {
            vodPlayer.setPlayerListener(listener);
        }
    }

    /**
     * True when the timeline is on a past day, or when the given second of today is already over.
     * Example: today at 10:00, an offset of 32400 (09:00) is in the past, so the result is true;
     * 39600 (11:00) gives false.
     */
    private boolean isBeforeCurrentTime(int timeOffset) {
        return !model.videoIsToday() ||
                model.getCurrentStartDay() + timeOffset * 1000L < System.currentTimeMillis();
    }

    /**
     * Created once by startTimer and kept, so removeTimeListener can detach the same instance.
     */
    private CountDownHelper.CountDownCallback timeListener;

    /**
     * Each tick adds one second to playPosition and moves the timeline to match. A zero position
     * means none is set, since selectDate, refresh and return-to-live reset it to 0, so ticks do
     * nothing until a stream sets a real position.
     */
    private void onTimeTick() {
        if (model.playPosition == 0) return;
        model.playPosition += 1000;
        scrollToPlayTime();
    }


    /**
     * Chooses by the player's current state. A playing player is paused, shows the start control
     * and stops the clock; otherwise the player resumes, shows the pause control and restarts the
     * clock. Each branch records its own tracking event, and nothing happens before initView.
     */
    private void onPlayPauseClick(View view) {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            SensorBuryData.track("video_monitor",buildTrackData("video_monitor_pause"));
            currentPlayer.pause();
            showStartView();
            removeTimeListener();
        } else if (currentPlayer != null) {
            SensorBuryData.track("video_monitor",buildTrackData("video_monitor_play"));
            currentPlayer.resume();
            showPauseView();
            startTimer();
        }
    }

    /**
     * Example: width 1920 and height 1080 store "1920x1080".
     */
    private void onVideoSizeChanged(int w, int h) {
        resolution = w + "x" + h;
        logPlayPosition(w, h);
    }

    private void showStartView() {
        if (pauseVideoView != null) {
            pauseVideoView.setVisibility(View.GONE);
        }
        if (startVideoView != null) {
            startVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the model as loaded and asks it to restart the kind of stream that was last active,
     * live or recorded, chosen by model.isLive.
     */
    protected void resumePlayback() {
        model.isLoaded = true;
        if (model.isLive) {
            model.resumeRealTimeStream();
        } else {
            model.resumeRecordVideo();
        }
    }

    public abstract void initList(boolean showRefresh,List<THTabBarModel> list, List<VideoMonitorCameraInfo> cameraInfoList);

    /**
     * Builds a tracking payload with the event name, the current time string, the shop id and the
     * current camera's device code and name. Any exception while building, including one from a
     * null currentCamera, is printed and null is returned.
     */
    protected org.json.JSONObject buildTrackData(String videoEvent) {
        try {
            org.json.JSONObject jo = new org.json.JSONObject();
            jo.put("videoEvent", videoEvent);
            jo.put("time", DateUtil.DateToString(new Date()));
            jo.put("shopId", model.shopId);
            jo.put("deviceCode", model.currentCamera.getDeviceCode());
            jo.put("deviceName", model.currentCamera.getDeviceName());
            return jo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reloads only when model.selectDate reports a change or refresh is forced. The reload stops
     * both players, clears the error view, resets the position to 0, and asks the model to start
     * video. It uses live mode only when the selected day is today and the model was already live.
     */
    protected void selectDate(int position,boolean refresh){
        if(model.selectDate(position) || refresh){
            stopVideoPlayer();
            hideErrorView();
            model.playPosition = 0L;
            model.initVideo(model.videoIsToday() && model.isLive, true);
        }
    }

    /**
     * 获取参数 并初始化
     */
    public abstract void initData();

    /**
     * 初始化控件 并初始化
     */
    public   void initView(){
        // Binds every view from the activity layout, so most other methods need it to have run
        // first. It creates the shared players only if they are absent, counts this instance once,
        // wires the click handlers, and then calls initSubclassViews. Exceptions from
        // initSubclassViews are reported and not thrown, so the quality selector below is still
        // set up.
        backView = (THTextView) activity.findViewById(R.id.tv_back);
        shopNameView = (THTextView) activity.findViewById(R.id.tv_shop_name);
        timePointList = (NoFlingRecyclerView) activity.findViewById(R.id.rv_time_point);
        videoErrorLayout = (LinearLayout) activity.findViewById(R.id.ll_video_error);
        videoErrorView = (THTextView) activity.findViewById(R.id.tv_video_error);
        refreshButton = (THButton) activity.findViewById(R.id.bt_video_refresh);
        changeVideoImage = (ImageView) activity.findViewById(R.id.iv_change_video);
        backRealTimeImage = (ImageView) activity.findViewById(R.id.iv_back_real_time);
        loadingView = activity.findViewById(R.id.lv_al_loading);
        // The two players are created here together and destroyed together in onDestory, so
        // checking livePlayer alone covers both.
        if (livePlayer == null) {
            livePlayer = new ThLivePlayer(activity);
            vodPlayer = new ThVodPlayer(activity);
        }
        // Counts this instance as a user only once, however often initView runs.
        if (!usesPlayers) {
            usesPlayers = true;
            playerUsers++;
        }
        pauseLayout = (RelativeLayout) activity.findViewById(R.id.rl_pause_video);
        qualityLayout = (RelativeLayout) activity.findViewById(R.id.rl_video_qxd);
        changeVideoLayout = (RelativeLayout) activity.findViewById(R.id.rl_change_video);
        if (changeVideoLayout != null) changeVideoLayout.setOnClickListener(orientationClickListener);
        videoContainer = (RelativeLayout) activity.findViewById(R.id.rl_video_plyer);
        qualityView = (THTextView) activity.findViewById(R.id.tv_video_qxd);
        vodPlayer.setRenderMode(1);
        // The live player is the default until initVideo or playStream picks the other one.
        currentPlayer = livePlayer;
        vodPlayer.setFullScreen(false);
        livePlayer.setFullScreen(false);
        processLineView = activity.findViewById(R.id.view_video_process_line);
        // Must come after the players exist, because it installs the listener only on players that
        // are not null.
        initPlayerListener();
        pauseVideoView = (THTextView) activity.findViewById(R.id.tv_pause_video);
        startVideoView = (THTextView) activity.findViewById(R.id.tv_start_video);
        // The play and pause toggle is wired only when the layout has both the pause area and the
        // start control.
        if (pauseLayout != null && startVideoView != null) {
            pauseLayout.setOnClickListener(this::onPlayPauseClick);
        }
        // 错误展示页面刷新事件
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求后回到0点
                model.playPosition = 0L;
                // Reloads in the mode that was last active. showRefreshVideo and showVideoFix
                // later replace this handler with their own on the same button.
                model.initVideo(model.isLive, true);
            }
        });
        backRealTimeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return-to-live takes the same steps as a timeline drag that lands past the
                // current time: reset the timeline, set the position to 0, and request config
                // again.
                resetVideoProcess();
                //重新请求后回到0点
                model.playPosition = 0L;
                model.getConfigInfo(true);
            }
        });

        try {
            // initSubclassViews runs after the base views are bound, so subclasses can use them.
            initSubclassViews();
        } catch (Exception e) {
            UsabilityReporter.trackTryCatchEvent(e, null, null);
        }
        // When the layout has no quality label, the quality selector is left unwired. Below this
        // point qualityLayout is expected to exist.
        if (qualityView == null) return;
        qualityLayout.setVisibility(View.GONE);
        // Switches between the two quality labels by asking the model for the other stream type: 2
        // when the current label is "标清", 1 when it is "高清". On success both players stop and the
        // label flips. On failure a toast is shown and the label stays the same. Any other label
        // does nothing.
        qualityLayout.setOnClickListener(new View.OnClickListener() {//切换视频流  高清  标清
            @Override
            public void onClick(View v) {
                SensorBuryData.track("video_monitor",buildTrackData("video_monitor_change_qxd"));
                String currenType = model.getVideoType();
                if ("标清".equals(currenType)) {
                    model.getVideoList(false, 2, false, new RequestCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            stopVideoPlayer();
                            qualityView.setText("高清");
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil2.getInstance().showCenterToast(activity, "清晰度切换失败");
                        }
                    });
                } else if ("高清".equals(currenType)) {
                    model.getVideoList(false, 1, false, new RequestCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            stopVideoPlayer();
                            qualityView.setText("标清");
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil2.getInstance().showCenterToast(activity, "清晰度切换失败");
                        }
                    });
                }
            }
        });


    }

    protected abstract void initSubclassViews();

    /**
     * 页面跳转后 重新回到原页面
     */
    public abstract void resumeData();

    /**
     * 修复视频返回刷新摄像头相关
     */

    boolean repairPending = false;
    /**
     * Joined after the model's H5 host. The device code follows the final "=" directly, and
     * "&shopId=" plus the shop id is appended after it.
     */
    public static final String REPAIR_SUBMIT_PATH = "/shoph5-process/#/repairs/repairSubmitNew?isEntrance=true&from=monitorDeviceList&deviceCode=";

    /************************************************************页面生命周期方法****************************************************************/
    public   void onDestory() {
        // Drops the activity reference and releases this instance's share of the players. Only the
        // last user destroys and nulls both static players, so the next initView creates new ones.
        // Code that uses activity after this sees null.
        activity = null;
        if (usesPlayers) {
            usesPlayers = false;
            playerUsers--;
        }
        // The shared players stay alive while another instance still counts as a user.
        if (playerUsers > 0) return;
        if (livePlayer != null) {
            livePlayer.destroy();
            livePlayer = null;
        }
        if (vodPlayer != null) {
            vodPlayer.destroy();
            vodPlayer = null;
        }
    }

    /**
     * Live playback is stopped outright, which also clears resumePending. A recording is only
     * paused, so pauseVideoPlayer can set resumePending for onResume. After that the clock stops
     * and both players are paused, whichever one was in use.
     */
    public void onPause() {
        if (model.isLive) {
            stopVideoPlayer();
        } else {
            pauseVideoPlayer();
        }
        removeTimeListener();

        if (livePlayer != null) livePlayer.pause();
        if (vodPlayer != null) vodPlayer.pause();
    }

    /**
     * Handles a return to this screen. If a repair was requested, the camera list is fetched; when
     * the current camera comes back with repair status 1, a toast is shown and the repair view is
     * updated. Then a paused recording resumes in place with its clock. In any other case the
     * model starts video again in the current mode.
     */
    public void onResume() {
        if (repairPending) {
            model.getCameraList(new RequestCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            VideoMonitorShopCameraResult info = json.getObject("result", VideoMonitorShopCameraResult.class);
                            // A missing "result" object ends the check silently.
                            if (info == null) return;
                            for (VideoMonitorShopCamera area : info.getAreaDetailList()) {
                                for (VideoMonitorCameraInfo cameraInfo : area.getCameraInfoList()) {
                                    // Matches the current camera by device code. The activity
                                    // check is needed because the response can arrive after
                                    // onDestory has nulled activity, or while the activity is
                                    // finishing.
                                    if (!TextUtils.isEmpty(cameraInfo.getDeviceCode()) &&
                                            cameraInfo.getDeviceCode().equals(model.currentCamera.getDeviceCode()) &&
                                            cameraInfo.getVideoUnavailableRepairStatus() == 1) {
                                        if (activity != null && !activity.isFinishing()) {
                                            ToastUtil2.getInstance().showCenterToast(activity, "监控报修提交完成");
                                            model.currentCamera.setVideoUnavailableRepairStatus(1);
                                            showVideoFix();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    }
            );
        }
        // Cleared at once, before the response arrives, so a later resume does not fetch the list
        // again unless a new repair tap sets the flag.
        repairPending = false;
        if (resumePending) {
            resumePending = false;
            startVideoPlayer();
            startTimer();
        } else {
            model.initVideo(model.isLive, false);
        }
    }

    /***************************************************** 流播放相关方法*****************************************************/

    /**
     * 暂停视频播放 (切换视频流时 返回当前页面时使用)
     */
    public void pauseVideoPlayer() {
        // Only a player that is playing gets paused and flagged for resume. The clock is detached
        // either way.
        if (currentPlayer == null) return;
        if (currentPlayer.isPlaying()) {
            resumePending = true; //之前是播放状态
            showStartView();
            currentPlayer.pause();
        }
        removeTimeListener();
    }

    /**
     * True only when the given moment is strictly after today's local midnight. Midnight itself
     * therefore returns false.
     */
    protected boolean isAfterToday(Calendar fast) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return fast.after(today);
    }

    /**
     * Empties the container but does not destroy the shared players. Their release stays with
     * onDestory.
     */
    public void removeVideoPlayer() {
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
    }

    /**
     * Clears the adapter's time ranges, jumps to the first item and zeroes scrollOffset.
     * scrollToPosition does not send the pixel delta to onScrolled, so the running total must be
     * zeroed here.
     */
    public void resetVideoProcess() {
        if (timeAdapter != null) {
            timeAdapter.setTimeRangeModel(null);
        }
        if (timePointList != null) {
            timePointList.scrollToPosition(0);
        }
        scrollOffset = 0;
    }

    /**
     * 保存当前非视频区域
     */
    public void saveCurrentNoAreaVideo() {
        // Copies the adapter's range list into the model. Before initCalendar the adapter is null;
        // the exception this causes is printed and videoRanges stays unchanged.
        try {
            model.videoRanges = timeAdapter.getTimeRangeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示刷新按钮
     *
     * @param ifFlash 是否显示刷新按钮
     */
    public void showRefreshVideo(final boolean ifFlash) {
        //隐藏播放器
        removeVideoPlayer();
        // Shows the playback-error panel; when ifFlash is false, the button is hidden. Its click
        // handler replaces earlier ones: live reloads from position 0, and a recording asks the
        // model to replay history.
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        if (ifFlash) {
            refreshButton.setText("刷新");
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        videoErrorLayout.setVisibility(View.VISIBLE);
        videoErrorView.setText("摄像头播放异常");
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isLive) {
                    model.playPosition = 0L;
                    model.initVideo(true, true);
                } else {
                    model.playHistoryVideo(true);
                }
            }
        });
        showStartView();
    }


    /**
     * 当前时段无视频
     */
    public void showTimeNoVideo() {
        // Shows the no-video-for-this-period message, clears the model's recording and live
        // stream, and switches the model to playback mode before stopping both players. Timeline
        // drags that land on a gap, and initVideo for a day without history, end here.
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.VISIBLE);
        videoErrorView.setText("当前时段暂无视频");
        model.recordVideo = null;
        model.isLive = false;
        model.realTimeStream = null;
        stopVideoPlayer();
    }

    public void showVideoArea(List<TimeRangeModal> list) {
        try {
            // Replaces the adapter's ranges and redraws the timeline. Before initCalendar the null
            // adapter throws, and that exception is printed and ignored.
            timeAdapter.setTimeRangeModel(list);
            timeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示无视频
     */
    public void showVideoFix() {
        // Needs a current camera; without one it returns. It hides the quality bar and both
        // players, then branches on device status. Status 0 shows the repair state: the in-repair
        // text with no button when repair status is 1, otherwise a repair button that is hidden
        // when model.showRepair is false. Any other status uses showRefreshVideo(true).
        if (model.currentCamera == null) return;
        qualityLayout.setVisibility(View.GONE);
        livePlayer.setVisibility(View.GONE);
        vodPlayer.setVisibility(View.GONE);
        if (model.currentCamera.getDeviceStatus() == 0) {//0:离线
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            if (model.currentCamera.getVideoUnavailableRepairStatus() == 1) {//是否已报修:1是 2否
                refreshButton.setVisibility(View.GONE);
                videoErrorView.setText("报修中");
            } else {
                refreshButton.setText("去报修");
                videoErrorView.setText("设备离线");
                refreshButton.setVisibility(View.VISIBLE);
                if(!model.showRepair) refreshButton.setVisibility(View.GONE);
            }
            videoErrorView.setVisibility(View.VISIBLE);
            videoErrorLayout.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every tap, so onResume will check the camera list. Navigation to the
                    // repair page happens only when the camera is not already in repair.
                    repairPending = true;
                    if (model.currentCamera.getVideoUnavailableRepairStatus() != 1) {
                        if (model.currentCamera != null) {
                            // The address is the H5 host, then the repair path, then the device
                            // code, then "&shopId=" and the shop id.
                            RouterHelper.goAnyActivityByRouterUrl(activity, model.getH5Host() + REPAIR_SUBMIT_PATH + model.currentCamera.getDeviceCode() + "&shopId=" + model.shopId);
                        } else {
                            RouterHelper.goAnyActivityByRouterUrl(activity, model.getH5Host() + REPAIR_SUBMIT_PATH + "&shopId=" + model.shopId);
                        }
                    }
                }

            });
        } else {
            showRefreshVideo(true);
        }
        showStartView();
    }

    public abstract void refreshCameraInfoList(List<VideoMonitorCameraInfo> videoMonitorCameraInfoList);

    public void showVideoLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message that this camera has no video at all. Unlike showTimeNoVideo, it leaves
     * the model's stream fields as they are.
     */
    public void showVideoNoVideoId() {
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.VISIBLE);
        videoErrorView.setText("当前摄像头暂无视频");
        showStartView();
        stopVideoPlayer();
    }

    /**
     * Resumes the current player and makes it visible when it is a view. The clock is not
     * restarted here; onResume calls startTimer itself.
     */
    public void startVideoPlayer() {
        if (currentPlayer == null) return;
        showPauseView();
        currentPlayer.resume();
        if (currentPlayer instanceof ViewGroup) {
            ((ViewGroup) currentPlayer).setVisibility(View.VISIBLE);
        }
    }

    public void stopVideoPlayer() {
        // Ends both players, not only the current one. Exceptions are printed. The start control,
        // the stopped clock and the cleared resumePending follow, so onResume will reload instead
        // of resuming.
        try {
            if (livePlayer != null) {
                livePlayer.end();
                livePlayer.setVisibility(View.GONE);
            }
            if (vodPlayer != null) {
                vodPlayer.end();
                vodPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showStartView();
        removeTimeListener();
        resumePending = false;
    }

    public void videoRealTimeStreamPlay(RealTimeStreamModel realTimeStream) {
        // Takes playPosition from the stream's current time, or from the device clock when none is
        // given. It then scrolls the timeline there and plays the flv address through the live
        // player, which hides the return-to-live button.
        loadingView.setVisibility(View.GONE);
        if (realTimeStream.getCurTime() != null)
            model.playPosition = realTimeStream.getCurTime().getTime();
        else
            model.playPosition = System.currentTimeMillis();
        model.isLive = true;
        scrollToPlayTime();
        playStream(true, realTimeStream.getFlvAddr(), "");
    }

    public void videoRecordPlay(VideoRecordModal videoRecordModal) {
        loadingView.setVisibility(View.GONE);
        // A null recording goes to the no-video state. Otherwise the flv address is preferred and
        // passed as "flv", so the live player plays it; without one, the m3u8 address goes to the
        // on-demand player.
        if (videoRecordModal == null) {
            showTimeNoVideo();
            return;
        }
        //判断是否有flv
        if (!TextUtils.isEmpty(videoRecordModal.getFlvAddr())) {
            playStream(false, videoRecordModal.getFlvAddr(), "flv");
        } else {
            playStream(false, videoRecordModal.getM3u8Addr(), "");
        }
    }

    /**
     * Horizontal layout manager that refuses forward scrolling (positive dx) once the timeline
     * position is at or past the current time of today. Backward scrolling is always allowed.
     * Returning 0 tells the RecyclerView that no movement was used. timeOffset is the second of
     * the day at the current scroll, written by onScrolled.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public int timeOffset = 0;

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // 这里是核心逻辑，决定是否允许滑动
            if (isBeforeCurrentTime(timeOffset) || dx <= 0) {
                return super.scrollHorizontallyBy(dx, recycler, state);
            }
            return 0; // 不允许往右滑动
        }
    }

    public void initCalendar(List<DateItem> dateList, List<VideoMonitorProcessItem> processModelList) {

        // Builds the timeline on the view from initView, so initView must run first. The adapter's
        // last flag is true only when this instance is a VideoMonitorCameraListPresenter.
        layoutManager = new CustomLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        timePointList.setLayoutManager(layoutManager);
        //注入阻止fling的item监听器
        FlingStopTouchListener touchListener = new FlingStopTouchListener(activity, timePointList);
        timePointList.addOnItemTouchListener(touchListener);
        timeAdapter = new VideoMonitorTimelineAdapter(activity, processModelList, this instanceof VideoMonitorCameraListPresenter);
        timePointList.setAdapter(timeAdapter);

        timePointList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums the delta, clamps it at zero and converts pixels to seconds of the day.
                // Example: if 39dp is 117 px, an offset of 234 is 2 cells, and 2 × 30 × 60 = 3600
                // s. Past 86400 the last delta is taken back out of the total, which caps time at
                // the end of the day.
                scrollOffset += dx;
                if (scrollOffset < 0) scrollOffset = 0;
                float cellWidth = 39.0f;
                double minWidth = 30;
                long timeInSeconds = 60;
                int time = (int) ((scrollOffset * 1.0 / DensityUtils2.dip2px(cellWidth)) * minWidth * timeInSeconds);
                if (time > (60 * 60 * 24)) {
                    scrollOffset = scrollOffset - dx;
                    time = (int) ((scrollOffset * 1.0 / DensityUtils2.dip2px(cellWidth)) * minWidth * timeInSeconds);
                }
                // Feeds the layout manager, which uses this offset to decide whether the next
                // forward scroll is allowed.
                layoutManager.timeOffset = time;
                updatePopoverTime(time);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts, the time bubble opens and a playing player is paused, so
                // resumePending records that it was playing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showPopover();
                    if (currentPlayer.isPlaying()) {
                        pauseVideoPlayer();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    removeTimeListener();
                    stopVideoPlayer();
                    //停止惯性滚动
                    recyclerView.stopScroll();
                    forceStopRecyclerViewScroll(recyclerView);
                    dismissPopover();

                    float cellWidth = 39.0f;
                    double minWidth = 30;
                    long timeInSeconds = 60;
                    //每个刻度(39dp)代表30分钟，换算成当天的秒数
                    int time = (int) ((scrollOffset * 1.0 / DensityUtils2.dip2px(cellWidth)) * minWidth * timeInSeconds);
                    //超过当前时间 回到实时
                    if ((model.getCurrentStartDay() + time * 1000L) > System.currentTimeMillis()) {
                        model.playPosition = 0L;
                        resetVideoProcess();
                        model.getConfigInfo(true);
                    } else {
                        backRealTimeImage.setVisibility(View.VISIBLE);
                        // The model returns the range that covers this second, or null when no
                        // recording covers it.
                        TimeRangeModal hasVideo = model.isHasVideo(time);
                        if (hasVideo != null) {
                            hideErrorView();
                            model.playHistoryVideo(hasVideo, time);
                        } else {
                            showTimeNoVideo();
                        }
                    }
                }
            }
        });
        // Zeroes the position total and the ranges for the new adapter.
        resetVideoProcess();
    }

    /**
     * Hides the error panel and shows the loading view, because a stream is expected next. The
     * start control shows until onPlay.
     */
    public void hideErrorView() {
        loadingView.setVisibility(View.VISIBLE);
        videoErrorLayout.setVisibility(View.GONE);
        showStartView();
    }

    /**
     * @param playLive true直播  false回看
     */
    public void initVideo(boolean playLive, boolean thisDayInit) {
        // For live, only the live player is selected and shown; the stream arrives later through
        // videoRealTimeStreamPlay. For playback, the on-demand player is selected and the model is
        // asked to play history, with thisDayInit passed through. A false result shows the
        // no-video state.
        if (playLive) {
            vodPlayer.setVisibility(View.GONE);
            livePlayer.setVisibility(View.VISIBLE);
            currentPlayer = livePlayer;
        } else {
            vodPlayer.setVisibility(View.VISIBLE);
            livePlayer.setVisibility(View.GONE);
            currentPlayer = vodPlayer;
            boolean playHistoryVideo = model.playHistoryVideo(thisDayInit);
            if (!playHistoryVideo) {
                showStartView();
                showTimeNoVideo();
            }
        }
    }


}
