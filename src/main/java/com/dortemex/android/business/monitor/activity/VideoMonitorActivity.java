/*
 * Hosts the video monitor screen and implements VideoMonitorView by forwarding each view callback
 * to currentPresenter. That presenter is the portrait camera-list presenter or the landscape
 * playback presenter, swapped when the orientation changes. Both presenters are built on one
 * shared VideoMonitorPresenter, which is initialised with the shop id and name. Play requests that
 * arrive right after a load are delayed 500 ms on the main handler, and playback on video platform
 * 2 also starts a repeating heartbeat. onDestroy tears down all three presenters, the heartbeat
 * executor and any pending play tasks.
 */
package com.dortemex.android.business.monitor.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.activity.presenter.VideoMonitorCameraListPresenter;
import com.dortemex.android.business.monitor.activity.presenter.VideoMonitorPlaybackPresenter;
import com.dortemex.android.business.monitor.activity.presenter.VideoMonitorPresenter;
import com.dortemex.android.business.monitor.activity.presenter.VideoMonitorViewBasePresenter;
import com.dortemex.android.business.monitor.model.RealTimeStreamModel;
import com.dortemex.android.business.monitor.model.TimeRangeModal;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.business.monitor.model.VideoRecordModal;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.model.DateItem;
import app.monitor.VideoMonitorView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 视频监控
 */
@Route(path = "/blueTiger/monitor")
public class VideoMonitorActivity extends TuhuShopBaseActivity implements VideoMonitorView {

    /**
     * Filled by ARouter.getInstance().inject(this) in onCreate, which must run before any code
     * reads these fields.
     */
    @Autowired
    public String shopId;
    @Autowired
    public String shopName;
    /**
     * The single data presenter shared by both view presenters, so state survives orientation
     * swaps.
     */
    private VideoMonitorPresenter dataPresenter;
    /**
     * The presenter that receives every view callback. It is set in onCreate before initData, so
     * callbacks never see it null.
     */
    private VideoMonitorViewBasePresenter currentPresenter;
    private VideoMonitorCameraListPresenter portraitPresenter;
    /**
     * Created lazily on the first switch to landscape and reused on later rotations.
     */
    private VideoMonitorPlaybackPresenter landscapePresenter;

    /**
     * Single-thread executor, created only when a platform 2 stream first plays. heartBeatFuture
     * holds the one repeating task currently scheduled, if any.
     */
    private ScheduledThreadPoolExecutor heartBeatExecutor;
    private ScheduledFuture<?> heartBeatFuture;

    /**
     * Runs on the executor thread, not the main thread, and does nothing once dataPresenter is
     * absent.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (dataPresenter == null) {
                return;
            }
            dataPresenter.getLanhuHeartBeat();
        }
    };


    /**
     * Any exception while building the payload yields an empty object, so the tracking call still
     * gets a non-null JSONObject.
     */
    private JSONObject buildEventJson(String event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", DateUtil.DateToString(new Date()));
            jsonObject.put("shopId", shopId);
            jsonObject.put("videoEvent", event);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }


    /**
     * initView comes first so the presenter binds to the layout just set by setContentView, before
     * its data is loaded and resumed.
     */
    private void initCurrentPresenter() {
        currentPresenter.initView();
        currentPresenter.initData();
        currentPresenter.resumeData();
    }

