/*
 * Runs a camera's check screen: live video from the base activity above a list of check projects
 * loaded from the shop host. onCreate reads cameraId and shopId from the intent, builds the views,
 * then requests the check list, video info and device detail. Every successful list load replaces
 * checkProjectList and buttonStatus, and the adapter and start button are refreshed from them. The
 * start button either asks the server to reset the checks and then walks the fresh list, or walks
 * the current list directly. The walk submits local items one request at a time, then opens the
 * detail screen for the first remote item that has not passed. Item flags are changed in place on
 * the shared list objects and then the adapter is refreshed.
 */
package com.dortemex.android.business.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.adapter.CheckProjectAdapter;
import com.dortemex.android.business.monitor.detection.DetectionDetailActivity;
import com.dortemex.android.business.monitor.model.DeviceCheckAndResultModel;
import com.dortemex.android.business.monitor.model.DeviceCheckItemModel;
import com.dortemex.android.business.monitor.model.DeviceCheckProjectModel;
import com.dortemex.android.business.monitor.setting.MonitorSettingActivity;
import com.dortemex.android.business.monitor.widget.TitleBarHolder;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 摄像头检测列表
 */
@Route(path = "/monitor/checkList")
public class MonitorCheckActivity extends BaseMonitorActivity {


    /**
     * Taken from the "cameraId" intent extra and sent to the server as "deviceCode".
     */
    private String cameraId;
    /**
     * Taken from the "shopId" intent extra; when it is empty onCreate sends no requests.
     */
    private String shopId;

    private TextView locationView;
    private THTextView lastCheckTimeView;
    private TextView densityView;
    private TextView startCheckButton;
    private TextView onlineStatusView;
    private CheckProjectAdapter checkProjectAdapter;
    /**
     * Server button state from the latest list load. A value of "2" makes the start button reset
     * the checks; any other value, including null, makes it walk the items.
     */
    private String buttonStatus;
    /**
     * Latest project list from loadCheckList, null until the first successful load. The walk in
     * checkNextItem reads it, and it is passed whole to the detail screen.
     */
    private List<DeviceCheckProjectModel> checkProjectList;


    @Override
    public void getVideoStream() {
        // Requests the live stream for the videoInfoModel kept by the base class, after the base
        // step has run.
        super.getVideoStream();
        this.getLiveVideoStream(this.videoInfoModel);
    }


    @Override
    public void initVideoView() {
        super.initVideoView();
        // The status view is shown only when the device status is non-empty. "0" sets the text to
        // offline and "1" to online; any other value leaves the view showing its current text.
        if (null != monitorDetailModel) {
            if (!TextUtils.isEmpty(monitorDetailModel.getDeviceStatus())) {
                onlineStatusView.setVisibility(View.VISIBLE);
            } else {
                onlineStatusView.setVisibility(View.GONE);
            }
            if (TextUtils.equals(monitorDetailModel.getDeviceStatus(), "0")) {
                onlineStatusView.setText("离线");
            }
            if (TextUtils.equals(monitorDetailModel.getDeviceStatus(), "1")) {
                onlineStatusView.setText("在线");
            }
        }
    }


    /**
     * 判断是否视频正常播放
     *
     * @return true 播放
     */
    public boolean isVideoPlay() {
        // Gate for item clicks and the start button. States 0, 1 and 3 show a toast and return
        // false; every other value, for example 2, counts as playing.
        if (videoStatus == 0) {
            THToast.getInstance().showTHToast(this, "摄像头还未准备好,请稍等");
            return false;
        } else if (videoStatus == 1) {
            THToast.getInstance().showTHToast(this, "摄像头正在连接中,请稍等");
            return false;
        } else if (videoStatus == 3) {
            THToast.getInstance().showTHToast(this, "摄像头已离线，请检修设备或刷新视频");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar and initView must run before any request, because the response callbacks
        // write into the views they look up.
        setContentView(com.dortemex.android.business.monitor.R.layout.business_monitor_activity_monitor_check);
        initTitleBar();
        initData();
        initView();
        // A missing id stops setup after the views are built. The screen then stays empty, and
        // onResume will not load it either.
        if (TextUtils.isEmpty(cameraId)) {
            ToastUtil2.getInstance().showCenterToast(this, "请传入设备编号");
            return;
        }
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil2.getInstance().showCenterToast(this, "请传入门店编号");
            return;
        }
        loadCheckList(false);
        getVideoInfo(cameraId, shopId);
        getDetail(cameraId, shopId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(cameraId) || TextUtils.isEmpty(shopId)) {
            return;
        }
        // Reloads the list each time the screen returns to the foreground, for example after the
        // detail or settings screen, so results made there appear here.
        loadCheckList(false);
    }

