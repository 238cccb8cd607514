/*
 * View contract for a video monitoring screen. Other code pushes tab and camera lists, calendar
 * dates with time ranges, and either recorded or live stream data to play through it. It also
 * switches the screen between loading, refresh, no-time, no-camera and stopped states.
 * getShopH5Host is the only method that returns a value, letting the caller read a host string
 * back from the view.
 */
package app.monitor;

import app.model.DateItem;

import com.dortemex.android.business.monitor.model.RealTimeStreamModel;
import com.dortemex.android.business.monitor.model.TimeRangeModal;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.business.monitor.model.VideoRecordModal;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;

import java.util.List;

public interface VideoMonitorView {

    /**
     * Receives tab bar models and camera info together in one call, along with the isfirst flag.
     */
    void initList(boolean isfirst, List<THTabBarModel> data, List<VideoMonitorCameraInfo> cameradata);

    /**
     * 一列摄像头信息
     */
    void refreshCameraInfoList(List<VideoMonitorCameraInfo> lists);

    /**
     * 日历回调返回
     */
    void initCalendar(List<DateItem> dateItemList, List<VideoMonitorProcessItem> timeLists);

    /**
     * 展示视频区域
     */
    void showVideoArea(List<TimeRangeModal> timeRangeModals);

    /**
     * 初始化播放器
     */
    void initVideo(boolean isLive, boolean isNeedScroll);

    /**
     * loading展示视频加载中
     */
    void showVideoLoading();

    /**
     * 视频录播
     */
    void videoRecordPlay(VideoRecordModal videoRecordModal);

    /**
     * 视频直播
     *
     * @param realTimeStreamModel 视频直播播放链接
     */
    void videoRealTimeStreamPlay(RealTimeStreamModel realTimeStreamModel);

    /**
     * 刷新视频
     */
    void showRefreshVideo();

    /**
     * 展示视频没时间显示
     */
    void showVideoNoTime();

    /**
     * 展示视频没摄像头
     */
    void showVideoNoVideoId();

    /**
     * 视频结束
     */
    void stopVideoPlayer();

    /**
     * 重置播放器的播放进度为0
     */
    void resetVideoProcess();

    /**
     * The returned value comes entirely from the implementation; the contract sets no format for
     * it.
     */
    String getShopH5Host();
}
