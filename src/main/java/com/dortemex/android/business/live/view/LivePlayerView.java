/*
 * Hosts the live or playback video area. setPlayerType inflates one of two layouts and rebinds the
 * player, control view, danmu container and widget views, and a status overlay is created lazily
 * for the loading, error, permission and suspended states. setCourseData drives the entry path and
 * starts the live stream when the room status is 1. The overlay's look-video button switches to
 * playback, and an error offers a retry back to live. Player callbacks go on to the progress
 * listener and the PlayerCallback, and danmu text is sent as an IM group message for the course.
 */
package com.dortemex.android.business.live.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.live.LiveApp;
import com.dortemex.android.business.live.LiveDetailActivity;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.interaction.LiveInteractionModel;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerControlView;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;

import app.live.callback.LiveInteractionListener;
import app.live.callback.ProgressListener2;
import logging.Logger2;

import org.json.JSONObject;

/**
 * 直播专用视图
 */
public class LivePlayerView extends FrameLayout implements IThPlayerListener {

    /**
     * Looked up again, like the other child fields, on every setPlayerType call, because that call
     * discards the previous layout. It stays null until the first such call.
     */
    private IThPlayerControlView controlView;

    // 是否是直播视频区域还是回放视频区域
    private boolean live;
    // 视频控制类
    private IThPlayer player;
    // 弹幕容器
    private FrameLayout container;
    // 点赞视图
    private PriseView   priseView;
    private View        widgetView;
    private PlayerCallback listener;
    // 是否全屏
    private boolean fullScreen;
    // 是否暂停
    private boolean paused;
    private LiveStatusView statusView;

    // 课程信息对象
    private CourseDetail courseDetail;

    // 是否已提示过移动网络播放
    private boolean mobileNetNotified;

    public void destory() {
        Logger2.e( "LivePlayerView destory");
        if (player != null) {
            player.destroy();
        }
    }

    public void end() {
        if (player != null) {
            player.end();
        }
    }

    /**
     * Shows the overlay with the message. getLiveStatusView re-attaches the overlay if
     * setPlayerType removed it.
     */
    public void error(String msg) {
        getLiveStatusView().setVisibility(View.VISIBLE);
        getLiveStatusView().errorMsg(msg);
    }

    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public long getCurrentPlayTime() {
        if (player != null) {
            return player.getCurrentPlayTime();
        }
        return 0;
    }

    public PriseView getPriseView() {
        return priseView;
    }

