/*
 * Drives a shop's camera monitor screen: it loads the shop's cameras grouped by area, loads a
 * config that sets how many past days the calendar shows, and builds the calendar and a 48-slot
 * half-hour timeline. For the selected camera and day it fetches the recorded time ranges, then
 * either a live stream or a playback URL, and hands every result to VideoMonitorView. The requests
 * are asynchronous and share the fields currentCamera, currentDate, videoList and playPosition, so
 * the timeline request waits until both a camera and a day exist. init must run first because it
 * sets the view and activity that every request and callback uses. Stream requests and stream
 * successes send tracking events, and played time is reported from the gap between playPosition
 * and lastPlayPosition.
 */
package com.dortemex.android.business.monitor.activity.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.model.DateItem;
import app.monitor.VideoMonitorView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.model.RealTimeStreamModel;
import com.dortemex.android.business.monitor.model.TimeRangeModal;
import com.dortemex.android.business.monitor.model.VideoListModal;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.business.monitor.model.VideoMonitorShopCamera;
import com.dortemex.android.business.monitor.model.VideoMonitorShopCameraResult;
import com.dortemex.android.business.monitor.model.VideoRecordModal;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the monitor screen's state between requests; its public fields are read and written
 * directly from outside the class.
 */
public class VideoMonitorPresenter {

    /**
     * 实时播放模式
     */
    public static final int MODE_REAL_TIME = 1;

    /**
     * 回放模式
     */
    public static final int MODE_RECORD = 2;

    /**
     * 默认显示天数
     */
    private int defaultShowDays;

    public boolean isFullScreen = false;

    /**
     * 是否为直播
     */
    public boolean isLive;
    /**
     * Set when playback resumes after loading; the screen delays the next play once and clears it.
     */
    public boolean isLoaded;

    /**
     * 日期列表
     */
    public List<DateItem> dateList;

    /**
     * Timeline slots rebuilt by buildTimeProcessItems: an empty item at each end around 48
     * half-hour items, 50 in all, with start and end given in seconds from midnight.
     */
    public List<VideoMonitorProcessItem> processItems;

    /**
     * 当前选中时间
     */
    private DateItem currentDate;

    /**
     * 视频监控view
     */
    private VideoMonitorView view;

    /**
     * Context for every request and toast; onDestory sets it to null.
     */
    private Activity activity;

    /**
     * Sent as the body of the camera list request and copied into every tracking payload.
     */
    public String shopId;

    /**
     * Only copied into tracking payloads.
     */
    public String shopName;

    /**
     * Playback point as epoch milliseconds. It is set to the current time by init and to 0 by a
     * reset in initVideo, where 0 means "start at the first recorded range". A playback URL
     * success sets it to the requested start time.
     */
    public long playPosition;

    /**
     * Baseline for trackPlayTime; each stream success sets it equal to playPosition, so the
     * duration is counted from that moment.
     */
    public long lastPlayPosition;


    /**
     * Camera that stream, heartbeat and timeline requests are made for; each of these returns
     * without a request while it is null.
     */
    public VideoMonitorCameraInfo currentCamera;

    /**
     * Last timeline response, or null after a failed request. Its type selects the playback
     * endpoint in getVideoRecordUrl.
     */
    private VideoListModal videoList;

    /**
     * 对应视频的日期
     */
    public String fullDate;

    /**
     * Set only by buildDateList, together with the default fullDate.
     */
    public String fallbackDate;

    /**
     * 当前所用的时段
     */
    public List<TimeRangeModal> videoRanges;

    /**
     * Last camera response. applyCameraResult replaces its area list with the tab list, so indexes
     * in selectTabBar match tabBarModels.
     */
    private VideoMonitorShopCameraResult cameraResult;

    /**
     * Cameras of the selected tab.
     */
    public List<VideoMonitorCameraInfo> cameraList;

    /**
     * One tab per area, with an optional "全部" tab first, in the same order as cameraResult's area
     * list.
     */
    public List<THTabBarModel> tabBarModels;

    /**
     * 是否无监控
     */
    public boolean noCamera;

