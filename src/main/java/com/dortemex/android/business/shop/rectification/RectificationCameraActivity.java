/*
 * Runs a camera screen that records rectification evidence as photos or videos, uploads each
 * capture, and saves the full voucher list to the server after every change. On create it reads
 * the route params, queries the existing vouchers and shoot limits, and builds the controls for
 * one voucher type (1 for photos, 2 for videos). A photo is snapshotted, written to disk on a pool
 * thread, watermarked, compressed, added as a voucher, uploaded and saved. A video is recorded
 * with a one-second tick timer, then added, uploaded, given a first frame and saved. The upload
 * and save callbacks update the item in currentVoucher, operationInProgress blocks new captures,
 * and needRefresh is returned to the caller when the screen closes.
 */
package com.dortemex.android.business.shop.rectification;

import logging.Logger2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.rectification.adapter.RectifyVoucherAdapter;
import com.dortemex.android.business.shop.rectification.model.RectificationCameraParamModel;
import com.dortemex.android.business.shop.rectification.model.RectifyVoucherAndConfigModel;
import com.dortemex.android.business.shop.rectification.model.RectifyVoucherItemModel;
import com.dortemex.android.business.shop.widget.VideoRecordButton;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.upload.THUploadView;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadType;
import com.dortemex.android.lib.uikit.util.THUiKitThrottleClickUtils;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.image.compress.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Route params arrive as a JSON string in the autowired params field, and getTrackUrl returns this
 * same path.
 */
@Route(path = "/shop/rectifyTaskCamera")
public class RectificationCameraActivity extends TuhuShopBaseActivity {

    /**
     * Ensures only the first permission result reaches the base class; after that the camera view
     * stops requesting permissions itself.
     */
    private boolean permissionRequested = false;
    private CameraView cameraView;

    //布局
    private ConstraintLayout rootLayout;
    private LinearLayout backLayout;
    private LinearLayout exampleLayout;
    private QMUIRoundLinearLayout videoDurationLayout;
    private THTextView captureDurationText;
    private THTextView maxCaptureDurationText;
    private THTextView flashText;
    private ImageView takePhotoView;
    private ImageView takeVideoView;
    private VideoRecordButton stopVideoButton;
    private THButton submitButton;
    private RecyclerView voucherListView;

    private LoadingTextProgressDialog loadingDialog;

    /**
     * Holds the user's flash choice only; the camera flash stays OFF and is set to TORCH briefly
     * in takePicture, then back to OFF in onPictureTaken.
     */
    private boolean flashOn = false;
    /**
     * Measured in seconds; the server config overwrites the default of 300. Video max duration and
     * the stop button's progress animation use it in milliseconds, and the tick timer stops
     * rescheduling once it is reached.
     */
    private int maxCaptureDuration = 5 * 60;
    /**
     * Measured in seconds; server config overwrites it. A stop click is rejected while
     * elapsedSeconds is still below this value.
     */
    private int minCaptureDuration = 3;
    /**
     * Incremented once per tick while recording and reset to zero in resetRecordingState.
     */
    private int elapsedSeconds = 0;

    /**
     * Set by the start-video click and cleared in onVideoRecorded, so repeated start clicks during
     * a recording return early.
     */
    private boolean startingVideo = false;
    /**
     * Cleared in onStop so that a recording finishing while the screen is stopped gets deleted
     * instead of uploaded; set back to true when recording starts and when the recording state
     * resets.
     */
    private boolean canSaveVideo = true;

    /**
     * Busy flag shared by capture, upload, save, retry and delete. The photo and video start
     * handlers return while it is set, and each completion path clears it.
     */
    private boolean operationInProgress = false;

    /**
     * Becomes true after any successful save and is returned in the result intent when the user
     * backs out.
     */
    private boolean needRefresh = false;

    /**
     * Carries only the recording tick; removeCallbacksAndMessages(null) on stop or finish cancels
     * a pending tick.
     */
    private final Handler handler = new Handler();
    //参数
    @Autowired(name = "params")
    String params;

    /**
     * These three ids come from the route params and are written into every save and submit body;
     * the config query uses rectifyTaskId alone.
     */
    private String rectifyTaskId;
    private String taskCenterTaskId;
    private String rectifyListId;
    //模版
    private RectifyVoucherAndConfigModel voucherAndConfigModel;
    //页面title和示例图
    private String title;
    /**
     * Sample images from the route params: the first is shown in the sample view, and the example
     * area opens the whole list in the browser.
     */
    private List<String> resultImageList;
    //凭证类型
    private int voucherType = 1;

    // 凭证列表
    private List<RectifyVoucherItemModel> voucherList = new ArrayList<>();
    /**
     * Bound to voucherList, and rebound with setNewData whenever a voucher is added or the server
     * list replaces it.
     */
    private RectifyVoucherAdapter voucherAdapter;
    /**
     * Points at the voucher that the pending upload, save or retry belongs to. addVoucher sets it
     * for a new capture and the FAIL branch of handleVoucherClick sets it for a retry.
     */
    private RectifyVoucherItemModel currentVoucher = null;

    /**
     * 将当前凭证标记为上传失败，并刷新列表
     */
    private void markUploadFailed() {
        // Runs on the main thread from the upload failure callback; it ends the busy state without
        // saving.
        if (currentVoucher != null) {
            currentVoucher.setUploadStatusType(THUploadStatusType.FAIL);
        }
        if (voucherAdapter != null) {
            voucherAdapter.notifyDataSetChanged();
        }
        operationInProgress = false;
        hideLoadingOnUiThread();
    }

    /**
     * Holds the last watermark job handed to the pool so onDestroy can remove it if it has not
     * started.
     */
    private Runnable pendingSaveTask;

