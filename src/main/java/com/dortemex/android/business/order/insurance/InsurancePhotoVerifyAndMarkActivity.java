/*
 * Loads the photo named in the intent, shrinks it in the background, shows it and writes a JPEG
 * copy that plate recognition reads when verification is on. The recognized plate is compared with
 * the expected one; on a match, or once the user accepts a mismatch or a missing plate, watermark
 * fields are fetched from the shop gateway, drawn into a view, turned into a bitmap and placed as
 * a sticker. Upload runs the sticker export: stickers are drawn onto the image, the result is
 * saved and compressed on a thread pool, then uploaded, and the URL plus the plate-match flag go
 * back as the activity result. currentBitmap is the shared state: it is set by the load task and
 * read by both the watermark step and the export, so both need the load to have finished.
 */
package com.dortemex.android.business.order.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.insurance.model.WaterMarkInfoModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.sticky.view.ImageViewTouch;
import com.dortemex.android.lib.sticky.view.ImageViewTouchBase;
import com.dortemex.android.lib.sticky.view.StickerItem;
import com.dortemex.android.lib.sticky.view.StickerView;
import com.dortemex.android.lib.sticky.view.inter.StickerExportTask;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.widget.group.THWaterMaskView;
import app.image.compress.ImageCompressor;
import logging.Logger2;
import tip.FilterPopupWindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * 保险拍照上传前识别车牌、添加水印
 */
public class InsurancePhotoVerifyAndMarkActivity extends TuhuShopBaseActivity {

