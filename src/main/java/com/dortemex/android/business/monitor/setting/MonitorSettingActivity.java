/*
 * Lets the user view and change the settings of one camera, identified by the "cameraId" and
 * "shopId" intent extras, and save them to the shop host. After onCreate, loadVideoDetail fills
 * the fields. It then calls requestCheckConfig, which shows or hides the motion detection and
 * electronic fence rows for the chosen location. Picking a location goes loadLocationList, then
 * refreshLocationViews, then loadLocationNos inside a bottom popup, and confirming stores area,
 * areaIndex and locationCode. Saving goes submitSetting, then an optional snapshot and upload,
 * then updateCameraInfo. Each request body reads these shared fields, not view text.
 */
package com.dortemex.android.business.monitor.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.activity.BaseMonitorActivity;
import com.dortemex.android.business.monitor.activity.MonitorCheckActivity;
import com.dortemex.android.business.monitor.setting.adapter.LeftAdapter;
import com.dortemex.android.business.monitor.setting.adapter.ProducerAdapter;
import com.dortemex.android.business.monitor.setting.adapter.RightAdapter;
import com.dortemex.android.business.monitor.setting.model.CameraProducerModel;
import com.dortemex.android.business.monitor.setting.model.LocationDetail;
import com.dortemex.android.business.monitor.setting.model.LocationListModel;
import com.dortemex.android.business.monitor.setting.model.LocationNoModel;
import com.dortemex.android.business.monitor.setting.model.MonitorDetailCheckConfigModel;
import com.dortemex.android.business.monitor.setting.model.MonitorDetailModel;
import com.dortemex.android.business.monitor.utils.SoftKeyBoardListener;
import com.dortemex.android.business.monitor.widget.TitleBarHolder;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the router under this path. Without both the cameraId and shopId extras,
 * onCreate binds no views and sends no request.
 */
@Route(path = "/monitor/setting")
public class MonitorSettingActivity extends BaseMonitorActivity {
    private TitleBarHolder titleBar;
    private LeftAdapter leftAdapter;
    private RecyclerView rightRecyclerView, leftRecyclerView;
    private TextView locationDescText;
    private LinearLayout locationRemindLayout,locationTipLayout,cameraManufacturerRemindLayout,electronicFenceTipLayout,
            motionDetectionTipLayout, otherLocationRemindLayout,cameraManufacturerLayout, motionDetectionLayout,
            electronicFenceLayout, locationLayout;
    private TextView locationTipText,monitorNoText, cameraManufacturerText,motionDetectionText,
            electronicFenceText,locationText,onlineStatusText,densityText;
    /**
     * Slot models for the location now shown in the popup's right list. Index i stands for slot
     * number i + 1. Rebuilt by loadLocationNos and read by onRightItemClick and
     * onLocationPopupConfirm.
     */
    private List<LocationNoModel> locationNoList;
    private BottomPopup locationPopup, producerPopup;
    /**
     * Index into locationListModel's list, not a location code. Set by selectLocation and
     * refreshLocationViews, and read when the location popup is confirmed.
     */
    private int selectedLocationIndex;
    /**
     * Code of the saved location. Compared with each LocationDetail's code to find the entry to
     * preselect when the popup opens.
     */
    private int locationCode;
    private String shopName;
    /**
     * areaIndex holds the 1-based slot number as a string, for example "3". It is sent with both
     * the check config request and the update request.
     */
    private String shopId,areaIndex;
    private String deviceCode;
    /**
     * Location name sent to the server. It is set from the detail response, from the location
     * popup, and also from any non-empty text typed into the other-location field.
     */
    private String area;
    /**
     * Drawn area strings returned by MonitorDetectionActivity or by the detail response. They are
     * passed through unchanged, never parsed.
     */
    private String aiRecogArea;
    private String detectArea;
    /**
     * Stay zero until updateDensity reports the video size. While either is zero, the detection
     * screens will not open.
     */
    private int videoWidth, videoHeight;
    private LocationListModel locationListModel;
    private LocationNoModel selectedLocationNo;
    /**
     * producer is the committed manufacturer that gets submitted. selectedProducer is only the
     * pending pick inside the popup, copied into producer on confirm.
     */
    private CameraProducerModel producer, selectedProducer;
    private SoftKeyBoardListener softKeyBoardHelper;
    private EditText otherLocationEdit;
    private View otherLocationRemindView;
    /**
     * Remote URL of the uploaded snapshot. It stays unset when saving skips the snapshot because
     * the player is not playing.
     */
    private String screenshotUrl;
    private MonitorDetailModel detailModel;