    /**
     * Each deletion runs on a worker thread. Its callback clears the matching path on whatever
     * currentVoucher is when the callback fires.
     */
    private void deleteLocalFiles() {
        if (currentVoucher != null) {
            if (!TextUtils.isEmpty(currentVoucher.getLocalMediaPath())) {
                FileUtils2.deleteFileInWorkerThread(currentVoucher.getLocalMediaPath(), deleted -> clearLocalMediaPath(deleted));
            }

            if (!TextUtils.isEmpty(currentVoucher.getLocalFirstFramePath())) {
                FileUtils2.deleteFileInWorkerThread(currentVoucher.getLocalFirstFramePath(), deleted -> clearLocalFirstFramePath(deleted));
            }
        }
    }

    /**
     * Clears the stored path after the deletion callback; the deleted flag is not consulted.
     */
    private void clearLocalFirstFramePath(Boolean deleted) {
        if (currentVoucher != null) {
            currentVoucher.setLocalFirstFramePath("");
        }
    }

    private void clearLocalMediaPath(Boolean deleted) {
        if (currentVoucher != null) {
            currentVoucher.setLocalMediaPath("");
        }

    }

    /**
     * 上传成功后写回云端返回的资源地址（视频时补齐首帧和时长），再保存任务
     */
    private void onUploadSuccess(UploadResultResponse response) {
        // Voucher fields are written only when the response has a URL. The save below runs either
        // way, and copyVouchersForSave drops any item still lacking a URL.
        if (response != null && !TextUtils.isEmpty(response.getUrl())) {
            if (currentVoucher != null) {
                currentVoucher.setRectifyVoucherUrl(response.getUrl());
                if (voucherType == 2) {
                    // Host and frame path are joined as-is with no separator inserted between
                    // them.
                    String firstFrameUrl = response.getDefaultHost() + response.getFrame();
                    // The duration is stored as text, or as an empty string when the response has
                    // none.
                    String videoDuration = ObjectUtil.checkNotNull(response.getDuration()) ? response.getDuration().toString() : "";
                    currentVoucher.setFirstFrameUrl(firstFrameUrl);
                    currentVoucher.setRectifyVoucherVideoDuration(videoDuration);
                    // Extracts and writes the first frame synchronously on the UI thread. It
                    // records the frame path, or the video path if extraction fails, so the later
                    // cleanup can delete the frame file.
                    currentVoucher.setLocalFirstFramePath(generateFrameImagePath(currentVoucher.getLocalMediaPath()));
                }
            }
        }

        // This save is not silent, so the dialog moves to 99 before the request and to 100 on
        // success.
        saveRectifyTask(false, false, voucherList, this::onSaveFinished);
    }

    /*
     * 保存任务结束后统一处理：
     * 1. 根据保存结果改上传状态为成功或失败
     * 2. 刷新列表
     * 3. 解除loading状态
     * 4. 删除本地文件防止积文件
     */
    private void onSaveFinished(Boolean saved) {
        if (currentVoucher != null) {
            currentVoucher.setUploadStatusType(saved ? THUploadStatusType.SUCCESS : THUploadStatusType.FAIL);


        }
        if (voucherAdapter != null) {
            voucherAdapter.notifyDataSetChanged();
        }
        operationInProgress = false;
        hideLoadingOnUiThread();
        // Local media and frame files are removed 500 ms later whether the save succeeded or
        // failed.
        postDelayed(this::deleteLocalFiles, 500L);
    }

    /**
     * 删除凭证的网络回调
     */
    private void onDeleteFinished(int index, Boolean saved) {
        // The index refers to voucherList as it was when the delete started. voucherList is
        // changed only after the server accepts the shortened list, so a failed delete leaves it
        // intact.
        if (saved) {
            voucherList.remove(index);
            if (voucherAdapter != null) {
                voucherAdapter.notifyDataSetChanged();
            }
            updateListVisibility();
            onClickTrack("rectify_task_delete", "删除凭证 - 删除成功");
        } else {
            onClickTrack("rectify_task_delete", "删除凭证 - 删除失败");
        }
        operationInProgress = false;
    }

    /**
     * 删除选中凭证并且保存
     */
    private void deleteVoucherAt(int index) {
        onClickTrack("rectify_task_delete", "删除凭证 - 开始删除");
        // The new list skips the entry at index. For example, deleting index 1 from [A, B, C]
        // saves [A, C], and voucherList itself is left unchanged until success.
        List<RectifyVoucherItemModel> afterList = new ArrayList<>();
        for (int i = 0; i < voucherList.size(); i++) {
            if (i != index) {
                afterList.add(voucherList.get(i));
            }
        }
        // The save is silent and flagged as a delete, so no progress dialog appears and a
        // rejection shows the delete-failure toast.
        saveRectifyTask(true, true, afterList, saved -> onDeleteFinished(index, saved));
    }