    /**
     * 实时流信息
     */
    public RealTimeStreamModel realTimeStream;

    /**
     * Last playback response, replayed by resumeRecordVideo without a new request.
     */
    public VideoRecordModal recordVideo;

    /**
     * 是否展示修车
     */
    public boolean showRepair;

    /**
     * Seven days are shown until the config response supplies defaultShowDays.
     */
    public VideoMonitorPresenter() {
        this.defaultShowDays = 7;
    }

    /**
     * Both requests start at once, and their answers can arrive in either order. The null callback
     * makes the camera list pick the first camera and request its stream and timeline.
     */
    public void init(Activity mActivity, VideoMonitorView video, String shopId,
                     String shopName) {
        this.view = video;
        this.activity = mActivity;
        this.shopId = shopId;
        this.shopName = shopName;
        this.playPosition = System.currentTimeMillis();
        getCameraList(null);
        getConfigInfo(false);
    }

    /**
     * Returns an empty string while live. With no timeline, or a timeline of type 1, it returns
     * 标清; any other type returns 高清.
     */
    public String getVideoType() {

        if (isLive) {
            return "";
        }

        if (videoList == null) {
            return "标清";
        }
        return videoList.getType() == 1 ? "标清" : "高清";
    }



    /**
     * 获取监控摄像头信息
     */
    public void getCameraList(RequestCallback callback) {

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("shopId", shopId);

        String host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_monitor_get_camera_list);

