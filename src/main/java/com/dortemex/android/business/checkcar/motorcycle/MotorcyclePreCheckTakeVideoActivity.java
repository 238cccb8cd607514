/*
 * Runs the video step of a two-wheel pre-check on the inherited capture flow. On start it may open
 * a guidance page, up to three times per account, with the count kept in MMKV. It also draws the
 * guide overlay and hides the guide entry while recording runs. After capture, firstOpen picks the
 * path: open a Flutter detail page and pass its boolean outcome back as this page's result, or
 * send the video data as a FlutterBoost event and finish. Back during recording asks first;
 * confirming stops recording, deletes the file on a pool thread, then finishes.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.idlefish.flutterboost.FlutterBoost;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcyclePhotoConfigModel;
import com.dortemex.android.business.checkcar.motorcycle.model.SimpleResourceModel;
import com.dortemex.android.business.checkcar.view.CustomClosedPathView;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadType;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包   名：  com.dortemex.android.business.checkcar.motorcycle
 * 描   述： 预检录制视频
 */
@Route(path = "/checkCar/preCheck/motorcycle/takeVideo")
public class MotorcyclePreCheckTakeVideoActivity extends MotorcycleBaseTakePhotoActivity {
    /**
     * A per-account counter stored under GUIDE_COUNT_PREFIX plus the account id caps automatic
     * guide openings at this number.
     */
    private static final int MAX_GUIDE_COUNT = 3; // 最大展示次数
    private static final String GUIDE_COUNT_PREFIX = "motor_video_guide_count_";

    @Autowired(name = "serviceId")
    protected String serviceId;

    @Autowired(name = "operateScene")
    protected String operateScene;

    /**
     * Event name for sendVideoToFlutter; a null or empty value is replaced there by a default.
     */
    @Autowired(name = "key")
    protected String key;

    /**
     * Decides in finishCapture between the detail page and the Flutter event.
     */
    @Autowired(name = "firstOpen")
    protected boolean firstOpen;

    private ILoginDispatch loginDispatch;
    /**
     * Held so onVideoRecorded can close a prompt that is still open when recording ends; cleared
     * on every dismissal path.
     */
    private THDialogBuilder exitDialog;

    @Override
    int getLayoutId() {
        return R.layout.business_check_car_motor_pre_check_take_video_activity;
    }

    @Override
    Intent buildResultIntent() {
        Intent intent = new Intent();
        // The video URL comes from the inherited abnormalImageUrl field. The same three values
        // also go to goToMotorDetail and sendVideoToFlutter.
        intent.putExtra("videoUrl", abnormalImageUrl);
        intent.putExtra("videoFirstImageUrl", videoFullUrl);
        intent.putExtra("videoSeconds", videoDuration);
        return intent;
    }

    @Override
    protected void initData() {
        RouterNavigator.inject(this);
        super.initData();
        pageType = 2;

        // A null result turns off the automatic guide, since showGuideIfNeeded returns at once.
        loginDispatch = THServiceManager.get(ILoginDispatch.class);

        showGuideIfNeeded();
    }

    private void showGuideIfNeeded() {
        if (loginDispatch == null) return;

        String accountId = "" + loginDispatch.getAccountId();
        if (ObjectUtil.checkNull(accountId)) return;

        // This local shadows the key field, so the Flutter event name is unaffected.
        String key = GUIDE_COUNT_PREFIX + accountId;
        int showCount = MmkvStore.getInt(this, key, 0);

        // Example: a stored 2 becomes 3, is saved and the guide opens; the next launch reads 3 and
        // skips. The count is saved before the delayed open, so it rises even if the page closes
        // within the 500 ms.
        if (showCount < MAX_GUIDE_COUNT) {
            showCount++;
            MmkvStore.setInt(this, key, showCount);
            postDelayed(this::openGuideAfterDelay, 500L);
        }
    }

    private void openGuideAfterDelay() {
        openCameraGuidance();
    }