    /**
     * Builds the right-hand slot list for the location at position. Slots whose 1-based number is
     * already taken are disabled and drawn checked, and one free or stored slot is preselected.
     * Example: max "4", taken ["1","3"], no areaIndex gives four slots with indexes 0 and 2
     * disabled. Index 1 is then checked, the adapter gets selected position 2, and the list
     * scrolls to index 1.
     */
    private void loadLocationNos(int position) {
        if (locationListModel == null) {
            return;
        }
        if (locationListModel.getLocationList() == null || locationListModel.getLocationList().size() == 0) {
            return;
        }
        LocationDetail detail = locationListModel.getLocationList().get(position);
        RightAdapter adapter = new RightAdapter();
        int locationMax = 0;
        try {
            // max arrives as a string. A non-numeric value returns here, leaving the previous slot
            // list and adapter in place.
            locationMax = Integer.parseInt(detail.getMax());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        locationNoList = new ArrayList<>();
        for (int locationNo = 0; locationNo < locationMax; locationNo++) {
            LocationNoModel model = new LocationNoModel();
            model.setEnable(true);
            List<String> massageCodeExist = detail.getAlreadyExistNumbers();
            // Taken numbers are matched as decimal strings of the 1-based slot number. That is why
            // locationNo + 1 is converted before the contains check.
            if (massageCodeExist.contains(String.valueOf(locationNo + 1))) {
                model.setEnable(false);
                model.setChecked(true);
            }
            model.setNo(locationNo);
            model.setPosition(position);
            locationNoList.add(model);
        }
        int selectedNoPosition = 0;
        String areaIndex = detail.getAreaIndex();
        // With no stored slot, the first enabled slot is picked. The adapter's selected position
        // is 1-based (no + 1), while selectedNoPosition stays 0-based for scrolling. If every slot
        // is taken, nothing is checked and the list scrolls to the top.
        if (TextUtils.isEmpty(areaIndex)) {
            for (int no = 0; no < locationNoList.size(); no++) {
                boolean isEnable = locationNoList.get(no).isEnable();
                if (isEnable) {
                    adapter.setSelectedPosition(no + 1);
                    locationNoList.get(no).setChecked(true);
                    selectedNoPosition = no;
                    break;
                }
            }
        } else {
            // A stored areaIndex is 1-based. For example, "3" gives adapter position 3, a scroll
            // to index 2, and slot index 2 checked. If areaIndex is larger than the slot count,
            // the last slot is checked instead.
            int selectedPosition = Integer.parseInt(areaIndex);
            adapter.setSelectedPosition(selectedPosition);
            selectedNoPosition = 0;
            if (selectedPosition >= 1) {
                selectedNoPosition = Integer.parseInt(areaIndex) - 1;
            }
            if (Integer.parseInt(detail.getAreaIndex()) - 1 < locationNoList.size()) {
                locationNoList.get(Integer.parseInt(detail.getAreaIndex()) - 1).setChecked(true);
            } else {
                locationNoList.get(locationNoList.size() - 1).setChecked(true);
            }
        }
        adapter.setNewData(locationNoList);
        rightRecyclerView.setAdapter(adapter);
        int finalSelectedNoPosition = selectedNoPosition;
        rightRecyclerView.scrollToPosition(finalSelectedNoPosition);
        // The listener captures this detail and adapter, so a click writes its slot back into the
        // same LocationDetail that a later loadLocationNos reads.
        adapter.setOnItemClickListener(
                (baseQuickAdapter, view, position1) -> onRightItemClick(detail, adapter, baseQuickAdapter, view, position1));
    }

    /**
     * Only closes the popup. Slot clicks already written into the LocationDetail entries stay
     * there until the next loadLocationList replaces the model.
     */
    @SensorsDataInstrumented
    private void onLocationPopupCancel(View v) {
        locationPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Saves the checked free slot of the location shown in the popup. Every exit path reports the
     * click to the analytics helper before it returns.
     */
    @SensorsDataInstrumented
    private void onLocationPopupConfirm(View v) {
        locationPopup.dismiss();
        if (locationListModel.getLocationList() == null || locationListModel.getLocationList().size() == 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // selectedLocationIndex is set together with the right list by selectLocation or
        // refreshLocationViews, so this detail matches the slots now shown.
        LocationDetail detail = locationListModel.getLocationList().get(selectedLocationIndex);
        if (locationNoList == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        selectedLocationNo = null;
        // Only a slot that is both enabled and checked counts. Taken slots are drawn checked but
        // are never picked here.
        for (int no = 0; no < locationNoList.size(); no++) {
            boolean isEnable = locationNoList.get(no).isEnable();
            boolean isChecked = locationNoList.get(no).isChecked();
            if (isEnable && isChecked) {
                selectedLocationNo = locationNoList.get(no);
                break;
            }
        }
        // selectedLocationNo is reset before the loop, so when no slot qualifies nothing is saved.
        if (selectedLocationNo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // getNo is 0-based. For location name "A" and slot index 2, the label is "A-3" and
        // areaIndex becomes "3".
        int positionIndex = selectedLocationNo.getNo() + 1;
        String name = detail.getLocationName() + "-" + positionIndex;
        area = detail.getLocationName();
        areaIndex = String.valueOf(positionIndex);
        // The check config is re-queried for the new location, because it decides whether the
        // motion detection and fence rows are shown.
        requestCheckConfig(areaIndex, area);
        locationText.setText(name);
        locationRemindLayout.setVisibility(View.GONE);
        // Remembered so that the next loadLocationList opens the popup on this location.
        locationCode = detail.getLocationCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onLeftItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        selectLocation(position);
    }

    /**
     * Single choice among free slots. A click on a disabled slot is ignored, and only enabled
     * slots are unchecked, so taken slots keep their checked look. The chosen 1-based number is
     * written into the detail and into the adapter's selected position.
     */
    private void onRightItemClick(LocationDetail detail, RightAdapter adapter, BaseQuickAdapter quickAdapter,
                                  View view, int position) {
        LocationNoModel model = locationNoList.get(position);
        boolean isEnable = model.isEnable();
        if (!isEnable) {
            return;
        }
        for (int no = 0; no < locationNoList.size(); no++) {
            boolean slotEnabled = locationNoList.get(no).isEnable();
            if (slotEnabled) {
                locationNoList.get(no).setChecked(false);
            }
        }
        model.setChecked(true);
        detail.setAreaIndex(String.valueOf(position + 1));
        adapter.setSelectedPosition(position + 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Debounced to one open per 2000 ms. Each open fetches the location list again and builds a
     * new popup.
     */
    @SensorsDataInstrumented
    private void onLocationClick(View v) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_monitor_location, 2000L)) {
            loadLocationList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCameraManufacturerClick(View v) {
        // Uses the default interval of the debounce helper, since no interval is passed here.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_bmams_camera_manufacturer)) {
            loadProducerList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmSettingClick(View v) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tv_confirm_setting, 2000L)) {
            submitSetting();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Switches the popup to another location. The left adapter is marked by location code, not by
     * list index. The description text is updated only when the new location has one.
     */
    private void selectLocation(int position) {
        selectedLocationIndex = position;
        if (locationListModel == null) {
            return;
        }
        if (locationListModel.getLocationList() == null || locationListModel.getLocationList().size() == 0) {
            return;
        }
        LocationDetail detail = locationListModel.getLocationList().get(position);
        leftAdapter.setSelectedPosition(detail.getLocationCode());
        leftAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(detail.getLocationDesc())) {
            locationDescText.setVisibility(View.VISIBLE);
            locationDescText.setText(detail.getLocationDesc());
        }
        rightRecyclerView.setVisibility(View.VISIBLE);
        loadLocationNos(position);
    }

    /**
     * Writes the bitmap at full quality to a generated path under "other" and adds it to the
     * album. On IOException the error is only printed and the path is still returned, so the
     * caller goes on to upload it.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String path = FileUtils2.generatePath(this, "other", ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(path);) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            FileUtils2.insertIntoAlbum(this, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Checks only the required rows that are visible. A missing motion area, fence area or
     * manufacturer shows its tip, and any visible tip blocks the save, even one left from an
     * earlier attempt. The location is not checked here.
     */
    private void submitSetting() {
        if (motionDetectionLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(detectArea)) {
                motionDetectionTipLayout.setVisibility(View.VISIBLE);
            }
        }
        if (electronicFenceLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(aiRecogArea)) {
                electronicFenceTipLayout.setVisibility(View.VISIBLE);
            }
        }
        if (cameraManufacturerLayout.getVisibility() == View.VISIBLE) {
            if (ObjectUtil.checkNull(producer) || ObjectUtil.checkNull(producer.getProducerCode())) {
                cameraManufacturerRemindLayout.setVisibility(View.VISIBLE);
            }
        }
        if (motionDetectionTipLayout.getVisibility() == View.VISIBLE
                || electronicFenceTipLayout.getVisibility() == View.VISIBLE
                || cameraManufacturerRemindLayout.getVisibility() == View.VISIBLE) {
            Logger2.e("saveMonitorSetting", "保存摄像头设置失败！必填信息不完整！");
            return;
        }
        // A playing stream is snapshotted and uploaded first, and updateCameraInfo runs only after
        // the upload succeeds. Otherwise the settings are posted without a new screenshot URL.
        if (livePlayer.isPlaying()) {
            takeSnapshot();
        } else {
            updateCameraInfo();
        }
    }

    /**
     * Created once and kept for the activity. Hiding the keyboard re-queries the check config,
     * using area as last set by the other-location text watcher.
     */
    private void initSoftKeyBoardListener() {
        if (softKeyBoardHelper == null) {
            softKeyBoardHelper = new SoftKeyBoardListener(this);
        }
        softKeyBoardHelper.setOnSoftKeyBoardChangeListener(
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        Logger2.i("setSoftKeyBoardListener: 键盘监听弹起");
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        Logger2.i("setSoftKeyBoardListener: 键盘监听关闭");
                        requestCheckConfig(areaIndex, area);
                    }
                });
    }

    /**
     * Builds a new producer popup each time it is called. The current producer is pre-marked, and
     * taps only change selectedProducer and the highlighted code. Confirming without a chosen name
     * shows a toast and leaves the popup open.
     */
    private void showProducerPopup(List<CameraProducerModel> producers) {
        View root = LayoutInflater.from(getBaseContext())
                .inflate(R.layout.business_monitor_setting_producer_popup, null);
        RecyclerView producerRecyclerView = root.findViewById(R.id.rv_producer_list);
        producerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProducerAdapter producerAdapter = new ProducerAdapter(producers);
        if (ObjectUtil.checkNotNull(producer) && ObjectUtil.checkNotNull(producer.getProducerCode())) {
            producerAdapter.setSelectProducerCode(producer.getProducerCode());
            selectedProducer = producer;
        }
        producerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against adapter positions outside the list passed in.
                if (position >= 0 && position < producers.size()) {
                    selectedProducer = producers.get(position);
                    producerAdapter.setSelectProducerCode(selectedProducer.getProducerCode());
                    producerAdapter.notifyDataSetChanged();
                }
            }
        });
        producerRecyclerView.setAdapter(producerAdapter);

        producerPopup = new BottomPopup();
        producerPopup.setTitleText("摄像头厂商");
        producerPopup.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
        producerPopup.setLeftBtnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                producerPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        producerPopup.setRightBtnType(THBottomPopupRightBtnType.TEXT);
        producerPopup.setRightBtnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ObjectUtil.checkNotNull(selectedProducer)
                        && ObjectUtil.checkNotNull(selectedProducer.getProducerName())) {
                    // Only here does the pending pick become the value that submitSetting checks
                    // and updateCameraInfo sends.
                    producer = selectedProducer;
                    producerPopup.dismiss();
                    cameraManufacturerText.setText(producer.getProducerName());
                    cameraManufacturerRemindLayout.setVisibility(View.GONE);
                } else {
                    THToast.getInstance()
                            .showFailIconTHToast(MonitorSettingActivity.this, "请选择摄像头厂商");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        producerPopup.setCustomView(root);
        producerPopup.show(this);
    }

    /**
     * Thin visibility setters. requestCheckConfig uses the last two when the server reports which
     * detection modes apply.
     */
    private void setOtherLocationVisibility(int visibility) {
        otherLocationEdit.setVisibility(visibility);
    }

    private void setAiRecogAreaVisibility(int visibility) {
        electronicFenceLayout.setVisibility(visibility);
    }

    private void setMotionDetectionVisibility(int visibility) {
        motionDetectionLayout.setVisibility(visibility);
    }

    /**
     * Posts the current shared fields as a JSON body. activeStatus is always "1", and producerCode
     * is added only when a producer object exists. Only a true result shows the success toast and
     * reloads the detail to refresh the screen; a false or null result shows nothing.
     */
    private void updateCameraInfo() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("screenshot", screenshotUrl);
        requestBody.put("aiRecogArea", aiRecogArea);
        requestBody.put("detectArea", detectArea);
        requestBody.put("activeStatus", "1");
        requestBody.put("areaIndex", areaIndex);
        requestBody.put("area", area);
        requestBody.put("shopName", shopName);
        requestBody.put("shopId", shopId);
        requestBody.put("deviceCode", deviceCode);
        if (ObjectUtil.checkNotNull(producer)) {
            requestBody.put("producerCode", producer.getProducerCode());
        }
        THHttpPlatFormRequest.builder(this,
                MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_update_ca_info))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean){
                            ToastUtil2.getInstance().showShort(MonitorSettingActivity.this,"设置成功");
                            loadVideoDetail();
                        }
                    }

                    @Override
                    public void failed(int errorCode,
                                       String errorMessage, String errorDetail) {
                        ToastUtil2.getInstance()
                                .showShort(MonitorSettingActivity.this, errorMessage);
                    }
                }).loading(true).build().postBody(requestBody);
    }

    /**
     * Shows a loading dialog for the upload and closes it on either outcome. On success the
     * screenshot URL is built as default host plus path, then the settings are posted. On failure
     * the message is shown and nothing is posted.
     */
    private void uploadScreenshot(String path) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {

            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil2.getInstance().showShort(MonitorSettingActivity.this, message);
                Logger2.i("上传失败 , 失败原因" + message);
            }

            @Override
            public void success(UploadResultResponse data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    Logger2.i("上传返回结果 " + data.getPath());
                    screenshotUrl = data.getDefaultHost() + data.getPath();
                    updateCameraInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, UploadConfig.Type.IMG, false);
    }

    /**
     * The detail request and the base class's video info request are sent together, so their
     * responses may arrive in either order.
     */
    private void initData() {
        loadVideoDetail();
        getVideoInfo(deviceCode, shopId);
    }

    /**
     * The action text opens MonitorCheckActivity for this camera. loadVideoDetail later shows or
     * hides it based on device status and the updated flag.
     */
    private void initTitleBar() {
        View statusBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(statusBarView);
        titleBar.titleView.setText("摄像头设置");
        titleBar.backLayout.setVisibility(View.VISIBLE);
        titleBar.backLayout.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.actionTextView.setText("检测");
        titleBar.actionTextView.setOnClickListener(v -> {
            Intent intent = new Intent(this, MonitorCheckActivity.class);
            intent.putExtra("cameraId", deviceCode);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.white100);
    }

    private void initView() {
        monitorNoText = findViewById(R.id.tv_monitor_no);
        locationText = findViewById(R.id.tv_monitor_location);
        motionDetectionLayout = findViewById(R.id.ll_motion_detection);
        // Opens the motion detection editor only once the video size is known. Request code 0 is
        // matched in onActivityResult. videoRate is height over width, for example 1080 / 1920 =
        // 0.5625.
        motionDetectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean b = videoHeight > 0 & videoWidth > 0;
                if (b) {
                    Intent i = new Intent(MonitorSettingActivity.this, MonitorDetectionActivity.class);
                    i.putExtra("detectionType", 0);
                    i.putExtra("deviceCode", deviceCode);
                    i.putExtra("shopId", shopId);
                    i.putExtra("detectArea", detectArea);
                    i.putExtra("videoRate", (float) videoHeight / videoWidth);
                    startActivityForResult(i, 0);
                } else {
                    ToastUtil2.getInstance()
                            .showShort(MonitorSettingActivity.this, "视频加载中,请稍后重试");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        motionDetectionTipLayout = findViewById(R.id.ll_motion_detection_tip);
        motionDetectionText = findViewById(R.id.tv_motion_detection);
        electronicFenceLayout = findViewById(R.id.ll_electronic_fence);
        // Same as the motion row, but with detectionType 1 and request code 1. The current fence
        // area is passed under the "detectArea" key, while the result comes back under
        // "aiRecogArea".
        electronicFenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean b = videoHeight > 0 & videoWidth > 0;
                if (b) {
                    Intent i = new Intent(MonitorSettingActivity.this, MonitorDetectionActivity.class);
                    i.putExtra("detectionType", 1);
                    i.putExtra("deviceCode", deviceCode);
                    i.putExtra("shopId", shopId);
                    i.putExtra("detectArea", aiRecogArea);
                    i.putExtra("videoRate", (float) videoHeight / videoWidth);
                    startActivityForResult(i, 1);
                } else {
                    ToastUtil2.getInstance()
                            .showShort(MonitorSettingActivity.this, "视频加载中,请稍后重试");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        electronicFenceTipLayout = findViewById(R.id.ll_electronic_fence_tip);
        otherLocationEdit = findViewById(R.id.et_monitor_location_other);
        otherLocationRemindLayout = findViewById(R.id.ll_monitor_location_other_remind);
        otherLocationRemindView = findViewById(R.id.view_monitor_location_other_remind);
        otherLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String location = s.toString();
                if (!TextUtils.isEmpty(location)) {
                    otherLocationRemindLayout.setVisibility(View.GONE);
                    otherLocationRemindView.setVisibility(View.GONE);
                    area = location;
                }
            }
        });
        initSoftKeyBoardListener();
        electronicFenceText = findViewById(R.id.tv_electronic_fence);
        locationLayout = findViewById(R.id.ll_monitor_location);
        locationLayout.setOnClickListener(v -> onLocationClick(v));
        cameraManufacturerText = findViewById(R.id.tv_bmams_camera_manufacturer);
        cameraManufacturerLayout = findViewById(R.id.ll_bmams_camera_manufacturer);
        cameraManufacturerRemindLayout = findViewById(R.id.ll_bmams_camera_manufacturer_remind);
        cameraManufacturerLayout.setOnClickListener(v -> onCameraManufacturerClick(v));
        locationRemindLayout = findViewById(R.id.ll_monitor_location_remind);
        locationTipLayout = findViewById(R.id.ll_monitor_location_tip);
        locationTipText = findViewById(R.id.tv_monitor_location_tip);
        // livePlayer is a field of the base activity. submitSetting and takeSnapshot read it, so
        // it must be bound before any save.
        livePlayer = findViewById(R.id.live_player);
        onlineStatusText = findViewById(R.id.tv_online);
        densityText = findViewById(R.id.tv_density);
        TextView saveSettingButton = findViewById(R.id.tv_confirm_setting);
        saveSettingButton.setOnClickListener(v -> onConfirmSettingClick(v));
    }

    /**
     * Asks the server which detection modes apply to this location of the shop. It is skipped
     * while area is null. A non-null answer clears both tips and sets each row's visibility; a
     * null answer leaves the rows unchanged.
     */
    private void requestCheckConfig(String areaIndex, String area) {
        if (ObjectUtil.checkNull(area)) {
            return;
        }
        JSONObject requestBody = new JSONObject();
        requestBody.put("areaIndex", areaIndex);
        requestBody.put("area", area);
        requestBody.put("shopId", shopId);

        THHttpPlatFormRequest.builder(this,
                MonitorRoutes.getShopHost() + getResources().getString(
                        R.string.business_monitor_get_check_config_list)).loading(true)
                .response(new THHttpPlatFormResponse<MonitorDetailCheckConfigModel>() {
                    @Override
                    public void success(MonitorDetailCheckConfigModel monitorDetailCheckConfigModel) {
                        if (ObjectUtil.checkNotNull(monitorDetailCheckConfigModel)) {
                            motionDetectionTipLayout.setVisibility(View.GONE);
                            electronicFenceTipLayout.setVisibility(View.GONE);
                            if (monitorDetailCheckConfigModel.getEnableMoveDetect()) {
                                setMotionDetectionVisibility(View.VISIBLE);
                            } else {
                                setMotionDetectionVisibility(View.GONE);
                            }
                            if (monitorDetailCheckConfigModel.getEnableAiRecogArea()) {
                                setAiRecogAreaVisibility(View.VISIBLE);
                            } else {
                                setAiRecogAreaVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String errorDetail) {
                        THToast.getInstance().showFailIconTHToast(
                                MonitorSettingActivity.this, errorMessage);
                    }
                }).build().get(requestBody);
    }

    /**
     * Loads the saved camera settings and fills the screen, and it runs again after each
     * successful save. It refreshes the shared fields (area, areaIndex, producer, shopName,
     * detectArea, aiRecogArea, locationCode) that later requests send.
     */
    private void loadVideoDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this,
                MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_video_detail))
                .response(new THHttpPlatFormResponse<MonitorDetailModel>() {
                    @Override
                    public void success(MonitorDetailModel model) {
                        if (model != null) {
                            detailModel = model;
                            area = detailModel.getArea();
                            // The same producer object is reused, and its code and name are
                            // overwritten with the server values, even when those are empty.
                            if (ObjectUtil.checkNull(producer)) {
                                producer = new CameraProducerModel();
                            }
                            producer.setProducerCode(detailModel.getProducerCode());
                            producer.setProducerName(detailModel.getProducerName());
                            // An empty areaIndex from the server keeps the value already held, for
                            // example one chosen in the popup.
                            if (!TextUtils.isEmpty(detailModel.getAreaIndex())) {
                                areaIndex = detailModel.getAreaIndex();
                            }
                            // Sent before the rest of the screen is filled. Its response can later
                            // make rows visible that the branches below hide.
                            requestCheckConfig(areaIndex, area);
                            shopName = detailModel.getShopName();

                            if (!TextUtils.isEmpty(model.getDeviceStatus())) {
                                onlineStatusText.setVisibility(View.VISIBLE);
                            }
                            // Status "0" means offline and hides the check action. Status "1"
                            // shows it only when updated is "1". Any other status leaves the text
                            // and action as they were.
                            if (TextUtils.equals(model.getDeviceStatus(), "0")) {
                                onlineStatusText.setText("离线");
                                titleBar.actionTextView.setVisibility(View.GONE);
                            }
                            if (TextUtils.equals(model.getDeviceStatus(), "1")) {
                                onlineStatusText.setText("在线");
                                if (TextUtils.equals(model.getUpdated(), "1")) {
                                    titleBar.actionTextView.setVisibility(View.VISIBLE);
                                } else {
                                    titleBar.actionTextView.setVisibility(View.GONE);
                                }
                            }
                            monitorNoText.setText(deviceCode);
                            if (ObjectUtil.checkNotNull(producer) && ObjectUtil
                                    .checkNotNull(producer.getProducerName())) {
                                cameraManufacturerText.setText(producer.getProducerName());
                                cameraManufacturerRemindLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(model.getLocation())) {
                                locationText.setText(model.getLocation());
                                locationRemindLayout.setVisibility(View.GONE);
                            } else {
                                locationRemindLayout.setVisibility(View.VISIBLE);
                            }
                            // A saved area marks the row as drawn. Without one, the row and its
                            // tip are hidden until the check config response shows the row again.
                            if (!TextUtils.isEmpty(model.getDetectArea())) {
                                detectArea = model.getDetectArea();
                                motionDetectionLayout.setVisibility(View.VISIBLE);
                                motionDetectionText.setText("已圈定");
                            } else {
                                motionDetectionLayout.setVisibility(View.GONE);
                                motionDetectionTipLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(model.getAiRecogArea())) {
                                electronicFenceLayout.setVisibility(View.VISIBLE);
                                aiRecogArea = model.getAiRecogArea();
                                electronicFenceText.setText("已圈定");
                            } else {
                                electronicFenceLayout.setVisibility(View.GONE);
                                electronicFenceTipLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(model.getTips())) {
                                locationTipLayout.setVisibility(View.VISIBLE);
                                locationTipText.setText(model.getTips());
                            } else {
                                locationTipLayout.setVisibility(View.GONE);
                            }
                            locationCode = model.getLocationCode();
                            otherLocationEdit.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String errorDetail) {
                        ToastUtil2.getInstance()
                                .showShort(MonitorSettingActivity.this, errorMessage);
                    }
                }).loading(true).build().get(map);
    }


    /**
     * Sends no parameters. Any non-null list, even an empty one, opens the producer popup.
     */
    private void loadProducerList() {
        Map<String, Object> map = new HashMap<>();
        THHttpPlatFormRequest.builder(this,
                MonitorRoutes.getShopHost() + getResources().getString(
                        R.string.business_monitor_get_producer_list)).loading(true)
                .response(new THHttpPlatFormResponse<List<CameraProducerModel>>() {
                    @Override
                    public void success(List<CameraProducerModel> cameraProducerModels) {
                        if (ObjectUtil.checkNotNull(cameraProducerModels)) {
                            showProducerPopup(cameraProducerModels);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String errorDetail) {
                        THToast.getInstance().showFailIconTHToast(
                                MonitorSettingActivity.this, errorMessage);
                    }
                }).build().get();
    }


    /**
     * A storage permission is needed before the snapshot is saved. Once granted, the frame is
     * saved and then uploaded. If the user refuses, a toast is shown and the save stops there.
     */
    private void takeSnapshot() {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                livePlayer.snapshot(this::handleSnapshot);
            }

            private void handleSnapshot(Bitmap bitmap) {
                String bitmapPath = saveBitmapToFile(bitmap);
                uploadScreenshot(bitmapPath);
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                ToastUtil2.getInstance().showLong(MonitorSettingActivity.this, "请授予存储权限");
            }
        });
    }


    /**
     * Fetches the locations for this camera. The popup and its left and right lists are built
     * right after the request is issued, and the success handler fills those views and then shows
     * the popup.
     */
    private void loadLocationList() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this,
                MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_location_list))
                .response(new THHttpPlatFormResponse<LocationListModel>() {
                    @Override
                    public void success(LocationListModel listModel) {
                        if (listModel != null) {
                            // A second dialog covers the preparation of the list and is dismissed
                            // on every exit of this block.
                            LoadingDialog dialog = new LoadingDialog(MonitorSettingActivity.this);
                            dialog.show();
                            locationListModel = listModel;
                            if (locationListModel.getLocationList() == null
                                    || locationListModel.getLocationList().size() == 0) {
                                dialog.dismiss();
                                return;
                            }
                            // Presets a slot for each location. The saved location gets the
                            // current areaIndex, and every other location gets its first free
                            // 1-based number. For example, max 3 with taken ["1","2"] gives "3".
                            // If all slots are taken, that location's areaIndex is left as
                            // received.
                            for (int position = 0; position < locationListModel.getLocationList().size(); position++) {
                                LocationDetail detail = locationListModel.getLocationList().get(position);
                                boolean sameLocationCode = locationCode == detail.getLocationCode();
                                if (!sameLocationCode) {
                                    int locationMax = 0;
                                    try {
                                        locationMax = Integer.parseInt(detail.getMax());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                        return;
                                    }
                                    // preselect the first number not yet taken at this location
                                    for (int i = 0; i < locationMax; i++) {
                                        List<String> massageCodeExist = detail.getAlreadyExistNumbers();
                                        int currentPosition = i + 1;
                                        if (massageCodeExist.contains(String.valueOf(currentPosition))) {
                                            continue;
                                        } else {
                                            detail.setAreaIndex(String.valueOf(currentPosition));
                                            break;
                                        }
                                    }
                                } else {
                                    detail.setAreaIndex(areaIndex);
                                }
                            }
                            refreshLocationViews();
                            dialog.dismiss();
                            if (locationPopup != null) {
                                locationPopup.show(MonitorSettingActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errorMessage, String errorDetail) {
                        ToastUtil2.getInstance()
                                .showShort(MonitorSettingActivity.this, errorMessage);
                    }
                }).loading(true).build().get(map);
        locationPopup = new BottomPopup();
        locationPopup.setTitleText("摄像头位置");
        locationPopup.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
        locationPopup.setLeftBtnClick(v -> onLocationPopupCancel(v));
        locationPopup.setRightBtnType(THBottomPopupRightBtnType.TEXT);
        locationPopup.setRightBtnClick(v -> onLocationPopupConfirm(v));
        View root = LayoutInflater.from(this).inflate(R.layout.business_monitor_layout_monitor_setting, null);
        leftRecyclerView = root.findViewById(R.id.rv_left);
        locationDescText = root.findViewById(R.id.tv_location_desc);
        rightRecyclerView = root.findViewById(R.id.rv_right);
        locationPopup.setCustomView(root);
    }

    /**
     * Finds the list index of the saved location code. If none matches, selectedLocationIndex
     * keeps its earlier value, which starts at 0. A new left adapter is created on every refresh,
     * and then the slots of that location are loaded.
     */
    private void refreshLocationViews() {
        if (locationListModel == null) {
            return;
        }
        for (int index = 0; index < locationListModel.getLocationList().size(); index++) {
            LocationDetail detail = locationListModel.getLocationList().get(index);
            if (detail != null) {
                if (detail.getLocationCode() == locationCode) {
                    selectedLocationIndex = index;
                }
            }
        }

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new LeftAdapter();
        leftAdapter.setNewData(locationListModel.getLocationList());
        leftAdapter.setSelectedPosition(locationCode);

        LocationDetail currentSelectedDetail = locationListModel.getLocationList()
                .get(selectedLocationIndex);
        if (!TextUtils.isEmpty(currentSelectedDetail.getLocationDesc())) {
            locationDescText.setVisibility(View.VISIBLE);
            locationDescText.setText(currentSelectedDetail.getLocationDesc());
        }
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter.setOnItemClickListener(
                (baseQuickAdapter, view, position) -> onLeftItemClick(baseQuickAdapter, view, position));
        rightRecyclerView.setVisibility(View.VISIBLE);
        loadLocationNos(selectedLocationIndex);
    }

    /**
     * Starts the live stream with the videoInfoModel held by the base activity, after the base
     * step runs.
     */
    @Override
    public void getVideoStream() {
        super.getVideoStream();
        getLiveVideoStream(videoInfoModel);
    }

    /**
     * Takes the drawn areas back from MonitorDetectionActivity. Code 0 carries "detectArea" and
     * code 1 carries "aiRecogArea". A cleared area still hides the tip but empties the label, and
     * submitSetting shows the tip again if that row is visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 0:
                    detectArea = data.getStringExtra("detectArea");
                    motionDetectionTipLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(detectArea)) {
                        motionDetectionText.setText("已圈定");
                    } else {
                        motionDetectionText.setText("");
                    }
                    break;
                case 1:
                    aiRecogArea = data.getStringExtra("aiRecogArea");
                    electronicFenceTipLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(aiRecogArea)) {
                        electronicFenceText.setText("已圈定");
                    } else {
                        electronicFenceText.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The title bar is set up before the extras are checked, so back still works when cameraId or
     * shopId is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_monitor_activity_monitor_setting);
        initTitleBar();
        deviceCode = getIntent().getStringExtra("cameraId");
        shopId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(deviceCode)) {
            return;
        }
        initView();
        initData();
    }

    /**
     * Only drops the reference to the keyboard listener after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper = null;
        }
    }

    /**
     * Stores the video size that gates the detection editors and shows it as "width*height", for
     * example "1920*1080". densityText is null when onCreate returned before initView.
     */
    @Override
    public void updateDensity(int width, int height) {
        super.updateDensity(width, height);
        videoWidth = width;
        videoHeight = height;
        String density = width + "*" + height;
        if (densityText != null) {
            densityText.setVisibility(View.VISIBLE);
            densityText.setText(density);
        }
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    public void updateVideoShow(boolean isLive) {
        super.updateVideoShow(isLive);
    }
}
