/*
 * Drives the camera-list screen of the video monitor: a horizontal strip of dates, a popup
 * calendar for choosing a playback date, area tabs, and a two-column grid of camera tiles under
 * the shared live and on-demand players. State lives in the inherited model. Each user action
 * updates the model and then redraws the view it affects; for example, a tile tap sets the current
 * camera and rebuilds the grid so the blue highlight moves. initView must run before the other
 * init methods, because they write to the views it looks up. resumeData replays calendar, list and
 * playback from the model in that order.
 */
package com.dortemex.android.business.monitor.activity.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.adapter.VideoMonitorCalendarAdapter;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.business.monitor.model.VideoMonitorShopCamera;
import com.dortemex.android.lib.uikit.calendar.THCalendarView;
import com.dortemex.android.lib.uikit.color.PaletteHexValues;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.tabselect.THTabBar;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.model.DateItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class VideoMonitorCameraListPresenter extends VideoMonitorViewBasePresenter {
    private THEmptyView emptyView;
    private LinearLayout liveMainLayout;
    private RecyclerView calendarRecyclerView;
    private RelativeLayout calendarIconLayout;
    private THTextView calendarIconText;
    private THTabBar areaTabBar;
    private GridLayout cameraGrid;
    /**
     * Supplies the blue500 and gray700 hex strings that Color.parseColor turns into the selected
     * and unselected tile text colours.
     */
    private PaletteHexValues colorScheme = new PaletteHexValues();
    /**
     * Created by initCalendar and rebuilt on every call; selectDate uses it, so selectDate must
     * not run before initCalendar.
     */
    private VideoMonitorCalendarAdapter calendarAdapter;

    public VideoMonitorCameraListPresenter(Activity activity, VideoMonitorPresenter videoMonitorPresenter) {
        super(activity, videoMonitorPresenter);
    }

    @Override
    public void initCalendar(List<DateItem> dateList, List<VideoMonitorProcessItem> processItems) {
        super.initCalendar(dateList, processItems);
        // The date strip scrolls left to right, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        calendarRecyclerView.setLayoutManager(linearLayoutManager);
        calendarAdapter = new VideoMonitorCalendarAdapter();
        calendarAdapter.setNewData(dateList);
        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the strip clears the stored play position, then applies the date
                // without the calendar-change flag that the popup path passes.
                model.playPosition = 0;
                selectDate(position, false);
            }
        });
        calendarRecyclerView.setAdapter(calendarAdapter);
    }

    @Override
    protected void selectDate(int pos, boolean isChangeCalendar) {
        super.selectDate(pos, isChangeCalendar);
        // Rebinds every date cell so the highlight follows the new selection.
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        shopNameView.setText(model.shopName);
    }

    @Override
    public void initList(boolean noCamera, List<THTabBarModel> tabBarModels, List<VideoMonitorCameraInfo> cameraList) {
        // With no camera, the empty view replaces the whole main layout, and neither the tabs nor
        // the grid are set up.
        if (noCamera) {
            emptyView.setEmptyText("门店暂无摄像头");
            emptyView.setVisibility(View.VISIBLE);
            liveMainLayout.setVisibility(View.GONE);
            return;
        }
        areaTabBar.setTabList(tabBarModels, true);
        // Tab taps here only report an analytics event. The area that goes into the event comes
        // from model.selectTabBar.
        areaTabBar.setOnSelectTabListener(position -> trackVideoTypeClick(position));
        refreshCameraGrid(cameraList);
    }

    @Override
    public void initView() {
        super.initView();
        emptyView = activity.findViewById(R.id.tHEmptyView_no_data);
        liveMainLayout = activity.findViewById(R.id.ll_live_main);
        calendarRecyclerView = activity.findViewById(R.id.rv_calender_title);
        calendarIconLayout = activity.findViewById(R.id.rl_calender_icon);
        calendarIconText = activity.findViewById(R.id.tv_calender_icon);
        areaTabBar = activity.findViewById(R.id.thTabBar_area_title);
        cameraGrid = activity.findViewById(R.id.gl_item);
        // 日历点击
        calendarIconLayout.setOnClickListener(calendarIconClickListener);
        // The back view closes the activity and reports the click.
        backView.setOnClickListener(v -> onPlayPauseClick(v));
    }


    @Override
    protected void initSubclassViews() {
        // The players are detached first so they can be re-added. Android's addView rejects a
        // child that still has a parent.
        removeVideoPlayer();
        // Both players share one params object and fill the container, stacked in the order they
        // are added.
        RelativeLayout.LayoutParams relativePamars = new RelativeLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        livePlayer.setLayoutParams(relativePamars);
        vodPlayer.setLayoutParams(relativePamars);
        videoContainer.addView(livePlayer);
        videoContainer.addView(vodPlayer);
    }

    @Override
    public void refreshCameraInfoList(List<VideoMonitorCameraInfo> cameraList) {
        refreshCameraGrid(cameraList);
    }

    @Override
    public void resumeData() {
        // Rebuilds the calendar, then the list, from what the model already holds, before playback
        // resumes.
        initCalendar(model.dateList, model.processItems);
        initList(model.noCamera, model.tabBarModels, model.cameraList);
        resumePlayback();
    }

    private void onCalendarDateSelected(long stamp, String dataStr) {
        // The model is re-initialised from the chosen day's timestamp before the "MM-dd" string is
        // looked up among the strip's dates. -1 means the day is not in the strip, so the user
        // sees a toast and the selection is unchanged.
        model.initCalendar(stamp);
        int index = model.getVideoMonitorDateSelectModel(dataStr);
        if (index == -1) {
            THToast.getInstance().showTHToast(activity, "不支持选择的日期");
        } else {
            selectDate(index, true);
        }
    }

    protected View.OnClickListener calendarIconClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A rapid second tap is only reported; no popup opens.
            if (FastClickUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BottomPopup customTopPopup = new BottomPopup();
            customTopPopup.setTitleText("请选择回放日期");
            customTopPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
            // The cross button dismisses the popup without changing the date.
            customTopPopup.setRightBtnClick(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    customTopPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            THCalendarView thCalendarView = new THCalendarView(activity);
            thCalendarView.setSelectedDate(model.getCurrentDateString());
            thCalendarView.setOnCalendarItemClickListener(new THCalendarView.OnCalendarItemClickListener() {
                @Override
                public void onCalendarItemClick(int index, boolean disable, int year, int month, int date,
                    String selectBackgroundColorHexText, String selectTextColorHexText) {
                    // Tapping a disabled day does nothing, and the popup stays open.
                    if (disable) {
                        return;
                    }
                    customTopPopup.dismiss();
                    // Month and day are zero-padded to two digits. For example, month 3 and day 7
                    // give "03-07", and the timestamp is parsed from year + "-03-07" as
                    // yyyy-MM-dd.
                    String selectDate = (month > 9 ? month : ("0" + month)) +
                        "-" + (date > 9 ? date : ("0" + date));
                    long selectTimeStamp = DateUtil.dateToStamp(year + "-" + selectDate, "yyyy-MM-dd");
                    onCalendarDateSelected(selectTimeStamp, selectDate);
                }
            });
            // Only days between the model's fallbackDate and fullDate are offered, and days after
            // today are disabled.
            thCalendarView.setCalendarRange(model.fallbackDate, model.fullDate);
            thCalendarView.setDisableTime(new THCalendarView.OnDisableTimeListener() {
                @Override
                public boolean onDisableTime(Calendar calendar) {
                    return isAfterToday(calendar);
                }
            });
            customTopPopup.setCustomView(thCalendarView);
            customTopPopup.show(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void trackVideoTypeClick(int position) {
        // model.selectTabBar(position) returns the shop camera whose areaCode and areaName go into
        // the event JSON.
        SensorBuryData.track("video_monitor",
            buildCameraEventJson("video_monitor_video_type_click", model.selectTabBar(position)));
    }

    // 点击某一个摄像头后打点
    @SensorsDataInstrumented
    private void onCameraClick(VideoMonitorCameraInfo videoMonitorCameraInfo, List<VideoMonitorCameraInfo> tempCameraInfos, View v) {
        SensorBuryData
            .track("video_monitor", buildVideoEventJson("video_monitor_video_click",
                videoMonitorCameraInfo.getDeviceCode(), videoMonitorCameraInfo.getDeviceName()));
        // A camera without a video id shows the "no video" error panel with the refresh button
        // hidden. Otherwise any earlier error panel is hidden.
        if (TextUtils.isEmpty(videoMonitorCameraInfo.getVideoId())) {
            videoErrorLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
            videoErrorView.setText("当前摄像头暂无视频");
        } else {
            videoErrorLayout.setVisibility(View.GONE);
        }
        // The current camera is stored before the grid is rebuilt, because the rebuild reads the
        // selection from the model to colour the tiles.
        model.setCurrentVideoMonitorCameraInfo(videoMonitorCameraInfo);
        refreshCameraGrid(tempCameraInfos);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint({"SetTextI18n"})
    private void refreshCameraGrid(List<VideoMonitorCameraInfo> cameraList) {
        // Clearing first keeps tiles from piling up on repeated refreshes. A null or empty list
        // leaves the grid empty.
        cameraGrid.removeAllViews();
        // 构建数据
        if (cameraList == null || cameraList.isEmpty()) {
            return;
        }
        // startPosition is the 1-based number of the last row. For example, 5 cameras give (5+1)/2
        // = 3, and 4 give 2.
        int startPosition = (cameraList.size() + 1) / 2;
        // Odd counts are rounded up to even, so 5 cameras loop over 6 cells and the sixth becomes
        // a blank filler.
        int maxCameraSize = cameraList.size() % 2 == 0 ? cameraList.size() : cameraList.size() + 1;
        int height = 0;
        for (int i = 0; i < maxCameraSize; i++) {
            VideoMonitorCameraInfo localCameraInfo = null;
            if (i < cameraList.size()) {
                localCameraInfo = cameraList.get(i);
            } else {
                localCameraInfo = new VideoMonitorCameraInfo();
            }
            try {
                // Height is worked out only for the left cell of each row. The right cell reuses
                // the value, so both tiles in a row match.
                if (i % 2 == 0) {
                    if (i < cameraList.size() - 1) {
                        VideoMonitorCameraInfo rightCameraInfo = cameraList.get(i + 1);
                        // Even when there are two tiles, a row uses 36dp only if both names have
                        // at most 9 characters, or neither exceeds 6 while the left tile has
                        // repair status 1. For example, "Hall" and a 10-character name with left
                        // status 0 pass the first test but fail the 9-character test, giving 56dp.
                        if (localCameraInfo.getDeviceName().length() <= 6 &&
                            rightCameraInfo.getDeviceName().length() <= 6
                            || localCameraInfo.getVideoUnavailableRepairStatus() != 1) {
                            if (localCameraInfo.getDeviceName().length() <= 9 &&
                                rightCameraInfo.getDeviceName().length() <= 9) {
                                height = DensityUtils2.dip2px(36);
                            } else {
                                height = DensityUtils2.dip2px(56);
                            }
                        } else {
                            // 有故障标签且名称超过6个字符，按照56高度
                            height = DensityUtils2.dip2px(56);
                        }
                    } else {
                        // For a lone last tile, 56dp is used when a name over 6 characters comes
                        // with repair status 1, or when the name is over 9 characters.
                        if (localCameraInfo.getDeviceName().length() > 6 &&
                            localCameraInfo.getVideoUnavailableRepairStatus() == 1) {
                            height = DensityUtils2.dip2px(56);
                        } else if (localCameraInfo.getDeviceName().length() > 9) {
                            height = DensityUtils2.dip2px(56);
                        } else {
                            height = DensityUtils2.dip2px(36);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a null device name, falls back to the 36dp height.
                height = DensityUtils2.dip2px(36);
            }
            View item = LayoutInflater.from(activity).inflate(R.layout.layout_select_video_divice, null, false);
            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            // Zero width with column weight 1 makes the two columns split the grid width equally.
            gridParams.width = 0;
            gridParams.height = height;
            gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridParams.bottomMargin = DensityUtils2.dip2px(10);
            // The left column gets the wide outer margin on its left and the right column on its
            // right, leaving an 8dp gap between them.
            if (i % 2 == 0) {
                gridParams.rightMargin = DensityUtils2.dip2px(4);
                gridParams.leftMargin = DensityUtils2.dip2px(16);
            } else {
                gridParams.rightMargin = DensityUtils2.dip2px(16);
                gridParams.leftMargin = DensityUtils2.dip2px(4);
            }
            // The filler cell is added but invisible, so it keeps its space and the last real tile
            // stays half width. It is always the final cell, so the method returns.
            if (cameraList.size() == i) {
                cameraGrid.addView(item, gridParams);
                item.setVisibility(View.INVISIBLE);
                return;
            }

            THTextView textName = item.findViewById(R.id.tv_name);
            THNewTagView tagView = item.findViewById(R.id.thNewTagView_fixing);
            // The repair tag shows only when the repair status is exactly 1.
            if (localCameraInfo.getVideoUnavailableRepairStatus() == 1) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            textName.setText(localCameraInfo.getDeviceName());
            // 选中用蓝色，未选中用灰色
            if (model.isSelectVideoMonitorCameraInfo(localCameraInfo)) {
                item.setBackgroundResource(R.drawable.business_monitor_raduis_blue);
                textName.setTextColor(Color.parseColor(colorScheme.blue500));
            } else {
                item.setBackgroundResource(R.drawable.business_monitor_raduis_gray);
                textName.setTextColor(Color.parseColor(colorScheme.gray700));
            }
            // Tiles in the last row get a 20dp bottom margin instead of 10. With 5 cameras that is
            // only index 4; with 4 cameras it is indices 2 and 3.
            if (startPosition == i / 2 + 1) {
                gridParams.bottomMargin = DensityUtils2.dip2px(20);
            }

            cameraGrid.addView(item, gridParams);
            // localCameraInfo is reassigned, so the lambda needs an effectively final copy to
            // capture this tile's camera.
            VideoMonitorCameraInfo tempCameraInfo = localCameraInfo;
            List<VideoMonitorCameraInfo> tempCameraInfos = cameraList;
            item.setOnClickListener(v -> onCameraClick(tempCameraInfo, tempCameraInfos, v));
        }
    }

    @SensorsDataInstrumented
    private void onPlayPauseClick(View view) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * If building the JSON throws for any reason, including a null shop camera, an empty
     * JSONObject is returned so tracking still receives an object.
     */
    protected JSONObject buildCameraEventJson(String videoEvent, VideoMonitorShopCamera currentShopCamera) {
        try {
            JSONObject json = new JSONObject();
            json.put("time", DateUtil.DateToString(new Date()));
            json.put("shopId", model.shopId);
            json.put("videoEvent", videoEvent);
            json.put("areaCode", currentShopCamera.getAreaCode());
            json.put("areaName", currentShopCamera.getAreaName());
            return json;
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    /**
     * Like buildCameraEventJson, but it records the device code and name instead of the area. Any
     * exception yields an empty JSONObject.
     */
    private JSONObject buildVideoEventJson(String videoEvent, String videoCode, String deviceName) {
        try {
            JSONObject object = new JSONObject();
            object.put("time", DateUtil.DateToString(new Date()));
            object.put("shopId", model.shopId);
            object.put("videoEvent", videoEvent);
            object.put("deviceCode", videoCode);
            object.put("deviceName", deviceName);
            return object;
        } catch (Exception e) {
        }
        return new JSONObject();
    }
}
