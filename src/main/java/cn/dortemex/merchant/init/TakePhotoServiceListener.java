/*
 * Implements the photo service: image preview, technician lookup, and two upload variants that
 * show loading UI while TuHuUpload runs. Each upload stores its activity in the shared
 * activityRef, and the upload callbacks read that reference when they fire. So if a second upload
 * starts before the first ends, both report to the newer activity. The spinner path goes through
 * showLoadingDialog and dismissLoadingIfVisible, which act only on the main thread with a live
 * activity; the hasLoading path uses a percentage dialog held in uploadLoading. Successful uploads
 * are reported to the callback and also posted on EventBus.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.callback.IUploadImgCallBack;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import event.StatusMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;

@ThServiceDeclare(api = ITakePhotoService.class)
public class TakePhotoServiceListener implements ITakePhotoService {

    /**
     * Set by each uploadImg call and read by the dialog helpers and the upload callbacks. Because
     * the reference is weak, it can read as null once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Percentage dialog for hasLoading uploads. It is created lazily, kept after a failure, and
     * cleared only on success.
     */
    LoadingTextProgressDialog uploadLoading;
    private THBaseLoadingDialog loadingDialog;
    /**
     * The activity the current loadingDialog was built with. It is set together with the dialog,
     * so it is non-null whenever loadingDialog is.
     */
    private WeakReference<Activity> loadingDialogOwner;

    /**
     * Returns without dismissing when called off the main thread or when the activity is null,
     * finishing or destroyed. In those cases loadingDialog stays showing and keeps its reference.
     */
    private void dismissLoadingIfVisible(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()
                || activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The field is cleared only after a dismiss; a built dialog that is not showing is
            // kept for reuse.
            loadingDialog = null;
        }
    }

    private void showLoading() {
        // Upload spinners cannot be cancelled by the user.
        showLoadingDialog(false);
    }

    /**
     * Does nothing off the main thread. The dialog is reused until it is dismissed, and is built
     * again when activityRef points to a different activity than the one it was built with.
     */
    private void showLoadingDialog(boolean cancel) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // activityRef must already have been set, by uploadImg, before this runs.
        Activity activity = activityRef.get();
        // Because loadingDialog == null is tested first, loadingDialogOwner is read only when a
        // dialog exists.
        if (activity != null && (loadingDialog == null || loadingDialogOwner.get() != activity)) {
            loadingDialog = new THBaseLoadingDialog(activity);
            loadingDialogOwner = new WeakReference<>(activity);
        }
        // The activity != null test also keeps a still-null loadingDialog from being touched when
        // no activity was available.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancel);
            loadingDialog.show();
        }
    }

    @Override
    public void doPreviewPic(Activity context, int currentIndex, List<String> H5ImageList) {
        // Nothing opens when the list fails ObjectUtil.checkNotNull. currentIndex is passed on as
        // given, with no range check here.
        if (!ObjectUtil.checkNotNull(H5ImageList)) return;

        ArrayList<ViewPicCommonModel> items = new ArrayList<>();
        for (String url : H5ImageList) {
            items.add(new ViewPicCommonModel(url));
        }

        Intent intent = new Intent(context, PreviewPicActivity.class);
        intent.putExtra("defaultIndex", currentIndex);
        // Each URL becomes a ViewPicCommonModel in list order, so indexes match the caller's list.
        intent.putExtra("pics", items);
        context.startActivity(intent);
        UiHelper.openTransparent(context);
    }



    @Override
    public int getTechId() {
        IBusinessBaseService baseService = THServiceManager.get(IBusinessBaseService.class);
        if (baseService != null) {
            return baseService.getTechId();
        }
        // Returns -1 here, and "" in getTechName, when no IBusinessBaseService is registered.
        return -1;
    }

    @Override
    public String getTechName() {
        IBusinessBaseService baseService = THServiceManager.get(IBusinessBaseService.class);
        if (baseService != null) {
            return baseService.getUserName();
        }
        return "";
    }

    /**
     * This variant always shows the non-cancelable spinner and ignores progress. The callback may
     * be null.
     */
    @Override
    public void uploadImg(Activity activity, String filePath, IUploadImgCallBack callBack) {
        this.activityRef = new WeakReference<>(activity);
        showLoading();
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
                    @Override
                    public void Progress(long progress, long max) {

                    }

                    @Override
                    public void failed(String error) {
                        // activityRef is read when the callback fires, so it may point to a later
                        // upload's activity.
                        dismissLoadingIfVisible(activityRef.get());
                        if (null != callBack) {
                            callBack.uploadImgResult(false, error);
                            Logger2.i("TakePhotoServiceListener 上传图片  失败回调成功");
                        }
                    }

                    @Override
                    public void success(UploadResultResponse pDetailEntity) {
                        dismissLoadingIfVisible(activityRef.get());
                        if (null != callBack) {
                            callBack.uploadImgResult(true, pDetailEntity.getUrl());
                        }
                        // Posted after the callback, and even when callBack is null; subscribers
                        // receive 1 and the URL.
                        EventBus.getDefault().post(new StatusMessage(1, pDetailEntity.getUrl()));
                    }
                }, UploadConfig.Type.IMG,
                UploadConfig.UploadBizType.shoporder);
    }


    /**
     * With hasLoading true, this shows the percentage dialog and result toasts. With false, it
     * falls back to the spinner, as the other overload does.
     */
    @Override
    public void uploadImg(Activity activity, String filePath, boolean hasLoading, IUploadImgCallBack callBack) {
        this.activityRef = new WeakReference<>(activity);
        if (!hasLoading) {
            showLoading();
        } else if (uploadLoading == null) {
            // An existing uploadLoading is reused across uploads, including one left over after a
            // failure.
            uploadLoading = LoadingTextProgressDialog.getInstance(activityRef);
        }
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
                    @Override
                    public void Progress(long progress, long max) {
                        if (hasLoading) {
                            // Progress is handed to the UI thread of the activity passed in, but
                            // the liveness check uses activityRef.
                            activity.runOnUiThread(() -> {
                                try {
                                    if (activityRef == null || activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                                        return;
                                    }
                                    Logger2.e("uploadImg", "CarPlateCheckCameraActivity " + " uploadImg progress: " + progress);
                                    if (uploadLoading == null) {
                                        uploadLoading = LoadingTextProgressDialog.getInstance(activityRef);
                                    }
                                    // The display only moves forward: the text and dialog update
                                    // when progress is at least getLoadingProgressNum(). For
                                    // example, with that value at 40, a callback of 30 is skipped,
                                    // and 55 shows "上传中" with 55.
                                    if (progress >= uploadLoading.getLoadingProgressNum()) {
                                        uploadLoading.setText("上传中", (int) progress);
                                        uploadLoading.show();
                                    }
                                } catch (Exception e) {
                                    // Errors are reported to ITrackUsabilityDispatch when one is
                                    // registered; otherwise they are dropped.
                                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                        THServiceManager.get(ITrackUsabilityDispatch.class)
                                            .trackCodeError(e, "");
                                    }
                                }

                            });
                        }
                    }

                    @Override
                    public void failed(String error) {
                        if (hasLoading) {
                            if (uploadLoading != null) {
                                // The dialog is hidden but not cleared, so the same one is reused
                                // next time.
                                uploadLoading.hideLoading();
                            }
                            THToast.getInstance().showFailIconTHToast(activityRef.get(), "上传失败");
                        } else {
                            dismissLoadingIfVisible(activityRef.get());
                        }
                        if (null != callBack) {
                            callBack.uploadImgResult(false, error);
                            Logger2.i("TakePhotoServiceListener 上传图片  失败回调成功");
                        }
                    }

                    @Override
                    public void success(UploadResultResponse pDetailEntity) {
                        if (hasLoading) {
                            if (uploadLoading != null) {
                                uploadLoading.hideLoading();
                                // Cleared so that the next hasLoading upload gets a dialog from
                                // getInstance again.
                                uploadLoading = null;
                            }
                            THToast.getInstance().showSuccessIconTHToast(activityRef.get(), "上传成功");
                        } else {
                            dismissLoadingIfVisible(activityRef.get());
                        }
                        if (null != callBack) {
                            callBack.uploadImgResult(true, pDetailEntity.getUrl());
                        }
                        EventBus.getDefault().post(new StatusMessage(1, pDetailEntity.getUrl()));
                    }
                }, UploadConfig.Type.IMG,
                UploadConfig.UploadBizType.shoporder);
    }

}