    @Override
    protected void initView() {
        super.initView();
        exampleImageView.setVisibility(View.GONE);
        CustomClosedPathView closedPathView = new CustomClosedPathView(this);
        closedPathView.setPoints(guideLines, true);
        cameraContainer.addView(closedPathView);
        cameraContainer.setVisibility(View.VISIBLE);

        // The sample upload view and the example area both open the guidance page; only the
        // example-area click also calls onClickTrack.
        imageUploadView.setOnUploadClickListener(this::onUploadGuideClicked);
        exampleRootLayout.setOnClickListener(v -> {
            openCameraGuidance();

            onClickTrack("motor_precheck_camera_guide_click", "点击拍摄指导");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // updateView fills the hint and sample only when photoConfigModel is present.
        updateView();
    }

    @Override
    protected void finishCapture() {
        dismissLoading();
        trackMonitorTimings();
        // firstOpen chooses the detail page, which replies through onActivityResult. Otherwise the
        // data is sent as an event and the page closes itself.
        if (firstOpen) {
            goToMotorDetail();
        } else {
            sendVideoToFlutter();
        }
    }

    private void goToMotorDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("checkId", checkId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("operateScene", operateScene);
        bundle.putString("videoUrl", abnormalImageUrl);
        bundle.putString("videoFirstImageUrl", videoFullUrl);
        bundle.putInt("videoSeconds", videoDuration);
        bundle.putString("checkType", "wash");
        // Request code 7103 must match the check in onActivityResult. checkType is always "wash"
        // here.
        RouterNavigator.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/checkCar/preCheck/motorDetail", bundle, 7103);
    }

    @Override
    protected void onVideoRecorded(String videoPath) {
        // The prompt is only offered while recording, so it is closed once recording ends rather
        // than left asking about a finished take.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onVideoRecorded(videoPath);
        // 拍摄过程中隐藏拍摄指导按钮，成功后显示
        updateGuideVisibility();
    }

    @Override
    void initPageViews() {
        findViewById(R.id.tv_back_text).setOnClickListener(this::onBackClick);
        ((THTextView) findViewById(R.id.tv_title_text)).setText("预检视频");
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code finishes this page with RESULT_OK. "result" is true only for RESULT_OK
        // when the "ActivityResult" extra maps to something whose "data" entry is a Boolean true.
        // Example: {"data": true} gives true; {"data": "true"} gives false because a String fails
        // the instanceof check.
        if (requestCode == 7103) {
            boolean isSuccess = false;
            if (resultCode == Activity.RESULT_OK) {
                HashMap<String, Object> resultData = null;
                if (data != null && data.getExtras() != null) {
                    Object activityResult = data.getExtras().get("ActivityResult");
                    if (activityResult != null) {
                        // The fastjson round trip turns whatever object the extra holds into a
                        // HashMap so its "data" entry can be read.
                        resultData = JSON.parseObject(JSON.toJSONString(activityResult), HashMap.class);
                    }
                }
                Object object = resultData != null ? resultData.get("data") : null;
                if (ObjectUtil.checkNotNull(resultData) && ObjectUtil.checkNotNull(object) && object instanceof Boolean) {
                    isSuccess = (Boolean) object != null && (boolean) object;
                }
            }

            Intent intent = buildResultIntent();
            if (intent == null) {
                intent = new Intent();
            }
            // The caller receives the video values from buildResultIntent plus this boolean.
            intent.putExtra("result", isSuccess);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        confirmExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Outside recording, back finishes immediately with no prompt.
        if (isRecordingVideo()) {
            List<THDialogButtonModel> buttonModelList = new ArrayList<>();
            buttonModelList.add(new THDialogButtonModel("继续退出", this::onContinueExitClicked));
            buttonModelList.add(new THDialogButtonModel("继续拍摄", this::onContinueRecordClicked));

            exitDialog = new THDialogBuilder();
            // With cancel and outside touch both off, the prompt closes only through one of its
            // two buttons.
            exitDialog.setTitleText("确认返回吗？")
                    .setCancelable(false)
                    .setContentTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .setCanceledOnTouchOutside(false)
                    .setContentText("返回后已拍摄内容将清空")
                    .setButtonList(buttonModelList)
                    .show(this);
        } else {
            finishWithResult();
        }
    }

    private void onContinueExitClicked(THDialogContract dialog, THDialogButtonModel thDialogButtonModel) {
        if (isRecordingVideo() && cameraView != null) {
            // stopVideo is called only while video, not a picture, is being taken.
            // removeCallbacksAndMessages(null) then drops every pending task on the inherited
            // handler.
            if (!cameraView.isTakingPicture() && cameraView.isTakingVideo()) {
                cameraView.stopVideo();
                handler.removeCallbacksAndMessages(null);
            }
        }
        // The loading view stays up until the background deletion finishes.
        loading(false);
        // The file is deleted off the main thread. Dialog dismissal and finishing go back through
        // runOnUiThread because views must be touched on the UI thread.
        pendingTask = () -> {
            FileUtils2.deleteFile(videoFilePath);
            runOnUiThread(() -> {
                dismissLoading();
                dialog.dismiss();
                exitDialog = null;
                finishWithResult();
            });
        };
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void onContinueRecordClicked(THDialogContract dialog, THDialogButtonModel thDialogButtonModel) {
        dialog.dismiss();
        exitDialog = null;
    }

    private void updateView() {
        if (photoConfigModel != null) {
            hintText.setText(photoConfigModel.getSimpleResourceTitle());
            if (ObjectUtil.checkNotNull(photoConfigModel.getSimpleResources())) {
                // Only the first sample is shown; for a video sample its first-image URL is used
                // as the preview picture instead of the media URL.
                SimpleResourceModel sample = photoConfigModel.getSimpleResources().get(0);
                String url = "video".equals(sample.getMediaType()) ? sample.getVideoFirstImageUrl() : sample.getUrl();
                imageUploadView.setSamplePicture(url);
                imageUploadView.setVisibility(View.VISIBLE);
            } else {
                imageUploadView.setVisibility(View.GONE);
            }

            updateGuideVisibility();
        }
    }

    private void onUploadGuideClicked(View view, THUploadStatusType status, THUploadType type) {
        openCameraGuidance();

        onClickTrack("motor_precheck_camera_guide_click", "点击拍摄指导");
    }

    private void sendVideoToFlutter() {
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("videoUrl", abnormalImageUrl);
        resultData.put("videoFirstImageUrl", videoFullUrl);
        resultData.put("videoSeconds", videoDuration);

        if (ObjectUtil.checkNull(key)) {
            // Default event name used when the route supplied no key.
            key = "/checkcar/motorCycleCamera";
        }

        // The event is sent before the page closes, so the Flutter side gets the data even though
        // this page then ends.
        FlutterBoost.instance().sendEventToFlutter(key, resultData);

        finishTransparent();
    }

    private void openCameraGuidance() {
        Bundle bundle = new Bundle();
        // The flutterOpaque flag is set to false for the guidance page.
        bundle.putBoolean("flutterOpaque", false);
        bundle.putString("recId", recId);
        RouterNavigator.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/checkCar/preCheck/motorCamera/guidance", bundle);
    }

    private void updateGuideVisibility() {
        if (exampleLayout != null) {
            // The guide entry shows only when a config exists and no recording is running. Calls
            // from startVideoUi and onVideoRecorded keep it in step with recording state.
            if (photoConfigModel != null && !isRecordingVideo()) {
                exampleLayout.setVisibility(View.VISIBLE);
            } else {
                exampleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void startVideoUi() {
        // Runs after the base starts its recording UI, so isRecordingVideo can report the new
        // state and the guide is hidden.
        super.startVideoUi();
        updateGuideVisibility();
    }

    @Override
    public String getTrackPrefixName() {
        // Prefix for this page's tracking names; the photo page uses its own.
        return "两轮预检 - 拍摄视频 - ";
    }
}