    // Only video platform 2 needs a periodic heartbeat, every 15 seconds
    private void updateHeartBeat(int videoPlatform) {
        // Cancelling with false lets an already-running heartbeat request finish instead of
        // interrupting it.
        if (videoPlatform != 2) {
            if (heartBeatFuture != null) {
                heartBeatFuture.cancel(false);
                heartBeatFuture = null;
            }
            return;
        }
        if (heartBeatExecutor == null) {
            heartBeatExecutor = new ScheduledThreadPoolExecutor(1);
        }
        // Cancelling first keeps at most one repeating heartbeat and restarts the 15-second
        // countdown on every new play.
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(false);
        }
        heartBeatFuture = heartBeatExecutor.scheduleAtFixedRate(heartBeatRunnable, 15, 15, TimeUnit.SECONDS);
    }

    @Override
    public void initCalendar(List<DateItem> dateList, List<VideoMonitorProcessItem> processList) {
        currentPresenter.initCalendar(dateList, processList);
    }

    private void initData() {
        // The data presenter is initialised before the view presenter asks for data.
        dataPresenter.init(this, this, shopId, shopName);
        currentPresenter.initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current player is saved and detached before setContentView replaces the layout it
        // lives in.
        currentPresenter.saveCurrentNoAreaVideo();
        currentPresenter.removeVideoPlayer();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.business_monitor_video_monitor_activity_landscape);
            // Any orientation other than landscape or portrait leaves currentPresenter unchanged,
            // but it is still re-initialised below.
            if (landscapePresenter == null) {
                landscapePresenter = new VideoMonitorPlaybackPresenter(this, dataPresenter);
            }
            currentPresenter = landscapePresenter;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.business_monitor_video_monitor_activity);
            currentPresenter = portraitPresenter;
        }
        initCurrentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede buildEventJson, which reads shopId.
        ARouter.getInstance().inject(this);
        SensorBuryData.track("video_monitor", buildEventJson("video_monitor_join"));
        setContentView(R.layout.business_monitor_video_monitor_activity);
        // The activity starts locked to portrait, which matches the portrait layout and presenter
        // set up here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dataPresenter = new VideoMonitorPresenter();
        portraitPresenter = new VideoMonitorCameraListPresenter(this, dataPresenter);
        // Only initView runs here; initData runs in initData(), and resumeData is not called on
        // first creation.
        portraitPresenter.initView();
        currentPresenter = portraitPresenter;
        setStatusBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks matter because landscapePresenter exists only after a landscape switch.
        if (dataPresenter != null) {
            dataPresenter.onDestory();
        }
        if (landscapePresenter != null) {
            landscapePresenter.onDestory();
        }
        if (portraitPresenter != null) {
            portraitPresenter.onDestory();
        }
        if (heartBeatExecutor != null) {
            // shutdownNow stops any pending heartbeat; nulling both fields means a later
            // updateHeartBeat would build a fresh executor.
            heartBeatExecutor.shutdownNow();
            heartBeatExecutor = null;
            heartBeatFuture = null;
        }
        // Removes play tasks still waiting out their 500 ms delay so they never run after
        // teardown.
        MainHandlerUtil.getHandler().removeCallbacks(realTimeStreamTask);
        MainHandlerUtil.getHandler().removeCallbacks(videoRecordTask);
    }

    private void setStatusBar() {
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.black100));
    }

    @Override
    public void initList(boolean isLandScope, List<THTabBarModel> tabBarModelList, List<VideoMonitorCameraInfo> cameraInfoList) {
        currentPresenter.initList(isLandScope, tabBarModelList, cameraInfoList);
    }

    @Override
    public void initVideo(boolean isLandScope, boolean isDateShow) {
        currentPresenter.initVideo(isLandScope, isDateShow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (landscapePresenter != null) {
            landscapePresenter.onPause();
        }
        if (portraitPresenter != null) {
            portraitPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        // The presenters are resumed before super.onResume.
        if (landscapePresenter != null) {
            landscapePresenter.onResume();
        }
        if (portraitPresenter != null) {
            portraitPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void refreshCameraInfoList(List<VideoMonitorCameraInfo> cameraInfoList) {
        currentPresenter.refreshCameraInfoList(cameraInfoList);
    }

    @Override
    public void resetVideoProcess() {
        currentPresenter.resetVideoProcess();
    }

    @Override
    public void showRefreshVideo() {
        // This callback always passes false to the presenter.
        currentPresenter.showRefreshVideo(false);
    }

    @Override
    public void showVideoArea(List<TimeRangeModal> timeRangeModalList) {
        currentPresenter.showVideoArea(timeRangeModalList);
    }

    @Override
    public void showVideoLoading() {
        currentPresenter.showVideoLoading();
    }


    @Override
    public void showVideoNoTime() {
        currentPresenter.showTimeNoVideo();
    }

    @Override
    public void showVideoNoVideoId() {
        currentPresenter.showVideoNoVideoId();
    }

    @Override
    public void stopVideoPlayer() {
        currentPresenter.stopVideoPlayer();
    }

    /**
     * One reusable instance, so a delayed run plays whatever stream was stored last, not
     * necessarily the one that posted it.
     */
    private class RealTimeStreamPlayTask implements Runnable {
        public RealTimeStreamModel stream;

        @Override
        public void run() {
            // The null check skips the run if no stream was set or the presenter is gone.
            if (currentPresenter != null && stream != null) {
                currentPresenter.videoRealTimeStreamPlay(stream);
                // The heartbeat is started or cancelled from the stream's platform each time a
                // stream plays.
                updateHeartBeat(stream.getVideoPlatform());
            }
        }
    }

    private RealTimeStreamPlayTask realTimeStreamTask = new RealTimeStreamPlayTask();

    @Override
    public void videoRealTimeStreamPlay(RealTimeStreamModel model) {
        realTimeStreamTask.stream = model;
        // Clearing isLoaded means only the first play after a load is delayed. For example, when a
        // load finishes with isLoaded true, the first call posts the task for 500 ms later, and
        // the next call runs synchronously.
        if (dataPresenter.isLoaded) {
            dataPresenter.isLoaded = false;
            MainHandlerUtil.getHandler().postDelayed(realTimeStreamTask, 500);
        } else {
            realTimeStreamTask.run();
        }
    }

    private class VideoRecordPlayTask implements Runnable {
        public VideoRecordModal record;

        @Override
        public void run() {
            if (currentPresenter != null && record != null) {
                currentPresenter.videoRecordPlay(record);
                updateHeartBeat(record.getVideoPlatform());
            }
        }
    }

    private VideoRecordPlayTask videoRecordTask = new VideoRecordPlayTask();

    @Override
    public void videoRecordPlay(VideoRecordModal record) {
        // A null record shows the no-video state and leaves the current heartbeat as it is.
        if (record == null) {
            currentPresenter.showTimeNoVideo();
            return;
        }
        videoRecordTask.record = record;
        // Same one-shot 500 ms delay after a load as for real-time streams.
        if (dataPresenter.isLoaded) {
            dataPresenter.isLoaded = false;
            MainHandlerUtil.getHandler().postDelayed(videoRecordTask, 500);
        } else {
            videoRecordTask.run();
        }
    }

}