    private String carPlate; // 正确车牌号
    private String photoPath; // 照片路径
    private String waterMarksJson; // 水印项
    private boolean needVerify; // 是否需要识别车牌
    private ImageViewTouch imageView;
    private LinearLayout bottomLayout;
    private StickerView stickerView;
    private Dialog detectingDialog;
    private Dialog watermarkLoadingDialog;
    private PopupWindow noticePopup;
    /**
     * Set to true only when the recognized plate equals carPlate; it stays false when verification
     * is skipped or the user accepts a mismatch, and it is returned to the caller under
     * "isSameCar".
     */
    private boolean isSameCar;
    /**
     * Written by ImageCompressTask, handed to plate recognition, and deleted once the recognition
     * result has been handled.
     */
    private String savedPath; // 本地存储的原始图片
    private ImageCompressTask loadTask;
    private StickerExportCallback saveTask;
    private Bitmap currentBitmap;
    /**
     * Kept so onDestroy can ask the thread pool to drop the save-and-compress runnable.
     */
    private Runnable pendingSaveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_scan_photo);
        initView();
    }

    private void initView() {
        // Without extras the fields keep their Java defaults, so needVerify is false; with extras
        // but no "needVerify" key it defaults to true.
        if (getIntent().getExtras() != null) {
            photoPath = getIntent().getExtras().getString("photoPath", "");
            carPlate = getIntent().getExtras().getString("carPlate", "");
            needVerify = getIntent().getExtras().getBoolean("needVerify", true);
            waterMarksJson = getIntent().getExtras().getString("waterMarks", "");
        }
        imageView = findViewById(R.id.iv_picture);
        imageView.setScaleEnabled(false);
        bottomLayout = findViewById(R.id.ll_bottom_btn);
        // The bottom bar is forced to 60dp high here, whatever the layout file says, and padded on
        // the next line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dip2px(60)
        );
        bottomLayout.setLayoutParams(layoutParams);
        bottomLayout.setPadding(DensityUtils2.dip2px(16), DensityUtils2.dip2px(8), DensityUtils2.dip2px(16), DensityUtils2.dip2px(12));
        stickerView = findViewById(R.id.sticker_panel);
        // Both touch listeners return false, so the popup closes while the touch still reaches the
        // sticker panel or the button.
        stickerView.setOnTouchListener(this::dismissPopupOnTouch);
        THButton cancelButton = findViewById(R.id.bt_aisp_cancel);
        cancelButton.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        THButton uploadButton = findViewById(R.id.bt_aisp_upload);
        uploadButton.setOnClickListener(this::onUploadClick);
        uploadButton.setOnTouchListener(this::dismissNoticeOnUploadTouch);

        // 加载识别车牌图片
        startImageCompress(photoPath);
        // 显示识别框
        if (needVerify) {
            detectingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(0)
                    .setTipWord("正在检测照片...")
                    .create();
            // Not cancelable by the user; it is closed by the recognition callback, by a failed
            // load, or in onDestroy.
            detectingDialog.setCancelable(false);
            detectingDialog.show();
        }
    }

    /**
     * 请求水印项
     */
    private void requestWaterMarkInfo() {
        // The body carries shopId when the order service is registered, plus the watermark list
        // parsed from the intent JSON; if parsing throws, the request is still sent without
        // "waterMarks".
        JSONObject postBody = new JSONObject();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            postBody.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        try {
            List<Object> objects = JSON.parseObject(waterMarksJson, List.class);
            postBody.put("waterMarks", objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.order_insurance_pictures_water_mark))
                .response(new THHttpPlatFormResponse<WaterMarkInfoModel>() {
                    @Override
                    public void failed(int type, String message, String errorCode) {
                        // A failure only shows a toast; the visibility of the sticker panel and
                        // the bottom bar is left unchanged.
                        showToast(message);
                    }

                    @Override
                    public void success(WaterMarkInfoModel o) {
                        try {
                            // With no model the sticker panel is hidden and the buttons are shown,
                            // so the user can still upload the plain photo.
                            if (ObjectUtil.checkNull(o)) {
                                stickerView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                String waterMarkDate = o.getWaterMarkDate();
                                String waterMarkShopAddress = o.getWaterMarkShopAddress();
                                String waterMarkYearMonthDay = o.getWaterMarkYearMonthDay();
                                String shopName = o.getShopName();
                                showWaterMark(waterMarkDate, waterMarkYearMonthDay, waterMarkShopAddress, shopName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                            }
                        }
                    }
                }
        ).build().postBody(postBody);

    }

    private void showWaterMark(String waterMarkDate, String waterMarkYearMonthDay, String waterMarkShopAddress, String shopName) {
        watermarkLoadingDialog = getLoadingDialog("正在添加水印,请稍等...");
        watermarkLoadingDialog.show();
        // The sticker panel gets the image's pixel size to place stickers against; this needs
        // currentBitmap, which the load task sets before this step can be reached.
        stickerView.setImgHeight(currentBitmap.getHeight());
        stickerView.setImgWidth(currentBitmap.getWidth());
        stickerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        THWaterMaskView waterMaskView = new THWaterMaskView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        waterMaskView.setLayoutParams(lp);
        waterMaskView.setDataTime(waterMarkYearMonthDay, waterMarkDate);
        waterMaskView.setAddress(waterMarkShopAddress);
        waterMaskView.setShopName(shopName);
        // The view is rendered to a bitmap without being attached; the sticker is added 600 ms
        // later, and the loading dialog stays up until then.
        Bitmap bitmap = ImageUtils.convertViewToBitmap(waterMaskView);
        postDelayed(() -> addWaterMarkSticker(bitmap), 600);
    }

    private void addWaterMarkSticker(Bitmap bitmap) {
        try {
            // The returned item anchors the notice popup, and the loading dialog is dismissed on
            // both the success path and the exception path.
            StickerItem stickerItem = stickerView.addBitImage(bitmap);
            showPopupAtSticker(stickerItem);
            if (!isFinishing()) {
                if (watermarkLoadingDialog != null) {
                    watermarkLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isFinishing()) {
                if (watermarkLoadingDialog != null) {
                    watermarkLoadingDialog.dismiss();
                }
            }
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

    private void deleteLocalFile(String path) {
        File file = new File(path);
        // The delete result is only logged, never acted on.
        boolean delete = file.delete();
        Logger2.e("path:" + path + " isDelete:" + delete);
    }

    private void initNoticePopup() {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.popup_insurance_img_notice, null);
            // Outside-touchable lets a tap elsewhere close the popup; the touch listeners also
            // close it.
            noticePopup = new FilterPopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticePopup.setOutsideTouchable(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

    private void startImageCompress(String path) {
        // Cancels any earlier load so that only one result reaches onPostExecute.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ImageCompressTask();
        loadTask.execute(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Cancelling the AsyncTask stops onPostExecute from running on this destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        if (detectingDialog != null) {
            if (detectingDialog.isShowing()) {
                detectingDialog.dismiss();
            }
            detectingDialog = null;
        }
        if (watermarkLoadingDialog != null && watermarkLoadingDialog.isShowing()) {
            watermarkLoadingDialog.dismiss();
        }
        // Asks the pool to remove the queued save runnable, then drops the reference.
        ThreadPoolManager.getInstance().remove(pendingSaveTask);
        pendingSaveTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on ACTION_DOWN, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean dismissNoticeOnUploadTouch(View v, MotionEvent event) {
        if (noticePopup != null && noticePopup.isShowing()) {
            noticePopup.dismiss();
        }
        return false;
    }

    private boolean dismissPopupOnTouch(View v, MotionEvent event) {
        if (noticePopup != null && noticePopup.isShowing()) {
            noticePopup.dismiss();
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onUploadClick(View view) {
        // Fast repeat clicks are only logged, but the click is still tracked below; an accepted
        // click cancels any earlier export and exports currentBitmap again.
        if (isFastClick()) {
            Logger2.e("isFastClick");
        } else {
            if (saveTask != null) {
                saveTask.cancel(true);
            }
            saveTask = new StickerExportCallback(this);
            saveTask.execute(currentBitmap);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showPopupAtSticker(StickerItem stickerItem) {
        if (null == noticePopup) {
            initNoticePopup();
        }
        // The popup sits at the sticker frame's right edge and the top of its destination rect;
        // with NO_GRAVITY these are offsets from the window's top-left.
        int xOffset = (int) (stickerItem.frameRect.right);
        int yOffset = (int) stickerItem.getDstRect().top;
        noticePopup.showAtLocation(stickerItem, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    private void uploadImg(String path) {
        // If the file is missing, only a toast is shown and no loading indicator appears.
        if (FileUtils2.isFileExistByPath(path)) {
            loading();
            TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
                @Override
                public void failed(String message) {
                    // The local export is deleted on failure, so a retry goes through a fresh
                    // export from the upload button.
                    deleteLocalFile(path);
                    dismissLoading();
                    showToast(message);
                }

                @Override
                public void success(UploadResultResponse model) {
                    dismissLoading();
                    String url = model.getUrl();
                    Intent intent = new Intent();
                    // The result carries the plate-match flag and the uploaded URL under "path";
                    // the local file is deleted after finishing.
                    intent.putExtra("isSameCar", isSameCar);
                    intent.putExtra("path", url);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                    deleteLocalFile(path);
                }

                @Override
                public void Progress(long progress, long total) {

                }
            }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
        } else {
            showToast("照片不存在！");
        }
    }

    @Override
    protected void onPlateRecognized(String plate) {
        Logger2.e("carPlate: " + plate);
        // Three cases: with carPlate "A1", plate "A1" matches (TextUtils.equals also treats two
        // nulls as equal), "" or null goes to the no-plate dialog, and "B2" goes to the mismatch
        // dialog.
        if (TextUtils.equals(plate, carPlate)) {
            SensorBuryData.trackClickElement("distinguish_success_show", "/order/detail/insurancePhotos",
                    "保险拍照详情 - 车牌识别 - 成功", "");
            isSameCar = true;
            ToastUtil2.getInstance().showScanSuccessToast(InsurancePhotoVerifyAndMarkActivity.this);
            requestWaterMarkInfo();
        } else if (TextUtils.isEmpty(plate)) {
            SensorBuryData.trackClickElement("distinguish_error_show", "/order/detail/insurancePhotos",
                    "保险拍照详情 - 车牌识别 - 无法识别", "");
            THDialogHelper.showDialog(this, "未识别到车牌", "未识别到车牌号，此情况上传的照片会标记为异常，您确定要上传吗?",
                    false, "确认使用", this::confirmAndRequestWaterMark, "重新上传", this::dismissAndFinish);
        } else {
            SensorBuryData.trackClickElement("distinguish_unfit_show", "/order/detail/insurancePhotos",
                    "保险拍照详情 - 车牌识别 - 识别错误", "");
            THDialogHelper.showDialog(this, "车牌号不一致", "当前识别车牌号为'" + plate + "',车主信息中车牌号为'" + carPlate +
                            "',此情况上传的照片会标记为异常,您确定要使用吗?", false, "使用", this::useAndRequestWaterMark
                    , "取消", this::cancelAndFinish);
        }

        // In every branch the detecting dialog closes and the JPEG copy is deleted, since
        // recognition has already read it.
        if (detectingDialog != null) {
            detectingDialog.dismiss();
        }
        // 删除前置压缩过的原图
        try {
            File file = new File(savedPath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

    /**
     * Accepting a mismatch moves on to the watermark step with isSameCar still false, so the
     * caller receives false.
     */
    private void useAndRequestWaterMark(BaseDialog dialog) {
        dialog.dismiss();
        requestWaterMarkInfo();

    }

    /**
     * Cancelling finishes the activity without setting a result.
     */
    private void cancelAndFinish(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    private void dismissAndFinish(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    private void confirmAndRequestWaterMark(BaseDialog dialog) {
        dialog.dismiss();
        requestWaterMarkInfo();
    }

    /**
     * Decodes a downsized bitmap, writes a JPEG copy to a generated path for recognition, and
     * returns the bitmap for display.
     */
    private final class ImageCompressTask extends AsyncTask<String, Void, Bitmap> {

        private void showSaveError() {
            showToast("保存图片失败");
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            final Bitmap bitmap = ImageUtils.createBitmapFromFile(params[0], 500);
            String path = FileUtils2.generatePath(InsurancePhotoVerifyAndMarkActivity.this,
                    "order", ".jpg");
            // If no path can be generated, a toast is posted to the UI thread, savedPath stays
            // unchanged, and the bitmap is still returned.
            if (TextUtils.isEmpty(path)) {
                runOnUiThread(this::showSaveError);
            } else {
                savedPath = path;
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        savedPath))) {
                    // The stream is flushed only when compress reports success; try-with-resources
                    // closes it either way.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                        bos.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap closes the detecting dialog and stops here: no display, no
            // recognition, no watermark.
            if (bitmap == null) {
                if (detectingDialog != null) {
                    detectingDialog.dismiss();
                }
                return;
            }
            // Only a different bitmap instance triggers display and the next step; the same
            // instance delivered twice would do nothing.
            if (currentBitmap == null || currentBitmap != bitmap) {
                currentBitmap = bitmap;
                imageView.setImageBitmap(currentBitmap);
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // 压缩完成 调用车牌识别
                if (needVerify) {
                    // The recognition result comes back through onPlateRecognized.
                    recognizePlate(savedPath, "LANHU-INSURANCE-PHOTO");
                } else {
                    // 不需要车牌识别
                    requestWaterMarkInfo();
                }
            }
        }
    }

    /**
     * Export task bound to imageView: handleImage draws the stickers onto the export canvas,
     * onPostResult saves on the thread pool, and the compressed file is uploaded on the main
     * thread.
     */
    private final class StickerExportCallback extends StickerExportTask {
        StickerExportCallback(TuhuShopBaseActivity activity) {
            super(imageView);
        }

        private void uploadImage(String path) {
            uploadImg(path);
        }

        private void uploadOnUiThread(String path) {
            runOnUiThread(() -> uploadImage(path));
        }

        private void onCompressed(String path, boolean isSuccess,
                                  String outPath) {
            Logger2.i("tiny 压缩" + outPath + "\n"
                    + "原图：" + path);
            // Waits 500 ms on the main handler, then uploads outPath, the compressor's output
            // path.
            MainHandlerUtil.getHandler().postDelayed(() -> uploadOnUiThread(outPath), 500);
        }

        private void showSaveFailed() {
            showToast("图片保存失败");
        }

        private void saveBitmapAndCompress(Bitmap bitmap) {
            String path = FileUtils2.generatePath(InsurancePhotoVerifyAndMarkActivity.this,
                    "order", ".jpg");
            // An empty path skips the save through short-circuiting; the compressor writes back
            // over the same path.
            boolean saved = !TextUtils.isEmpty(path) && ImageUtils.saveBitmap(bitmap, path);
            if (saved) {
                ImageCompressor.compress(path, path, (success, outPath) -> onCompressed(path, success, outPath));
            } else {
                runOnUiThread(this::showSaveFailed);
            }
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            // LinkedHashMap keeps insertion order, so stickers added later are drawn on top of
            // earlier ones.
            LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
            for (Integer id : bank.keySet()) {
                StickerItem item = bank.get(id);
                // m maps view coordinates to image coordinates; postConcat is applied to a copy of
                // each sticker's matrix before drawing.
                Matrix drawMatrix = new Matrix(item.matrix);
                drawMatrix.postConcat(m);
                // Drawing with a copy leaves each sticker's own matrix, and so its on-screen
                // placement, unchanged.
                canvas.drawBitmap(item.bitmap, drawMatrix, null);
            }
        }

        @Override
        public void onPostResult(final Bitmap result) {
            // File writing and compression run on the pool, off the main thread; the runnable is
            // stored so onDestroy can remove it.
            pendingSaveTask = () -> saveBitmapAndCompress(result);
            ThreadPoolManager.getInstance().execute(pendingSaveTask);
        }

        @Override
        public void showLoadingDialog() {
            // Runs super first and does nothing more while finishing; it reuses
            // watermarkLoadingDialog, which onDestroy dismisses if it is still showing.
            super.showLoadingDialog();
            if (isFinishing()) {
                return;
            }
            watermarkLoadingDialog =
                    getLoadingDialog("正在保存图片");
            watermarkLoadingDialog.show();
        }
    }
}