    private void initCamera() {
        cameraView = findViewById(R.id.cv_asrc_camera);
        // Binding the camera view to the activity lifecycle lets the library open and close the
        // camera with the screen.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);

            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture result that arrives while a video is recording is logged and dropped
                // without saving.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }

                // Turns off the torch that takePicture lit before the snapshot.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                // 开始上传，显示1%进度
                showProgress(1);
                savePicture(result.getData());
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                // 开始上传，显示1%进度
                showProgress(1);
                onVideoRecorded(result.getFile().getAbsolutePath());
            }
        });
    }

    private void initSampleView() {
        THTextView hintContent = findViewById(R.id.tv_asrc_hint_content);
        THUploadView uvSampleView = findViewById(R.id.uv_asrc_example_image);
        uvSampleView.setUploadTagColorType(THTagColorType.RED);
        uvSampleView.setUploadTagType(THTagType.DARK);
        hintContent.setText(title);
        // 有示例图时显示
        uvSampleView.setVisibility(ObjectUtil.checkNotNull(resultImageList) ? View.VISIBLE : View.GONE);
        uvSampleView.setSamplePicture(ObjectUtil.checkNotNull(resultImageList) ? resultImageList.get(0) : "");
    }

    private void initVoucherList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vouchers scroll in a single horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voucherListView.setLayoutManager(manager);
        voucherAdapter = new RectifyVoucherAdapter();
        voucherListView.setAdapter(voucherAdapter);
        // The adapter receives the voucherList instance, so notifyDataSetChanged reflects in-place
        // status changes on its items.
        voucherAdapter.setNewData(voucherList);
        voucherAdapter.setOnItemChildClickListener(this::onItemChildClick);
        voucherAdapter.setOnRectifyVoucherItemClickListener(this::onRectifyVoucherItemClick);
    }

    /**
     * 删除文件按钮点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stays busy until onDeleteFinished clears the flag after the save callback.
        operationInProgress = true;
        runIfNotRecording(() -> {
            deleteVoucherAt(position);
        });
    }

    /**
     * 重试保存
     */
    private void onRetrySaveFinished(Boolean saved) {
        // Unlike onSaveFinished, this retry path leaves the local files in place.
        operationInProgress = false;
        hideLoadingOnUiThread();
        if (currentVoucher != null) {
            currentVoucher.setUploadStatusType(saved ? THUploadStatusType.SUCCESS : THUploadStatusType.FAIL);
        }
        if (voucherAdapter != null) {
            voucherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据凭证状态执行不同逻辑：
     * 失败时执行重新上传
     * 非失败时打开大图预览，并带上可预览资源列表
     */
    private void handleVoucherClick(THUploadStatusType statusType, RectifyVoucherItemModel item, int position) {
        // A FAIL item is retried, and any other status opens the preview. currentVoucher is
        // repointed at the tapped item so that the upload and save callbacks update it.
        switch (statusType) {
            case FAIL:
                operationInProgress = true;
                showProgress(1);
                currentVoucher = item;
                item.setUploadStatusType(THUploadStatusType.LOADING);
                if (voucherAdapter != null) {
                    voucherAdapter.notifyDataSetChanged();
                }
                // A local file still present means the upload failed, so the file is sent again
                // starting at 10 percent. Without one, only the save failed, and the whole list is
                // saved again starting at 50 percent.
                if (ObjectUtil.checkNotNull(currentVoucher.getLocalMediaPath())) {
                    onClickTrack("rectify_task_re_operate", "上传失败，重新上传");
                    showProgress(10);
                    uploadFile(currentVoucher.getLocalMediaPath());
                    return;
                }
                onClickTrack("rectify_task_re_operate", "保存失败，重新保存");
                // 没有本地路径时走保存链路，绝大部分是保存失败了
                showProgress(50);
                saveRectifyTask(false, false, voucherList, this::onRetrySaveFinished);
                break;
            default:
                // Only items that have a URL are previewed. previewIndex is the tapped item's
                // position among them: with [A url, B none, C url], tapping C gives index 1.
                ArrayList<String> resultImageList = new ArrayList<>();
                int previewIndex = 0;
                for (RectifyVoucherItemModel itemModel : voucherAdapter.getData()) {
                    if (ObjectUtil.checkNotNull(itemModel.getRectifyVoucherUrl())) {
                        if (itemModel == item) {
                            previewIndex = resultImageList.size();
                        }
                        resultImageList.add(itemModel.getRectifyVoucherUrl());
                    }
                }
                onClickTrack("rectify_task_go_browser", "已拍摄凭证 - 查看预览");
                openImageBrowser(resultImageList, previewIndex);
                break;
        }
    }

    /**
     * 列表点击事件
     */
    private void onRectifyVoucherItemClick(View view, int position, RectifyVoucherItemModel item, THUploadStatusType statusType, THUploadType uploadType) {
        runIfNotRecording(() -> {
            handleVoucherClick(statusType, item, position);
        });
    }

    private void onBackClick(View view) {
        runIfNotRecording(() -> {
            finishWithIntent(needRefresh);
        });
    }

    /**
     * The bundle keys currentIndex and urlList are read by the browser route. The list is copied
     * into an ArrayList because putStringArrayList requires one.
     */
    private void openImageBrowser(List<String> imageList, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentIndex", index);
        bundle.putStringArrayList("urlList", new ArrayList<>(imageList));
        RouterNavigator.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/checkCar/construction/newImageBrowser", bundle);
    }

    /**
     * 开始录制
     */
    private void onTakeVideoClick(View view) {
        // An already-starting video or any busy operation blocks the start, then fast double
        // clicks are filtered. Ten vouchers are the cap, counting uploaded, loading and failed
        // items alike.
        if (startingVideo || operationInProgress) {
            return;
        }
        // 防止快速点击
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        // 限制的张数
        if (ObjectUtil.checkNotNull(voucherList) && voucherList.size() >= 10) {
            showToast("最多上传10张凭证");
            return;
        }
        onClickTrack("rectify_task_record_video", "开始拍摄视频");
        // startingVideo is cleared in onVideoRecorded, which runs when the camera reports the
        // finished video.
        startingVideo = true;
        startVideoRecording();
    }

    /**
     * 停止录制
     */
    private void onStopVideoClick(View view) {
        // The click is ignored unless a video is recording and no picture is being taken.
        if (cameraView == null || cameraView.isTakingPicture()
            || !cameraView.isTakingVideo()) {
            return;
        }
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        onClickTrack("rectify_task_stop_video", "停止拍摄视频");
        // With a minimum of 3 and only 2 seconds elapsed, the toast shows the minimum and
        // recording continues.
        if (elapsedSeconds < minCaptureDuration) {
            showToast(String.format(this.getString(R.string.business_shop_rectification_camera_minimum_capture_duration), minCaptureDuration + ""));
            return;
        }

        stopVideoButton.setVisibility(View.GONE);
        stopVideoButton.stopProgressAnimation();
        stopVideoButton.resetProgress();
        takeVideoView.setVisibility(View.VISIBLE);
        // stopVideo leads to onVideoTaken, which performs the full reset and the upload. Pending
        // ticks are cleared right after so the counter stops.
        cameraView.stopVideo();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击闪光灯
     */
    private void onFlashClick(View view) {
        onClickTrack("click_flash", "");
        // The flash toggle works only in photo mode; video mode hides this control.
        if (voucherType == 1) {
            toggleFlash();
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindListener() {
        if (takePhotoView != null) {
            takePhotoView.setOnClickListener(new THUiKitThrottleClickUtils.DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The ten-item limit is checked before the busy flag, so the limit toast can
                    // appear during another operation.
                    if (ObjectUtil.checkNotNull(voucherList) && voucherList.size() >= 10) {
                        showToast("最多上传10张凭证");
                        return;
                    }
                    onClickTrack("rectify_task_take_photo", "拍照");
                    if (operationInProgress) {
                        return;
                    }
                    // Becomes busy before capture; completion or failure further down the photo
                    // chain clears the flag.
                    operationInProgress = true;
                    takePicture();
                }
            });
        }

        if (takeVideoView != null) {
            takeVideoView.setOnClickListener(this::onTakeVideoClick);
        }
        if (stopVideoButton != null) {
            stopVideoButton.setOnClickListener(this::onStopVideoClick);
        }
        if (flashText != null) {
            flashText.setOnClickListener(this::onFlashClick);
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new THUiKitThrottleClickUtils.DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    runIfNotRecording(() -> {
                        showSubmitConfirm();
                    });

                }

                /**
                 * 开始提交，弹窗确认
                 */
                private void showSubmitConfirm() {
                    // The copy holds only vouchers with a URL, so items still uploading or failed
                    // are left out of the submission. An empty copy shows a toast that names photo
                    // or video by voucherType.
                    final List<RectifyVoucherItemModel> voucherListCopy =
                        copyVouchersForSave(voucherList);
                    if (ObjectUtil.checkNull(voucherListCopy)) {
                        String tips = "请拍摄整改后的" + (voucherType == 2 ? "视频" : "照片") + "再提交";
                        showToast(tips);
                        return;
                    }
                    List<THDialogButtonModel> buttonList = new ArrayList<>();
                    buttonList.add(new THDialogButtonModel("取消", (dialog, model) -> dialog.dismiss()));
                    // Confirming submits the copy taken when the dialog opened, not the live list.
                    buttonList.add(new THDialogButtonModel("确认提交", (dialog, model) -> {
                        dialog.dismiss();
                        submitRectifyTask(voucherListCopy);
                    }));
                    // Title and description for the dialog come from the config fetched in
                    // requestVoucherAndConfig.
                    new THDialogBuilder()
                        .setTitleText(voucherAndConfigModel.getRectifySubmitTitle())
                        .setContentText(voucherAndConfigModel.getRectifySubmitDescription())
                        .setContentTextGravity(Gravity.CENTER)
                        .setButtonList(buttonList)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show(RectificationCameraActivity.this);
                }
            });
        }
        // 图片示例
        if (exampleLayout != null) {
            exampleLayout.setOnClickListener(new THUiKitThrottleClickUtils.DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    runIfNotRecording(() -> {
                        openBrowserWithResults();
                    });

                }

                private void openBrowserWithResults() {
                    // The sample image list from the route params always opens at its first image.
                    openImageBrowser(resultImageList, 0);
                    onClickTrack("rectify_task_tip_click", title);
                }
            });
        }
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // Back is refused while a video records; otherwise the activity closes and returns
        // needRefresh.
        runIfNotRecording(() -> {
            finishWithIntent(needRefresh);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_rectification_camera);

        // initData must come first, because the request reads rectifyTaskId and initView chooses
        // controls by voucherType.
        initData();
        requestVoucherAndConfig();
        initView();

        NavigationBarUtils.fitNavigationBarColor(RectificationCameraActivity.this,R.color.dark_black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running at destroy is stopped.
        if (cameraView != null && cameraView.isTakingVideo()) {
            cameraView.stopVideo();
        }
        // Removes the watermark job from the pool if it is still queued.
        ThreadPoolManager.getInstance().remove(pendingSaveTask);
        pendingSaveTask = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Later permission results are swallowed once the first one has been handled.
        if (!permissionRequested) {
            cameraView.setRequestPermissions(false);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            permissionRequested = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A video that finishes after this point is discarded in onVideoRecorded.
        canSaveVideo = false;
    }

    @Override
    protected void permissionDenied(int requestCode, String[] perms) {
        super.permissionDenied(requestCode, perms);
        // Without camera permission the screen closes and asks for no refresh.
        finishWithIntent(false);
    }

    /**
     * 查询整改凭证列表以及配置
     */
    private void requestVoucherAndConfig() {
        // Only rectifyTaskId is sent, and the response carries both the saved vouchers and the
        // shoot configuration.
        Map<String, String> params = new HashMap<>();
        params.put("rectifyTaskId", rectifyTaskId);
        String url = BaseConstants.getShopGateWayHost() + this.getResources().getString(R.string.business_shop_rectify_task_query_rectify_voucher_and_config);
        THHttpPlatFormRequest.builder(this, url)
            .params(params)
            .response(new THHttpPlatFormResponse<RectifyVoucherAndConfigModel>() {
                @Override
                public void success(RectifyVoucherAndConfigModel rectifyVoucherAndConfigModel) {
                    if (rectifyVoucherAndConfigModel != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                        // The server's shoot limits replace the defaults before any recording can
                        // start.
                        minCaptureDuration = rectifyVoucherAndConfigModel.getMinShootTime();
                        maxCaptureDuration = rectifyVoucherAndConfigModel.getMaxShootTime();
                        voucherAndConfigModel = rectifyVoucherAndConfigModel;
                        // voucherList is replaced by the server list, or by an empty list, and the
                        // adapter is rebound to the new instance.
                        voucherList = ObjectUtil.checkNotNull(voucherAndConfigModel.getRectifyVoucherList()) ? voucherAndConfigModel.getRectifyVoucherList() : new ArrayList<RectifyVoucherItemModel>();
                        if (voucherAdapter != null) {
                            voucherAdapter.setNewData(voucherList);
                        }
                        updateListVisibility();
                        // Shows the limit in words; for example, a maximum of 90 becomes one
                        // minute thirty seconds (see formatMaxDuration).
                        maxCaptureDurationText.setText("(" + "最多" + formatMaxDuration() + ")");
                    } else {
                        // A null body is treated as fatal: the screen closes and the missing data
                        // is reported to usability tracking when that service is registered.
                        showToast("接口异常，请重试！");
                        finishWithIntent(false);
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "查询整改凭证以及整改拍摄配置 - 数据缺失");
                        }
                    }
                }

                @Override
                public void failed(int code, String message, String detailMessage) {
                    showToast(message);
                    finishWithIntent(false);
                }
            })
            .build()
            .postBody();
    }

    /**
     * 提交任务
     */
    private void submitRectifyTask(List<RectifyVoucherItemModel> rectifyVoucherList) {
        // The caller passes the already filtered copy, so only uploaded vouchers are submitted.
        JSONObject body = new JSONObject();
        body.put("rectifyTaskId", rectifyTaskId);
        body.put("taskCenterTaskId", taskCenterTaskId);
        body.put("rectifyListId", rectifyListId);
        body.put("rectifyVoucherList", rectifyVoucherList);
        String url = BaseConstants.getShopGateWayHost() + this.getResources().getString(R.string.business_shop_rectify_task_submit_rectify_task);
        THHttpPlatFormRequest.builder(this, url)
            .response(new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void success(Boolean submitted) {
                    // Only a non-null true counts as submitted, and it closes the screen with
                    // refresh requested. On false or failure the screen stays open.
                    if (submitted != null && submitted) {
                        showToast("提交成功");
                        finishWithIntent(true);
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void failed(int code, String message, String detailMessage) {
                    showToast(message);
                }
            })
            .build()
            .postBody(body);

    }

    /**
     * 保存任务
     * isSilent 为 true 时不显示上传进度
     */
    private void saveRectifyTask(boolean isSilent, boolean isDelete, List<RectifyVoucherItemModel> rectifyVoucherList, IDispatchOneResultCallback<Boolean> callback) {
        // The body carries a filtered copy, so vouchers without a URL are never saved.
        JSONObject body = new JSONObject();
        body.put("rectifyTaskId", rectifyTaskId);
        body.put("taskCenterTaskId", taskCenterTaskId);
        body.put("rectifyListId", rectifyListId);
        body.put("rectifyVoucherList", copyVouchersForSave(rectifyVoucherList));
        // Non-silent saves push the dialog to 99 before the request; isSilent is also passed to
        // the request builder's loading option.
        if (!isSilent) {
            showProgress(99);
        }
        String url = BaseConstants.getShopGateWayHost() + this.getResources().getString(R.string.business_shop_rectify_task_save_rectify_task);
        THHttpPlatFormRequest.builder(this, url)
            .loading(isSilent)
            .response(new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void success(Boolean saved) {
                    if (saved != null && saved) {
                        if (!isSilent) {
                            showProgress(100);
                        }
                        // Any accepted save marks the caller for refresh, including deletes.
                        needRefresh = true;
                    } else {
                        // A false or null result closes the progress dialog here. The callback
                        // receives false for a null result.
                        if (!isSilent) {
                            hideLoadingOnUiThread();
                        }
                        showToast(isDelete ? "删除失败" : "上传失败");
                    }
                    if (callback != null) {
                        // The callback gets true only for a non-null true result.
                        callback.callback(saved != null && saved);
                    }
                }

                @Override
                public void failed(int code, String message, String detailMessage) {
                    if (!isSilent) {
                        hideLoadingOnUiThread();
                    }
                    showToast(message);
                    if (callback != null) {
                        callback.callback(false);
                    }
                }

            })
            .build()
            .postBody(body);
    }

    /**
     * 获取已拍摄的凭证列表
     *
     * @return 凭证列表（URL、类型、视频时长、首帧URL）
     */
    private List<RectifyVoucherItemModel> copyVouchersForSave(List<RectifyVoucherItemModel> srcList) {
        // Only URL, type, video duration and first frame URL are copied, and items without a URL
        // are skipped. [A with url, B loading] yields a list holding one fresh copy of A.
        List<RectifyVoucherItemModel> copyList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(srcList)) {
            for (RectifyVoucherItemModel item : srcList) {
                if (item != null && ObjectUtil.checkNotNull(item.getRectifyVoucherUrl())) {
                    RectifyVoucherItemModel voucher = new RectifyVoucherItemModel();
                    voucher.setRectifyVoucherUrl(item.getRectifyVoucherUrl());
                    voucher.setRectifyVoucherType(item.getRectifyVoucherType());
                    voucher.setRectifyVoucherVideoDuration(item.getRectifyVoucherVideoDuration());
                    voucher.setFirstFrameUrl(item.getFirstFrameUrl());
                    copyList.add(voucher);
                }
            }
        }
        return copyList;
    }

    /**
     * 获取intent中参数
     */
    private void initData() {
        // 解析view路由传参
        RouterNavigator.inject(this);
        // The route params are a JSON string. When parsing fails, the error is reported and every
        // field keeps its default, so the screen runs in photo mode with no ids.
        if (ObjectUtil.checkNotNull(params)) {
            try {
                RectificationCameraParamModel rectificationCameraParamModel = JSON.parseObject(params, RectificationCameraParamModel.class);
                if (rectificationCameraParamModel != null) {
                    rectifyTaskId = rectificationCameraParamModel.getRectifyTaskId();
                    rectifyListId = rectificationCameraParamModel.getRectifyListId();
                    taskCenterTaskId = rectificationCameraParamModel.getTaskCenterTaskId();
                    title = rectificationCameraParamModel.getTitle();
                    resultImageList = rectificationCameraParamModel.getResultImageList();
                    // A type of 0 is read as absent and keeps the default photo mode.
                    if (rectificationCameraParamModel.getRectifyVoucherType() != 0) {
                        voucherType = rectificationCameraParamModel.getRectifyVoucherType();
                    }
                }
                onShowTrack("rectify_task_camera_show", params);

            } catch (JSONException e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "整改任务相机页面 - 页面参数解析失败");
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 根布局
        rootLayout = findViewById(R.id.cl_asrc_layout_bg);
        // 返回按钮
        backLayout = findViewById(R.id.ll_asrc_back);
        // 图片示例
        exampleLayout = findViewById(R.id.fl_asrc_example_layout);
        // video计时器
        videoDurationLayout = findViewById(R.id.qrl_asrc_take_video_duration);
        // 拍摄时长
        captureDurationText = findViewById(R.id.tv_asrc_capture_duration);
        // 最大拍摄时长
        maxCaptureDurationText = findViewById(R.id.tv_asrc_max_capture_duration);
        // 闪光灯
        flashText = findViewById(R.id.tv_asrc_flash);
        // 拍照
        takePhotoView = findViewById(R.id.iv_asrc_take_photo);
        // 开始拍摄
        takeVideoView = findViewById(R.id.iv_asrc_take_video);
        // 停止拍摄
        stopVideoButton = findViewById(R.id.vrb_asrc_stop_video);
        // 提交
        submitButton = findViewById(R.id.btn_asrc_submit);
        // 凭证列表
        voucherListView = findViewById(R.id.rv_asrc_rectify_voucher_list);

        // The camera is set up before the mode switch, and the duration display stays hidden in
        // both modes until recording starts.
        initCamera();
        if (voucherType == 2) {
            //video
            videoDurationLayout.setVisibility(View.GONE);
            takeVideoView.setVisibility(View.VISIBLE);
            flashText.setVisibility(View.GONE);
            takePhotoView.setVisibility(View.GONE);
        } else {
            // photo
            videoDurationLayout.setVisibility(View.GONE);
            takeVideoView.setVisibility(View.GONE);
            flashText.setVisibility(View.VISIBLE);
            takePhotoView.setVisibility(View.VISIBLE);
        }

        initSampleView();
        initVoucherList();
        initBackAndStatusBar();
        bindListener();
    }

    /**
     * 更新闪光灯图标状态
     */
    private void updateFlashIcon(boolean on) {
        // Only photo mode shows the flash control, so video mode leaves the icon untouched.
        if (voucherType == 1) {
            if (on) {
                if (flashText != null) {
                    flashText.setText(getString(R.string.uikit_icon_shanguangdeng_kaiqi));
                }
            } else {
                if (flashText != null) {
                    flashText.setText(getString(R.string.uikit_icon_shanguangdeng_guanbi));
                }
            }
        }
    }

    /**
     * 列表为空整个框隐藏
     */
    private void updateListVisibility() {
        if (voucherListView != null) {
            voucherListView.setVisibility(ObjectUtil.checkNotNull(voucherList) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The result is always RESULT_OK; the caller learns of changes only through the needRefresh
     * extra.
     */
    public void finishWithIntent(boolean needRefresh) {
        Intent intent = new Intent();
        intent.putExtra("needRefresh", needRefresh);
        setResult(RESULT_OK, intent);
        onShowTrack("rectify_task_camera_finish", "页面关闭 - needRefresh = " + needRefresh);
        finish();
    }

    /**
     * Returns the controls to the idle recording state. It also clears the busy flag and
     * re-enables saving, which is why onVideoRecorded reads canSaveVideo before calling it.
     */
    private void resetRecordingState() {
        operationInProgress = false;
        canSaveVideo = true;
        videoDurationLayout.setVisibility(View.GONE);
        takeVideoView.setVisibility(View.VISIBLE);
        stopVideoButton.setVisibility(View.GONE);
        stopVideoButton.stopProgressAnimation();
        stopVideoButton.resetProgress();
        elapsedSeconds = 0;
        captureDurationText.setText("00:00");
    }

    /**
     * The first tick is scheduled before the controls switch. The stop button's animation spans
     * the full limit, for example 300 seconds as 300000 ms.
     */
    private void startRecordingUi() {
        scheduleTick();
        takeVideoView.setVisibility(View.GONE);
        stopVideoButton.setVisibility(View.VISIBLE);
        // The animation runs for maxCaptureDuration converted to milliseconds.
        stopVideoButton.startProgressAnimation(maxCaptureDuration * 1000L);
    }

    /**
     * Hiding is skipped while the activity is finishing.
     */
    private void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    /**
     * Upload and save callbacks can arrive off the main thread, so hiding is posted to the UI
     * thread.
     */
    private void hideLoadingOnUiThread() {
        runOnUiThread(this::hideLoading);
    }

    /**
     * Formats as minutes and seconds: 42 gives 00:42 and 75 gives 01:15.
     */
    private String formatSeconds(int seconds) {
        if (seconds < 60) {
            return String.format("%02d:%02d", 0, seconds);
        }
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * 45 gives 45 with the seconds suffix, 120 gives 2 with the minutes suffix, and 90 gives 1
     * minute 30 seconds with both suffixes.
     */
    private String formatMaxDuration() {
        if (maxCaptureDuration < 60) {
            return maxCaptureDuration + "秒";
        } else {
            // 计算分钟和秒
            int minutes = maxCaptureDuration / 60;
            int seconds = maxCaptureDuration % 60;

            if (seconds != 0) {
                return minutes + "分钟" + seconds + "秒";
            } else {
                return minutes + "分钟";
            }
        }

    }

    /**
     * 视频
     */
    private void startVideoRecording() {
        // Recording starts only with a GL_SURFACE preview and no video already running.
        if (cameraView == null || cameraView.isTakingVideo()
            || cameraView.getPreview() != Preview.GL_SURFACE) {
            return;
        }

        canSaveVideo = true;
        videoDurationLayout.setVisibility(View.VISIBLE);
        // The camera ends the recording on its own at this limit, which also fires onVideoTaken.
        cameraView.setVideoMaxDuration(maxCaptureDuration * 1000);
        // The file is named after the current time in milliseconds and placed in the "other"
        // directory.
        String videoPath = FileUtils2.generatePath(this, "other", String.valueOf(System.currentTimeMillis()), ".mp4");
        cameraView.takeVideoSnapshot(new File(videoPath));
        startRecordingUi();
    }

    private void takePicture() {
        if (cameraView == null || cameraView.isTakingPicture() || cameraView.getPreview() != Preview.GL_SURFACE) {
            return;
        }
        operationInProgress = true;
        // With the flash chosen, the torch is lit and the snapshot waits 500 ms; otherwise it
        // fires at once.
        int delay = 0;
        if (flashOn) {
            cameraView.setFlash(Flash.TORCH);
            delay = 500;
        }
        MainHandlerUtil.getHandler().postDelayed(() -> takePictureSnapshot(), delay);
    }

    private void takePictureSnapshot() {
        cameraView.takePictureSnapshot();
    }

    private void toggleFlash() {
        // 前置摄像头不支持闪光灯
        if (cameraView != null) {
            // The front camera rejects the toggle with a toast and leaves flashOn unchanged.
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                showToast("前置摄像头，不支持闪光灯设置");
                return;
            }
            // The flash stays OFF here and only the stored choice flips; takePicture applies it as
            // a torch.
            cameraView.setFlash(Flash.OFF);
            updateFlashIcon(!flashOn);
            flashOn = !flashOn;
        }
    }

    //计时
    private void tickRecordTimer() {
        // Each tick adds a second and reschedules until the limit. With a limit of 300, the tick
        // that reaches 300 shows 05:00 and schedules no more.
        elapsedSeconds++;
        // 如果没超过最大的拍摄时长定时器就一直走
        if (elapsedSeconds < maxCaptureDuration) {
            scheduleTick();
        }
        captureDurationText.setText(formatSeconds(elapsedSeconds));
    }

    private void scheduleTick() {
        handler.postDelayed(this::tickRecordTimer, TimeUnit.SECONDS.toMillis(1));
    }

    //处理文件
    private void savePicture(byte[] data) {
        // Null picture data ends the busy state and stops the chain.
        if (data == null) {
            operationInProgress = false;
            hideLoadingOnUiThread();
            Logger2.i("picture data is null");
            return;
        }
        //加水印（耗时）需要放子线程
        try {
            // The job is kept in a field so onDestroy can remove it from the pool.
            pendingSaveTask = () -> {
                writePictureAndWatermark(data);
            };
            ThreadPoolManager.getInstance().execute(pendingSaveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            operationInProgress = false;
            hideLoadingOnUiThread();
        }
    }

    private void writePictureAndWatermark(byte[] data) {
        // Raw bytes go to a timestamped jpg, and progress moves to 3 once the file exists.
        String filePath = FileUtils2.generatePath(this, "other", String.valueOf(System.currentTimeMillis()), ".jpg");
        ImageUtils.createFileWithByte(data, filePath);
        File file = new File(filePath);
        showProgress(3);
        // The watermark call receives the file name minus ".jpg" and the default watermark text;
        // its callback continues the chain with the watermarked path.
        PhotoUtil.getWateredPicUrl(this, filePath, file.getName().replace(".jpg", ""),
            PhotoUtil.getDefaultWaterMsg(), (watermarkUrl) -> {
                onPictureWatermarked(filePath, watermarkUrl);
            }, true, "");
    }

    /**
     * Busy is set again because resetRecordingState clears it and the upload that follows still
     * needs it.
     */
    private void onVideoRecorded(String videoPath) {
        operationInProgress = true;
        startingVideo = false;
        // The flag is captured before resetRecordingState sets it back to true; otherwise a stop
        // of the screen during recording would be lost.
        boolean saveVideo = canSaveVideo;
        resetRecordingState();
        // Pending ticks are cleared here too, because an automatic stop at the limit skips
        // onStopVideoClick.
        handler.removeCallbacksAndMessages(null);
        if (saveVideo) {
            addVoucher(2, videoPath);
            uploadFile(videoPath);
        } else {
            operationInProgress = false;
            hideLoadingOnUiThread();
            if (!TextUtils.isEmpty(videoPath)) {
                FileUtils2.deleteFileInWorkerThread(videoPath, null);
            }
        }
    }

    /**
     * The unwatermarked original is deleted, and only the watermarked file continues on.
     */
    private void onPictureWatermarked(String originalPath, String watermarkPath) {
        if (!TextUtils.isEmpty(originalPath)) {
            FileUtils2.deleteFileInWorkerThread(originalPath, null);
        }
        showProgress(5);
        compressFile(watermarkPath);
    }

    @WorkerThread
    private void compressFile(String filePath) {
        // Input and output paths are the same, so compression overwrites the watermarked file.
        ImageCompressor.compress(filePath, filePath, (compressed, path) -> onCompressFinished(compressed, path));
    }

    /**
     * The boolean is not consulted; a non-null path alone leads to adding and uploading.
     */
    private void onCompressFinished(boolean ignore, String path) {
        if (path != null) {
            showProgress(10);
            addVoucher(1, path);
            uploadFile(path);
        } else {
            operationInProgress = false;
            hideLoadingOnUiThread();
        }
    }

    //上传
    private void uploadFile(String filePath) {
        // The upload type comes from the screen's voucher type, not from the file.
        UploadConfig.Type uploadType =
            voucherType == 2 ? UploadConfig.Type.VIDEO : UploadConfig.Type.IMG;

        // Every upload callback is moved onto the UI thread before it touches views or vouchers.
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse result) {
                runOnUiThread(() -> onUploadSuccess(result));
            }

            @Override
            public void failed(String msg) {
                runOnUiThread(() -> {
                    markUploadFailed();

                    showToast(msg);
                });
            }

            @Override
            public void Progress(long count, long total) {
                runOnUiThread(() -> {
                    // total is not used. If count runs from 0 to 100 the bar spans 10 to 98, for
                    // example 50 gives 54, which stays below the 99 set when saving starts.
                    int length = (int) (count * 0.88 + 10);
                    showProgress(length);
                });
            }
        }, uploadType, true);
    }

    private void showProgress(long pross) {
        runOnUiThread(() -> showUploadProgress(pross));
    }

    /**
     * The dialog is created lazily with a weak reference to the activity.
     */
    private void showUploadProgress(long pross) {
        if (loadingDialog == null) {
            loadingDialog = LoadingTextProgressDialog.getInstance(new WeakReference<>(this));
        }
        // Progress only moves forward: a value below the dialog's current number is ignored, so
        // late callbacks cannot rewind the bar.
        if (!isFinishing() && pross >= loadingDialog.getLoadingProgressNum()) {
            loadingDialog.setText("上传中", (int) pross);
            loadingDialog.show();
        }
    }

    /**
     * The back control goes through onBackClick, so it is blocked while recording.
     */
    void initBackAndStatusBar() {
        //状态栏的模拟
        backLayout.setOnClickListener(this::onBackClick);
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    /**
     * 添加凭证
     *
     * @param rectifyVoucherType 凭证类型（图片、视频）
     * @param localMediaPath     本地媒体文件路径
     */
    private void addVoucher(int rectifyVoucherType, String localMediaPath) {
        // Each capture becomes a new LOADING voucher at the end of the list and turns into
        // currentVoucher for the upload and save callbacks.
        currentVoucher = new RectifyVoucherItemModel();
        currentVoucher.setRectifyVoucherType(rectifyVoucherType);
        currentVoucher.setLocalMediaPath(localMediaPath);
        currentVoucher.setUploadStatusType(THUploadStatusType.LOADING);
        if (voucherList == null) {
            voucherList = new ArrayList<>();
        }
        // The item is added before the upload starts, so it shows as loading and counts toward the
        // ten-item limit.
        voucherList.add(currentVoucher);
        if (voucherAdapter != null) {
            voucherAdapter.setNewData(voucherList);
        }
        updateListVisibility();
        if (voucherListView != null) {
            // Scrolls to the new last item.
            voucherListView.smoothScrollToPosition(voucherList.size() - 1);
        }
    }

    /**
     * While a video records, the action is replaced by a toast; otherwise it runs at once.
     */
    private void runIfNotRecording(IDispatchNotResultCallback task) {
        if (cameraView != null && cameraView.isTakingVideo()) {
            showToast("请先完成视频录制");
            return;
        }
        if (task != null) {
            task.callback();
        }
    }

    @Override
    public String getTrackUrl() {
        // Returns the same path as the route annotation.
        return "/shop/rectifyTaskCamera";
    }

    /**
     * 生成指定本地视频的第一帧图片，失败时返回视频路径
     *
     * @param videoPath 视频文件路径
     * @return 第一帧图片路径
     */
    public String generateFrameImagePath(String videoPath) {
        // An empty path returns an empty string, while the other failures return the video path.
        if (TextUtils.isEmpty(videoPath)) {
            onShowTrack("rectify_task_video_first_frame", "generateFrameImagePath - 视频首帧图生成失败，视频路径为空");
            return "";
        }
        MediaMetadataRetriever retriever = null;
        FileOutputStream fos = null;
        try {
            // 1. 从视频文件路径中提取不带后缀的部分
            File videoFile = new File(videoPath);
            String fileName = videoFile.getName();
            // For "/dir/clip.mp4" the frame becomes "/dir/clip_frame.jpg". A name without a dot
            // makes substring throw, and the catch then returns the video path.
            String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf('.'));

            // 2. 创建与视频同名的jpg图片路径
            String frameImagePath = videoFile.getParent() + File.separator +
                fileNameWithoutExtension + "_frame.jpg";

            // 3. 提取第一帧
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // 获取第一帧（时间戳为0）
            Bitmap frameBitmap = retriever.getFrameAtTime(0,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            // Takes the sync frame closest to time zero; a null frame falls back to the video
            // path.
            if (frameBitmap == null) {
                onShowTrack("rectify_task_video_first_frame", "视频首帧图生成失败，使用原路径 - 获取第一帧失败");
                return videoPath;
            }

            // 4. 确保目标文件夹存在
            File imageFile = new File(frameImagePath);
            File parentDir = imageFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // 5. 保存为jpg文件
            fos = new FileOutputStream(imageFile);
            // Written as JPEG at quality 90, then flushed before the bitmap is recycled.
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();

            // 6. 释放资源
            frameBitmap.recycle();

            onShowTrack("rectify_task_video_first_frame", "视频首帧图生成成功");
            return frameImagePath;

        } catch (Exception e) {
            // Any exception while extracting or writing falls back to the video path.
            onShowTrack("rectify_task_video_first_frame", "视频首帧图生成失败，使用原路径 - " + e.getMessage());
            return videoPath;
        } finally {
            // Stream and retriever are released on every path, and close errors are only tracked.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                onShowTrack("rectify_task_video_first_frame", "视频首帧图生成 - 关闭资源失败：" + e.getMessage());
            }
        }
    }
}