    @Override
    public void updateDensity(int fps, int kbs) {
        super.updateDensity(fps, kbs);
        if (densityView != null) {
            densityView.setVisibility(View.VISIBLE);
            // Shown as frame rate times bit rate; for example fps 25 and kbs 512 display "25*512".
            densityView.setText(fps + "*" + kbs);
        }
    }

    @Override
    public void updateVideoShow(boolean isShow) {
        super.updateVideoShow(isShow);

    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras leave these fields null, which the empty checks in onCreate and onResume
        // catch.
        cameraId = intent.getStringExtra("cameraId");
        shopId = intent.getStringExtra("shopId");
    }

    private void initTitleBar() {
        View viewTitle = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(viewTitle);
        titleBarHolder.titleView.setText("摄像头检测");
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(this::onBackClick);
        titleBarHolder.actionTextView.setVisibility(View.VISIBLE);
        titleBarHolder.actionTextView.setText("设置");
        titleBarHolder.actionTextView.setOnClickListener(this::onSettingClick);
        setTitleBarColor(titleBarHolder.statusBarView, R.color.white100);
    }

    private void initView() {
        LinearLayout videoInfoLayout = this.findViewById(R.id.ll_video_info);
        LinearLayout videoProgressLayout = this.findViewById(R.id.ll_video_progress);
        this.livePlayer = this.findViewById(R.id.live_player);
        // Tapping the player shows or hides the info and progress overlays together.
        livePlayer.setOnClickListener(view -> toggleVideoInfo(videoInfoLayout, videoProgressLayout, view));
        this.initPlayerListener();
        this.lottieAnimationView = this.findViewById(R.id.lottie_animation_view);
        this.initLottieLoadingView();
        this.densityView = this.findViewById(R.id.tv_density);

        RecyclerView check_list = findViewById(R.id.rvCheckList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        check_list.setLayoutManager(layoutManager);
        // The adapter starts with no data and is filled by loadCheckList's success callback.
        checkProjectAdapter = new CheckProjectAdapter();
        check_list.setAdapter(checkProjectAdapter);
        checkProjectAdapter.setClickItemListener(this::onCheckItemClick);
        locationView = this.findViewById(R.id.tv_location);
        lastCheckTimeView = this.findViewById(R.id.tv_last_check_time);
        startCheckButton = this.findViewById(R.id.tvStartCheck);
        startCheckButton.setOnClickListener(this::onStartCheckClick);
        onlineStatusView = this.findViewById(R.id.tv_online);
    }

    @SensorsDataInstrumented
    private static void toggleVideoInfo(LinearLayout videoInfoLayout, LinearLayout videoProgressLayout, View view) {
        // Both layouts follow the info layout's current visibility, so they always end up in the
        // same state.
        if (videoInfoLayout.getVisibility() == View.VISIBLE) {
            videoInfoLayout.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.GONE);
        } else {
            videoInfoLayout.setVisibility(View.VISIBLE);
            videoProgressLayout.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The checks run in order: the video must be playing; status "0" items ignore taps; passed
     * local items (type "1", status "2") ignore taps. Failed local items are resubmitted on their
     * own, and every other item opens the detail screen.
     */
    private void onCheckItemClick(DeviceCheckProjectModel projectModel, DeviceCheckItemModel item) {
        if (!isVideoPlay()) {
            return;
        }
        if (TextUtils.equals(item.getCheckStatus(), "0")) {
            return;
        }
        if (TextUtils.equals(item.getLocalCheckType(), "1") &&
                TextUtils.equals(item.getCheckStatus(), "2")) {
            return;
        }
        if (TextUtils.equals(item.getLocalCheckType(), "1") &&
                TextUtils.equals(item.getCheckStatus(), "1")) {
            List<String> logInfo = new ArrayList<>();
            // density comes from the base class. It is sent as the only log line when non-empty;
            // otherwise an empty list is sent.
            if (!TextUtils.isEmpty(density)) {
                logInfo.add(density);
            }
            // nextItem false means only this item is submitted, and a negative result reloads the
            // list instead of continuing a walk.
            submitCheck(item, false, logInfo);
            return;
        }
        Intent intent = new Intent(this, DetectionDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("functionCode", item.getFunctionCode());
        intent.putExtra("deviceCode", cameraId);
        intent.putExtra("projectCode", projectModel.getProjectCode());
        intent.putExtra("deviceCheckProjectList", (Serializable) checkProjectList);
        startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStartCheckClick(View view) {
        // A repeat tap within 2000 ms on this button is ignored, but the click is still tracked.
        // Each path calls trackViewOnClick exactly once.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tvStartCheck, 2000L)) {
            if (!isVideoPlay()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The mapping is "0"→0, "1"→1, "2"→3, anything else→-1. Only 3 is tested, so every
            // status other than "2" runs checkNextItem.
            int type = -1;
            switch (this.buttonStatus == null ? "" : this.buttonStatus) {
                case "0":
                    type = 0;
                    break;
                case "1":
                    type = 1;
                    break;
                case "2":
                    type = 3;
                    break;
                default:
                    break;
            }

            if (type != 3) {
                checkNextItem();
            } else {
                resetCheck();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts shopId and deviceCode to the reset endpoint. A non-empty reply other than "false"
     * reloads the list with nextItem true, so the walk starts on the reset data. An empty or
     * "false" reply shows a retry toast.
     */
    private void resetCheck() {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("deviceCode", cameraId);
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(com.dortemex.android.business.monitor.R.string.business_monitor_device_reset_check))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        ToastUtil2.getInstance().showCenterToast(MonitorCheckActivity.this, msg);
                    }

                    @Override
                    public void success(String bean) {
                        if (!TextUtils.isEmpty(bean) && !TextUtils.equals(bean, "false")) {
                            loadCheckList(true);
                        } else {
                            ToastUtil2.getInstance().showCenterToast(MonitorCheckActivity.this, "重新检测失败,请重新操作!");
                        }
                    }
                })
                .build()
                .postBody();
    }

    /**
     * The first pass finds the first local (type "1") item not yet marked checked and not passed,
     * and submits it. A successful submit calls back into this method, so local items go one
     * request at a time. The second pass opens the detail screen for the first remote (type "2")
     * item not passed, and isCheck does not matter there. If neither pass finds an item, the list
     * is simply reloaded.
     */
    private void checkNextItem() {
        if (checkProjectList == null) {
            return;
        }
        //localCheckType 为 1 的项直接提交检测
        for (DeviceCheckProjectModel model : checkProjectList) {
            if (model == null || model.getCheckFunctionList() == null) {
                continue;
            }
            for (DeviceCheckItemModel item : model.getCheckFunctionList()) {
                if (item == null) {
                    // A null item ends the scan of that project's remaining items, and the scan
                    // moves on to the next project.
                    break;
                }
                if (!item.isCheck() && TextUtils.equals(item.getLocalCheckType(), "1") &&
                        !TextUtils.equals(item.getCheckStatus(), "2")) {
                    List<String> logInfo = new ArrayList<>();
                    if (!TextUtils.isEmpty(density)) {
                        logInfo.add(density);
                    }
                    submitCheck(item, true, logInfo);
                    return;
                }
            }
        }
        //localCheckType 为 2 的项跳转检测详情
        for (DeviceCheckProjectModel model : checkProjectList) {
            if (model == null || model.getCheckFunctionList() == null) {
                continue;
            }
            for (DeviceCheckItemModel item : model.getCheckFunctionList()) {
                if (item == null) {
                    break;
                }
                if (TextUtils.equals(item.getLocalCheckType(), "2") &&
                        !TextUtils.equals(item.getCheckStatus(), "2")) {
                    openDetectionDetail(model.getProjectCode(), item.getFunctionCode());
                    return;
                }
            }
        }
        loadCheckList(false);
    }

    private void submitCheck(DeviceCheckItemModel item, boolean nextItem, List<String> logInfo) {
        // Marks the row as in progress and redraws before the request, so the list shows the item
        // being checked while it waits.
        item.setCheckIngLocal(true);
        if (checkProjectAdapter != null) {
            checkProjectAdapter.notifyDataSetChanged();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", shopId);
        jsonObject.put("deviceCode", cameraId);
        jsonObject.put("functionCode", item.getFunctionCode());
        if (ObjectUtil.checkNotNull(logInfo)) {
            jsonObject.put("logInfo", logInfo);
        }
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(com.dortemex.android.business.monitor.R.string.business_monitor_check_submit))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        ToastUtil2.getInstance().showCenterToast(MonitorCheckActivity.this, msg);
                        // A failed request marks the item as checked with status "1". It does not
                        // call checkNextItem, so a walk stops here.
                        item.setCheckStatus("1");
                        item.setCheckIngLocal(false);
                        item.setCheck(true);
                        if (checkProjectAdapter != null) {
                            checkProjectAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void success(String bean) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(bean);
                            // optBoolean gives false when "result" is missing or is not a boolean,
                            // so such a reply counts as a failed check.
                            boolean result = jsonObject.optBoolean("result");

                            if (result) {
                                item.setCheckStatus("2");
                                item.setTips("");
                            } else {
                                item.setCheckStatus("1");
                                // In walk mode a failed check does not reload the list. The item
                                // is still marked checked below, so the next pass skips it and the
                                // walk goes on.
                                if (!nextItem) {
                                    loadCheckList(false);
                                }
                            }
                            item.setCheck(true);
                            item.setCheckIngLocal(false);
                            if (checkProjectAdapter != null) {
                                checkProjectAdapter.notifyDataSetChanged();
                            }
                            // Continues the walk only after this item's flags are set, so the
                            // first pass does not pick the same item again.
                            if (nextItem) {
                                checkNextItem();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is treated like a failed request and
                            // also ends any walk.
                            item.setCheckStatus("1");
                            item.setCheckIngLocal(false);
                            item.setCheck(true);
                            if (checkProjectAdapter != null) {
                                checkProjectAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        Intent intent = new Intent(this, MonitorSettingActivity.class);
        intent.putExtra("cameraId", cameraId);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * GETs the check list for shopId and deviceCode. A null body changes nothing, and a failure
     * only shows the server message. nextItem true starts a walk once the new list and button
     * state are stored.
     */
    private void loadCheckList(boolean nextItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("deviceCode", cameraId);
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(com.dortemex.android.business.monitor.R.string.business_monitor_device_check_list))
                .params(params)
                .response(new THHttpPlatFormResponse<DeviceCheckAndResultModel>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        ToastUtil2.getInstance().showCenterToast(MonitorCheckActivity.this, msg);
                    }

                    @Override
                    public void success(DeviceCheckAndResultModel bean) {
                        if (bean == null)
                            return;
                        // Both fields are replaced before checkNextItem can run, so the walk and
                        // the start button read this response.
                        buttonStatus = bean.getButtonStatus();
                        checkProjectList = bean.getDeviceCheckProjectList();
                        if (checkProjectAdapter != null) {
                            checkProjectAdapter.setNewData(bean.getDeviceCheckProjectList());
                        }
                        if (startCheckButton != null) {
                            startCheckButton.setVisibility(View.VISIBLE);
                            // The button label is the server's description, shown as given.
                            startCheckButton.setText(bean.getButtonStatusDesc());
                        }

                        // The last check time line is hidden when the server sends no time.
                        if (lastCheckTimeView != null && !TextUtils.isEmpty(bean.getLastCheckTime())) {
                            lastCheckTimeView.setText("上次检测时间 " + bean.getLastCheckTime());
                            lastCheckTimeView.setVisibility(View.VISIBLE);
                        } else {
                            lastCheckTimeView.setVisibility(View.GONE);
                        }
                        if (locationView != null) {
                            // Location is updated only when basic info is present; otherwise the
                            // previous text stays.
                            if (bean.getDeviceBasicInfo() != null) {
                                locationView.setText(bean.getDeviceBasicInfo().getLocation());
                            }
                        }
                        if (nextItem) {
                            checkNextItem();
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Uses the same extras as a tap on a remote item, including the whole current project list for
     * the detail screen.
     */
    private void openDetectionDetail(String projectCode, String functionCode) {
        Intent intent = new Intent(this, DetectionDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("functionCode", functionCode);
        intent.putExtra("deviceCode", cameraId);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("deviceCheckProjectList", (Serializable) checkProjectList);
        startActivity(intent);
    }
}