    public View getViewWidget() {
        return widgetView;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPause() {
        return paused;
    }

    public void liveSuspend() {
        pause();
        getLiveStatusView().setVisibility(View.VISIBLE);
        getLiveStatusView().liveSuspend();
    }

    public LivePlayerView(@NonNull Context context) {
        super(context);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCompletion() {
        if (progressListener != null) {
            progressListener.onComplete();
        }
    }

    @Override
    public void onError(String msg) {
        // Ends the player before showing the error state. The retry handler later rebuilds a live
        // player and replays the pull-stream URL.
        end();
        getLiveStatusView().onError(this::onRetryClick);
    }

    /**
     * Records the flag that setFullscreen toggles and notifies the callback. The widget and like
     * views show only in full screen. widgetView and priseView come from setPlayerType, so it must
     * have run first.
     */
    @Override
    public void onLandscape(boolean isFull) {
        this.fullScreen = isFull;
        if (listener != null) {
            listener.onFullScreen(isFull);
        }

        if (isFull) {
            widgetView.setVisibility(VISIBLE);
            priseView.setVisibility(VISIBLE);
        } else {
            widgetView.setVisibility(GONE);
            priseView.setVisibility(GONE);
        }
    }

    @Override
    public void onLoading() {
        getLiveStatusView().setVisibility(View.VISIBLE);
        getLiveStatusView().onLoading();
    }

    /**
     * paused follows the player's callbacks rather than calls to pause(), so isPause changes only
     * once the player reports the pause.
     */
    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onPlay() {
        getLiveStatusView().onPlay();
        // The mobile data notice appears at most once per view instance, on the first play that
        // happens over mobile data.
        if (!mobileNetNotified && NetworkUtils.isMobileDataNet(getContext().getApplicationContext())) {
            mobileNetNotified = true;
            getLiveStatusView().onMobileNet();
        }
        paused = false;
    }

    @Override
    public void onProgress(long currentPosition, long totalDuration, long secondaryDuration) {
        if (progressListener != null) {
            progressListener.onProgress(currentPosition, totalDuration, secondaryDuration);
        }
    }

    @Override
    public void onSendDanmu(String msg) {
        //  发送弹幕
        LiveInteractionModel msgLive = new LiveInteractionModel();
        // Builds an own message of type 0 with the account id as a decimal string, so 42 becomes
        // "42". It is then sent to the course's IM group together with the listener set through
        // setIImEvent, which means courseDetail must already be set.
        int accountId = THServiceManager.get(IBusinessLiveService.class).getAccountId();
        msgLive.setUserId(accountId + "");
        msgLive.setUserName(THServiceManager.get(IBusinessLiveService.class).getUserName());
        msgLive.setType(0);
        msgLive.setText(msg);
        msgLive.setMy(true);
        LiveApp.getInstance().sendGroupMsg(courseDetail.getImGroupId(), msgLive, imEvent);
    }

    @Override
    public void onShowDanmu(boolean isShow) {
        // Toggles the danmu container, then records the switch through trackStudyEvent.
        setDanmakuVisible(isShow);
        trackStudyEvent("课程详情（直播课）_弹幕开关");
    }

    /**
     * Pauses the player only while it is playing. The paused flag changes later, through onPause.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }


    /**
     * The PlayerCallback gets startPlay even when no player exists.
     */
    public void play(String url) {
        Logger2.e( "LivePlayerView play");
        if (player != null) {
            player.startPlay(url);
        }
        if (listener != null) {
            listener.startPlay();
        }

    }

    public void resume() {
        Logger2.e( "LivePlayerView resume");
        if (player != null) {
            player.resume();
        }
    }


    /**
     * Stores the course even when it is null, so later clicks and tracking read the latest value.
     * Without access rights, only the permission state shows. Otherwise the overlay shows the
     * course data. An academy room status of 1 with a live stream present also switches to the
     * live layout and plays the pull-stream URL. Any other status leaves just the overlay.
     */
    public void setCourseData(CourseDetail courseDetail) {
        Logger2.i( "LiveDetailActivity LivePlayerView setCourseData  ");
        this.courseDetail = courseDetail;
        if (courseDetail == null) {
            return;
        }
        if (!courseDetail.isHasRight()) {
            showPermissionDenied();
            return;
        }
        getLiveStatusView().setVisibility(View.VISIBLE);
        getLiveStatusView().setCourseData(courseDetail);
        if (courseDetail.getAcademyRoomStatus() == 1) {
            setPlayerType(true);
            if (courseDetail.getLiveStream() != null) {
                play(courseDetail.getLiveStream().getPullStreamAppUrl());
            }
        }
    }

    /**
     * setPlayerType calls removeAllViews, which detaches the overlay. The index check then re-adds
     * it at full size after the new layout, and as the last child of the FrameLayout it draws
     * above the player.
     */
    private void ensureStatusView() {
        if (statusView == null) {
            statusView = new LiveStatusView(getContext());
            statusView.setClickListener(this::onLookVideoClick);
        }
        if (indexOfChild(statusView) == -1) {
            addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Asks the control view to switch to the opposite of the fullScreen flag that onLandscape
     * keeps.
     */
    public void setFullscreen() {
        if (controlView != null) {
            controlView.setFullScreen(!fullScreen);
        }
    }

    private LiveInteractionListener imEvent;

    public void setIImEvent(LiveInteractionListener imEvent) {
        this.imEvent = imEvent;
    }

    private ProgressListener2 progressListener;

    public void setIPlayProgress(ProgressListener2 progressListener) {
        this.progressListener = progressListener;
    }

    private void setDanmakuVisible(boolean isVisible) {
        if (container != null) {
            container.setVisibility(isVisible ? VISIBLE : GONE);
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showPermissionDenied() {
        getLiveStatusView().setVisibility(View.VISIBLE);
        getLiveStatusView().permissionLimit();
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置是直播或者回放，并初始化对应视图
     *
     * @param live 是否直播
     */
    public void setPlayerType(boolean live) {
        this.live = live;
        // The old player is destroyed before its layout is removed. Every child field is then
        // looked up again in the newly inflated layout.
        if (player != null) {
            player.destroy();
        }
        removeAllViews();
        if (live) {
            LayoutInflater.from(getContext()).inflate(R.layout.business_live_player, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.business_live_view_vod, this);
        }
        player = findViewById(R.id.player);
        controlView = findViewById(R.id.control_view);
        container = findViewById(R.id.container);
        widgetView = findViewById(R.id.viewWidget);
        priseView = findViewById(R.id.priseView);

        // Moves the activity's shared danmaku view into the new container. A View can have only
        // one parent, so it is first detached by clearing its current FrameLayout parent, which
        // also removes any siblings it has there.
        if (getContext() instanceof LiveDetailActivity) {
            View danmakuView = ((LiveDetailActivity) getContext()).getDanmakuView();
            if (danmakuView != null) {
                if (danmakuView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) danmakuView.getParent()).removeAllViews();
                }
                container.addView(danmakuView);
            }
        }

        // The control view registers itself as the player's listener inside setPlayer.
        // setPlayerListener(this) runs afterwards, so this view is the listener registered last.
        controlView.setPlayer(player);
        if (getContext() instanceof Activity){
            controlView.bindActivity((Activity) getContext());
        }
        player.setPlayerListener(this);
    }


    /**
     * Switches to the playback layout. The playback URL plays, and the event is recorded, only
     * when a live stream exists.
     */
    private void onLookVideoClick(View clickView) {
        if (clickView.getId() == R.id.tv_look_video) {
            setPlayerType(false);
            if (courseDetail != null && courseDetail.getLiveStream() != null) {
                play(courseDetail.getLiveStream().getPlaybackUrl());
                trackStudyEvent("课程详情（直播课）_回放_播放");
            }
        }

    }

    private void onRetryClick(View clickView) {

        // Hides the overlay, rebuilds the live layout and replays the pull-stream URL.
        getLiveStatusView().setVisibility(View.GONE);
        setPlayerType(true);
        if (courseDetail.getLiveStream() != null) {
            play(courseDetail.getLiveStream().getPullStreamAppUrl());
        }
    }

    /**
     * Fields are added in order inside one try block. A failure part-way, such as missing teacher
     * info, keeps the fields added before it, and the event is still sent with them.
     */
    private void trackStudyEvent(String liveEvent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("liveEvent",liveEvent);
            jsonObject.put("teacher",courseDetail.getLiveTeacherInfo().getName());
            jsonObject.put("teacher_id",courseDetail.getLiveTeacherInfo().getId());
            jsonObject.put("course",courseDetail.getTitle());
            jsonObject.put("course_id",courseDetail.getLiveCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class).trackEvent("studyEvent", jsonObject);
        }
    }

    /**
     * Every overlay access goes through here, so the overlay exists and is attached before it is
     * used.
     */
    private LiveStatusView getLiveStatusView() {
        ensureStatusView();
        return statusView;
    }

}