        THHttpPlatFormRequest.builder(activity, host)
                .loading(false)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<VideoMonitorShopCameraResult>() {
                    // With a callback, the result is applied without picking a camera, and the
                    // response is handed back under the key "result". Without a callback, the
                    // first camera is selected and its live stream and timeline are requested.
                    @Override
                    public void success(VideoMonitorShopCameraResult tmaResponse) {
                        if (callback != null) {
                            applyCameraResult(tmaResponse, false);
                            com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                            obj.put("result", tmaResponse);
                            callback.onSuccess(obj);
                        } else {
                            applyCameraResult(tmaResponse, true);
                        }
                    }

                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {
                        // A failure counts as having no cameras: noCamera becomes true, the view
                        // gets an empty list, and the callback is not called.
                        applyCameraResult(null, false);
                    }
                })
                .build()
                .postBody(jsonObject);

    }


    /**
     * 获取实时监控摄像头信息
     */
    public void getLanhuHeartBeat() {
        // Returns without a request when no camera is selected or the camera's video platform is
        // not 2.
        if (currentCamera == null) {
            return;
        }

        if (currentCamera.getVideoPlatform() != 2) {
            return;
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The type tells the server whether the stream is live (1) or playback (2).
        if (isLive) {
            jsonObject.put("type", 1);
        } else {
            jsonObject.put("type", 2);
        }

        jsonObject.put("channelId", currentCamera.getChannelId());
        jsonObject.put("videoId", "" + currentCamera.getVideoId());
        jsonObject.put("videoPlatform", currentCamera.getVideoPlatform());
        jsonObject.put("deviceCode", currentCamera.getDeviceCode());

        String host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_monitor_lanhu_media_heartbeat);

        THHttpPlatFormRequest.builder(activity, host)
                .loading(false)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<RealTimeStreamModel>() {
                    @Override
                    public void success(RealTimeStreamModel tmaResponse) {
                        // The stored live stream is replaced and played, whatever the current
                        // mode.
                        realTimeStream = tmaResponse;
                        view.videoRealTimeStreamPlay(realTimeStream);
                    }

                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {
                        view.showRefreshVideo();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * 获取视频时间轴
     */
    public void getVideoList(boolean resetPlay, int type, boolean keepSelection, RequestCallback callback) {

        // The camera list can answer before the config that builds the calendar: no day, no list yet.
        if (currentCamera == null || currentDate == null) {
            return;
        }

        // The type is passed through unchanged; every call inside this class passes 3.
        Map<String, String> params = new HashMap<>(5);
        params.put("channelId", currentCamera.getChannelId());
        params.put("videoId", currentCamera.getVideoId());
        params.put("videoPlatform", currentCamera.getVideoPlatform() + "");
        params.put("deviceCode", currentCamera.getDeviceCode());
        params.put("date", currentDate.getFullDateString());
        params.put("type", type + "");

        String host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_monitor_get_video_lanhu_list);

        // Unlike the camera and config requests, this one shows a blocking loading indicator.
        THHttpPlatFormRequest.builder(activity, host)
                .loading(true)
                .params(params)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<VideoListModal>() {
                    @Override
                    public void success(VideoListModal tmaResponse) {
                        // A callback marks a quality switch. An empty or missing list counts as a
                        // failure, and the earlier timeline is kept because applyVideoList is not
                        // reached.
                        if (callback != null) {
                            if (tmaResponse == null || tmaResponse.getVideoList() == null
                                    || tmaResponse.getVideoList().isEmpty()) {
                                callback.onError("清晰度切换失败");
                                return;
                            }
                            callback.onSuccess(null);
                        }
                        applyVideoList(tmaResponse, resetPlay, keepSelection);
                    }

                    // With a callback, a failure leaves all state untouched. Without one, the
                    // timeline is cleared to an empty range list and the server message is shown.
                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {
                        if (callback != null) {
                            callback.onError("清晰度切换失败");
                            return;
                        }
                        applyVideoList(null, resetPlay, false);
                        ToastUtil2.getInstance().showCenterToast(activity, failInfo);
                    }
                }).build().get();
    }

    /**
     * 保存视频时间轴数据并刷新界面
     */
    private void applyVideoList(VideoListModal reponse, boolean resetPlay, boolean keepSelection) {
        // A null response is stored as null, but videoRanges becomes an empty list, so the view
        // never receives a null list.
        videoList = reponse;
        List<TimeRangeModal> videoRanges;
        if (videoList != null && videoList.getVideoList() != null) {
            videoRanges = videoList.getVideoList();
        } else {
            videoRanges = new ArrayList<>();
        }
        // view.initVideo runs while the videoRanges field still holds the previous ranges; the
        // field is replaced only after it.
        view.initVideo(resetPlay, keepSelection);
        this.videoRanges = videoRanges;
        view.showVideoArea(videoRanges);
    }

    /**
     * 判断选中的日期是否为今天
     */
    public boolean videoIsToday() {
        if (currentDate == null || currentDate.getDate() == null) {
            return false;
        }
        return isTimeInToday(currentDate.getDate().getTime());
    }

    /**
     * Both bounds are exclusive: 00:00:00.000 counts as outside today, and so does any time from
     * 23:59:59.000 on. Times are judged in the device's default time zone.
     */
    private boolean isTimeInToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long today = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        long tomorrow = calendar.getTimeInMillis();

        return time > today && time < tomorrow;
    }

    /**
     * A successful response sets showRepair and may replace defaultShowDays. Success and failure
     * both rebuild the calendar from the current time, and the rebuild selects the newest day
     * again.
     */
    public void getConfigInfo(final boolean refreshAfterGet) {

        String host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_monitor_get_config_info);

        THHttpPlatFormRequest.builder(activity, host)
                .loading(false)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void success(com.alibaba.fastjson.JSONObject tmaResponse) {
                        showRepair = tmaResponse.getBooleanValue("showRepair");
                        if (tmaResponse.containsKey("defaultShowDays")) {
                            // The new count lasts for later rebuilds too, including initCalendar
                            // calls.
                            defaultShowDays = tmaResponse.getInteger("defaultShowDays");
                            view.initCalendar(buildDateList(System.currentTimeMillis(),
                                    defaultShowDays), buildTimeProcessItems());
                        } else {
                            view.initCalendar(buildDateList(System.currentTimeMillis(),
                                    defaultShowDays), buildTimeProcessItems());
                        }

                        // Reloads the live stream and the timeline from the start for the newly
                        // selected day.
                        if (refreshAfterGet) {
                            initVideo(true, false);
                        }

                    }


                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {
                        view.initCalendar(buildDateList(System.currentTimeMillis(),
                                defaultShowDays), buildTimeProcessItems());
                    }


                }).build().get();
    }


    /**
     * Rebuilds the calendar backwards from the given time, newest day first, and selects index 0.
     */
    public void initCalendar(long currentTime) {
        view.initCalendar(buildDateList(currentTime, defaultShowDays), buildTimeProcessItems());
    }

    /**
     * 每天24小时，每半小时分一段 总共48段
     */
    private List<VideoMonitorProcessItem> buildTimeProcessItems() {
        // Empty padding items go at both ends around the 48 real slots.
        List<VideoMonitorProcessItem> dataList = new ArrayList<>();
        dataList.add(new VideoMonitorProcessItem());
        for (int i = 0; i < 24; i++) {
            String item = "";
            if (i < 10) {
                item = "0" + i + ":";
            } else {
                item = i + ":";
            }
            VideoMonitorProcessItem half = new VideoMonitorProcessItem();
            half.setTimePoint(item + "00");

            // Each slot starts five minutes before its label. "01:00" covers seconds
            // (60-5)*60=3300 to (60+25)*60=5100, that is 00:55 to 01:25, and "01:30" covers 01:25
            // to 01:55. "00:00" starts at 0 instead of -300. The last slot, "23:30", ends at 86100
            // s, which is 23:55.
            if (i == 0) {
                half.setStartTime(0);
            } else {
                half.setStartTime((30 * 2 * i - 5) * 60);//延迟5分钟
            }
            half.setEndTime((30 * 2 * i + 25) * 60);//延迟5分钟
            dataList.add(half);

            VideoMonitorProcessItem secondHalf = new VideoMonitorProcessItem();
            secondHalf.setTimePoint(item + "30");
            secondHalf.setStartTime((30 * 2 * i + 25) * 60);
            secondHalf.setEndTime((30 * 2 * i + 55) * 60);//延迟5分钟
            dataList.add(secondHalf);
        }
        dataList.add(new VideoMonitorProcessItem());
        processItems = dataList;
        return dataList;
    }


    /**
     * Walks back from the given time one day per item, and each item keeps that time's time of
     * day. With a start on 03-03 and a count of 3, the labels are "03-03", "03-02" and "03-01",
     * zero-padded to MM-dd.
     */
    private List<DateItem> buildDateList(long data, int defaultSizeCount) {
        List<DateItem> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        while (result.size() < defaultSizeCount) {
            DateItem item = new DateItem();
            item.setDate(calendar.getTime());
            if (result.size() == 0) {
                item.setSelect(true);
            }

            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            item.setDateString((month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day));
            result.add(item);
            // Calendar handles month and year rollover when stepping back one day.
            calendar.add(Calendar.DATE, -1);
        }
        dateList = result;
        // Makes the newest day the current date and clears the select flag on every other day.
        selectDate(0);

        // fullDate is filled only while it is empty, so later rebuilds keep the value from the
        // first build.
        if (TextUtils.isEmpty(fullDate)) {
            //默认设置FallbackDate
            fullDate = dateList.get(0).getFullDateString();
            fallbackDate = "1970-01-01";
        }
        return result;
    }


    /**
     * progress is in seconds from midnight, and ranges are half-open. With a range of 3600 to
     * 7200, progress 3600 matches and 7200 does not. The first matching range in list order is
     * returned.
     */
    public TimeRangeModal isHasVideo(int progress) {
        if (videoList == null) {
            return null;
        }
        for (TimeRangeModal modal : videoList.getVideoList()) {
            if (modal.getStartTime() <= progress && modal.getEndTime() > progress) {
                return modal;
            }
        }
        return null;
    }

    /**
     * currentPosition is in seconds from the selected day's midnight; the range's end becomes the
     * end of the request.
     */
    public void playHistoryVideo(TimeRangeModal modal, int currentPosition) {
        view.showVideoLoading();
        getVideoRecordUrl(modal.getStartTime(), modal.getEndTime(), currentPosition);
    }

    /**
     * 按当前播放位置播放回放
     */
    public boolean playHistoryVideo(boolean resetToFirst) {
        // The loading state is shown even when no range is found and false is returned.
        view.showVideoLoading();
        TimeRangeModal modal = findCurrentTimeRange(resetToFirst);
        if (modal == null) {
            return false;
        }
        long currentStartDay = getCurrentStartDay();
        long position = this.playPosition;
        // playPosition in epoch ms is turned into seconds since the selected day's start. With a
        // day start T and playPosition T+3,723,000 ms, the result is 3723. Any position before the
        // day start, 0 included, gives 0.
        int currentPosition = position > currentStartDay ? (int) (position - getCurrentStartDay()) / 1000 : 0;
        getVideoRecordUrl(modal.getStartTime(), modal.getEndTime(), currentPosition);
        return true;
    }

    /**
     * 查找当前播放位置所在的时段
     */
    private TimeRangeModal findCurrentTimeRange(boolean resetToFirst) {
        long position = this.playPosition;
        // Position 0, set by a reset in initVideo, means "play from the first recorded range".
        if (position == 0L) {
            return getFirstVideoTimeRange();
        }
        // With a day start T and playPosition T+5,400,000 ms, this gives 5400 s, which falls
        // inside a range of 3600 to 7200.
        long second = (position - getCurrentStartDay()) / 1000L;
        for (TimeRangeModal modal : videoList.getVideoList()) {
            // Ranges are treated as half-open [start, end), as in isHasVideo, so a position exactly
            // on a range start matches that range.
            if (second >= modal.getStartTime() && second < modal.getEndTime()) {
                return modal;
            }
        }
        // When no range holds the position, resetToFirst clears playPosition and falls back to the
        // first range, which is still null if the list is empty.
        if (resetToFirst) {
            this.playPosition = 0L;
            return getFirstVideoTimeRange();
        }
        return null;
    }


    /**
     * Returns an empty string while no day is selected.
     */
    public String getCurrentDateString() {
        if (currentDate == null) {
            return "";
        }
        return currentDate.getFullDateString();
    }

    public String getH5Host() {
        return view.getShopH5Host();
    }

    /**
     * Only replaces the reference; unlike selectDate, it leaves the select flags in dateList
     * alone.
     */
    public void setCurrentDate(DateItem dateItem) {
        currentDate = dateItem;
    }


    /**
     * Replays the stored live stream and timeline without a network request.
     */
    public void resumeRealTimeStream() {
        if (realTimeStream != null) {
            view.videoRealTimeStreamPlay(realTimeStream);
        }
        if (videoRanges != null) {
            view.showVideoArea(videoRanges);
        }
    }

    /**
     * Shows the stored timeline, then either replays the last playback response or shows the
     * no-recording state.
     */
    public void resumeRecordVideo() {
        view.showVideoArea(videoRanges);

        if (recordVideo == null) {
            view.showVideoNoTime();
        }else{
            view.videoRecordPlay(recordVideo);
        }
    }


    /**
     * Here the parameter named view shadows the view field. The live stream and the timeline are
     * restarted from the start only when the selected day is today and the mode is live; otherwise
     * only the timeline is reloaded and playPosition is kept.
     */
    public void setCurrentVideoMonitorCameraInfo(VideoMonitorCameraInfo view) {
        currentCamera = view;
        initVideo(videoIsToday() && isLive, false);
    }

    /**
     * The player is stopped and the progress bar reset before the requests go out, so nothing from
     * the old camera or day is shown while waiting. Without a selected day, nothing happens beyond
     * the log line.
     */
    public void initVideo(boolean resetPlay, boolean keepSelection) {
        if (currentDate == null || currentDate.getDate() == null) {
            Logger2.e("currentDateModal为空");
            return;
        }
        view.stopVideoPlayer();
        view.showVideoLoading();
        view.resetVideoProcess();
        if (resetPlay) {
            // Setting 0 makes findCurrentTimeRange take the first range on the next playback.
            this.playPosition = 0;
            requestRealTimeStream();
            getVideoList(true, 3, false, null);
        } else {
            getVideoList(false, 3, keepSelection, null);
        }
    }

    public TimeRangeModal getFirstVideoTimeRange() {
        if (videoList == null) {
            return null;
        }
        List<TimeRangeModal> ranges = videoList.getVideoList();
        if (ranges != null && !ranges.isEmpty()) {
            return ranges.get(0);
        }
        return null;
    }

    /**
     * Compares by device code; the current camera's device code must not be null, since equals is
     * called on it.
     */
    public boolean isSelectVideoMonitorCameraInfo(VideoMonitorCameraInfo view) {
        if (currentCamera == null) {
            return false;
        }
        return currentCamera.getDeviceCode().equals(view.getDeviceCode());

    }

    /**
     * 根据日期字符串获取日期在列表中的位置
     */
    public int getVideoMonitorDateSelectModel(String mDate) {
        if (TextUtils.isEmpty(mDate)) {
            return -1;
        }
        if (dateList == null) {
            return -1;
        }
        for (int i = 0; i < dateList.size(); i++) {
            DateItem item = dateList.get(i);
            if (mDate.equals(item.getDateString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports the last played duration before the view and activity are released. After this, no
     * method that reaches the view or starts a request can be used.
     */
    public void onDestory() {
        trackPlayTime();
        view = null;
        activity = null;
    }

    /**
     * 请求实时流
     */
    private void requestRealTimeStream() {
        if (currentCamera == null) {
            return;
        }
        // A camera without a video id gets the no-video-id state and no request.
        if (TextUtils.isEmpty(currentCamera.getVideoId())) {
            view.showVideoNoVideoId();
            return;
        }
        // Reports the play time of the previous stream before switching to a new one.
        trackPlayTime();
        SensorBuryData.track("video_monitor",
                buildTrackJson("video_monitor", "直播", "获取流", currentCamera, 0L, 0L, ""));

        Map<String, String> params = new HashMap<>(5);
        params.put("channelId", currentCamera.getChannelId());
        params.put("videoId", currentCamera.getVideoId());
        params.put("videoPlatform", currentCamera.getVideoPlatform() + "");
        params.put("deviceCode", currentCamera.getDeviceCode());
        params.put("enableAudio", "1");

        String host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_monitor_real_time_stream);

        THHttpPlatFormRequest.builder(activity, host)
                .loading(false)
                .params(params)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<RealTimeStreamModel>() {
                    @Override
                    public void success(RealTimeStreamModel tmaResponse) {
                        realTimeStream = tmaResponse;
                        // Resets the duration baseline, so played time is counted from this stream
                        // onward.
                        lastPlayPosition = playPosition;

                        // The view gets the response even when it is null; the success event is
                        // tracked only for a non-null response.
                        view.videoRealTimeStreamPlay(tmaResponse);

                        if (tmaResponse == null) {
                            return;
                        }

                        SensorBuryData.track("video_monitor",
                                buildTrackJson("video_monitor", "直播", "获取流成功", currentCamera, 0L, 0L,
                                        tmaResponse.getFlvAddr()));

                    }

                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {

                        view.showRefreshVideo();
                    }
                }).build().get();
    }

    /**
     * 回放
     */
    public void getVideoRecordUrl(long startTime, long endTime, int currentPosition) {
        // Without a camera, nothing is requested and no tracking event is sent.
        if (currentCamera == null) {
            return;
        }
        trackPlayTime();
        // baseTime is the selected day's local midnight in epoch seconds. With baseTime B,
        // currentPosition 3723 and endTime 7200, the request asks for B+3723 to B+7200.
        final int baseTime = (int) (getCurrentStartDay() / 1000);
        Map<String, String> params = new HashMap<>(5);
        params.put("channelId", currentCamera.getChannelId());
        params.put("videoId", currentCamera.getVideoId());
        params.put("videoPlatform", currentCamera.getVideoPlatform() + "");
        params.put("deviceCode", currentCamera.getDeviceCode());
        int startSec = baseTime + currentPosition;
        params.put("startTime", startSec + "");
        long endSec = baseTime + endTime;
        params.put("endTime", endSec + "");

        String host;
        final String quality;
        // Timeline type 2 uses the local recording endpoint, labelled 高清. Any other type uses the
        // cloud endpoint, labelled 标清.
        if (videoList.getType() == 2) {
            quality = "高清";
            host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                    .getString(R.string.business_monitor_local_record_url);
        } else {
            quality = "标清";
            host = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                    .getString(R.string.business_monitor_cloud_record_url);
        }
        SensorBuryData.track("video_monitor",
                buildTrackJson("video_monitor", "回放-" + quality, "获取流", currentCamera, startSec, endSec, ""));
        THHttpPlatFormRequest.builder(activity, host)
                .loading(true)
                .params(params)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<VideoRecordModal>() {
                    @Override
                    public void success(VideoRecordModal tmaResponse) {
                        recordVideo = tmaResponse;

                        // The playback point becomes the requested start in epoch ms, for example
                        // (B+3723)*1000, and the duration baseline moves with it.
                        playPosition = (baseTime + currentPosition) * 1000L;
                        lastPlayPosition = playPosition;
                        view.videoRecordPlay(tmaResponse);


                        if (tmaResponse == null) {
                            return;
                        }
                        // The tracking event records the FLV address, or the M3U8 address when the
                        // FLV address is empty.
                        String vodeoUrl = tmaResponse.getFlvAddr();
                        if (TextUtils.isEmpty(vodeoUrl)) {
                            vodeoUrl = tmaResponse.getM3u8Addr();
                        }

                        SensorBuryData.track("video_monitor",
                                buildTrackJson("video_monitor", "回放-" + quality, "获取流成功", currentCamera,
                                        currentPosition + baseTime, baseTime + endTime, vodeoUrl));
                    }

                    @Override
                    public void failed(int code, String failInfo, String requestSeqNo) {
                        view.showRefreshVideo();
                        ToastUtil2.getInstance().showCenterToast(activity, failInfo);
                    }
                }).build().get();
    }


    /**
     * Returns the local midnight of the selected day in epoch ms, or 0 while no day is selected.
     */
    public long getCurrentStartDay() {
        if (currentDate != null && currentDate.getDate() != null) {
            return startOfDay(currentDate.getDate().getTime());
        }
        return 0;
    }

    /**
     * Truncates to midnight in the device's default time zone.
     */
    private long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * org.json's put declares JSONException. On any exception, an empty object is tracked in place
     * of a partial one.
     */
    private JSONObject buildVideoEventJson(String videoEvent, long playTime) {

        try {
            JSONObject jsonObject = new JSONObject();

            if (currentCamera != null) {
                jsonObject.put("deviceCode", currentCamera.getDeviceCode());
                jsonObject.put("deviceName", currentCamera.getDeviceName());
            }
            jsonObject.put("videoEvent", videoEvent);
            jsonObject.put("time", DateUtil.DateToString((new Date())));
            jsonObject.put("shopId", shopId);
            jsonObject.put("shopName", shopName);
            jsonObject.put("playTime", playTime);
            return jsonObject;

        } catch (Exception e) {
            return new JSONObject();
        }

    }

    /**
     * startSec and endSec are epoch seconds for playback and 0 for live; every value is written
     * under a fixed key, the same way as buildVideoEventJson.
     */
    private JSONObject buildTrackJson(String videoEvent, String status, String step, VideoMonitorCameraInfo camera, long startSec, long endSec, String vodeoUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("step", step);
            if (camera != null) {
                jsonObject.put("deviceCode", camera.getDeviceCode());
                jsonObject.put("deviceName", camera.getDeviceName());
            }

            jsonObject.put("time", DateUtil.DateToString((new Date())));
            jsonObject.put("shopId", shopId);
            jsonObject.put("shopName", shopName);

            jsonObject.put("startTime", startSec);
            jsonObject.put("endTime", endSec);

            jsonObject.put("vodeoUrl", vodeoUrl);
            jsonObject.put("videoEvent", videoEvent);

            return jsonObject;

        } catch (Exception e) {
            return new JSONObject();
        }

    }


    /**
     * Sends the played time in ms only when both positions are non-zero and the position has moved
     * forward. For example, last 1,000,000 and current 1,045,000 report 45000. lastPlayPosition is
     * left as it is afterwards.
     */
    public void trackPlayTime() {
        final long time = this.playPosition;
        if (playPosition != 0 && lastPlayPosition != 0 && time > lastPlayPosition) {
            SensorBuryData.track("video_monitor", buildVideoEventJson("video_monitor_video_play_time", time - lastPlayPosition));
        }
    }


    /**
     * Returns true only when the chosen day was not already selected. A position outside the list
     * clears every flag and leaves currentDate unchanged.
     */
    public boolean selectDate(int position) {
        boolean haveChange = false;
        if (dateList == null) {
            return false;
        }
        for (int i = 0; i < dateList.size(); i++) {
            if (position == i) {
                currentDate = dateList.get(i);

                haveChange = !currentDate.isSelect();
                currentDate.setSelect(true);
            } else {
                dateList.get(i).setSelect(false);
            }
        }
        return haveChange;
    }

    /**
     * 处理摄像头区域列表并刷新界面
     */
    private void applyCameraResult(VideoMonitorShopCameraResult result, boolean showFirst) {
        // tabBarModels is rebuilt on every call, including when the result is empty.
        this.cameraResult = result;
        tabBarModels = new ArrayList<>();

        // With no areas, the view gets the empty state, while cameraList and currentCamera keep
        // their earlier values.
        if (result == null || result.getAreaDetailList() == null || result.getAreaDetailList().isEmpty()) {
            noCamera = true;
            view.initList(true, null, null);
            return;
        }

        List<VideoMonitorShopCamera> allList = result.getAreaDetailList();
        List<VideoMonitorShopCamera> tabAreas = new ArrayList<>();
        VideoMonitorShopCamera all = new VideoMonitorShopCamera();
        all.setAreaName("全部");
        all.setAreaCode("all");
        List<VideoMonitorCameraInfo> allCamera = new ArrayList<>();
        // The "全部" area shares the allCamera list, which the loop below fills, so it ends up
        // holding every camera. Without showAll, the first area's cameras are shown.
        if (result.isShowAll()) {
            all.setCameraInfoList(allCamera);
            tabAreas.add(all);
            THTabBarModel selectTabBarModel = new THTabBarModel(all.getAreaName());
            tabBarModels.add(selectTabBarModel);
            cameraList = allCamera;
        } else {
            cameraList = allList.get(0).getCameraInfoList();

        }

        // Areas keep their server order, so tabAreas and tabBarModels stay aligned by index. For
        // example, showAll with area A of two cameras and area B of one gives the tabs 全部, A and
        // B, and 全部 lists three cameras.
        for (VideoMonitorShopCamera shopCamera : allList) {
            tabAreas.add(shopCamera); //带tab
            allCamera.addAll(shopCamera.getCameraInfoList());//不带tab
            THTabBarModel tabBarModel = new THTabBarModel(shopCamera.getAreaName());
            tabBarModels.add(tabBarModel);
        }

        noCamera = allCamera.isEmpty();//判断是不是无监控
        // The first camera overall becomes current, and its stream and timeline are requested,
        // only when the caller asks for it.
        if (!noCamera && showFirst) {
            currentCamera = allCamera.get(0);//默认展开的摄像头
            requestRealTimeStream();
            getVideoList(true, 3, false, null);

        }

        // After this, the area list holds the tab list, with "全部" at index 0 when it is shown.
        this.cameraResult.setAreaDetailList(tabAreas);
        view.initList(allCamera.isEmpty(), tabBarModels, cameraList);
    }


    /**
     * 选择分类
     */
    public VideoMonitorShopCamera selectTabBar(int position) {
        // Returns null before any camera response and for positions past the end. It changes the
        // shown list but not currentCamera.
        if (cameraResult == null) {
            return null;
        }
        List<VideoMonitorShopCamera> allList = cameraResult.getAreaDetailList();
        if (position >= allList.size()) {
            return null;
        }
        VideoMonitorShopCamera currentInfo = allList.get(position);
        List<VideoMonitorCameraInfo> list = currentInfo.getCameraInfoList();
        this.cameraList = list;
        view.refreshCameraInfoList(list);
        return currentInfo;
    }

}
