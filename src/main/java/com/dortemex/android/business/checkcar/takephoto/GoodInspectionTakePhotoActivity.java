/*
 * Runs a camera screen for goods-inspection photos in one of three modes, taken from the
 * cameraType intent extra: full view (0), abnormal close-up (1) or abnormal reshoot (2). Once
 * permissions are granted it binds the views and fetches the shooting standard; mode 0 also
 * fetches a tip popup whose button creates an inspection, and mode 1 fetches abnormal labels that
 * the user taps to place tags on a preview. Each shot goes from snapshot bytes to a file on a
 * worker thread, then through watermarking, compression and upload; modes 0 and 2 go straight on,
 * while mode 1 goes through preview and submit first. photoPath is reassigned to each newer file
 * and the file it replaces is deleted. After the upload succeeds the page finishes with the URL,
 * the ids and, in mode 1, the chosen label titles, or it opens a Flutter page after a first
 * full-view shot.
 */
package com.dortemex.android.business.checkcar.takephoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.takephoto.view.OnlineExceptionPictureTagLayout;
import com.dortemex.android.business.checkcar.takephoto.adapter.GoodsInspectionAbnormalPointAdapter;
import com.dortemex.android.business.checkcar.takephoto.model.GoodsInspectionErrorLabelModel;
import com.dortemex.android.business.checkcar.takephoto.model.GoodsInspectionInitTipModel;
import com.dortemex.android.business.checkcar.takephoto.model.GoodsInspectionStandardExtendInfoModel;
import com.dortemex.android.business.checkcar.takephoto.model.GoodsInspectionStandardModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.upload.THUploadView;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.image.compress.ImageCompressor;
import logging.Logger2;
import permissionkit.PermissionKit;

/**
 * <p>
 * description:验货拍照页面
 *
 */
@Route(path = "/checkCar/inspectionTakePhoto")
public class GoodInspectionTakePhotoActivity extends TuhuShopBaseActivity {

    /**
     * 拍摄的图片地址
     */
    private String photoPath;

    /**
     * 上传后图片的URL
     */
    private String uploadedImgUrl;

    /**
     * 拍照类型：0-全景拍照；1-异常特写；2-异常补拍
     */
    private int cameraType = 0;

    /**
     * 验货id
     */
    private String inspectionId;

    /**
     * Built from an int intent extra, so a missing value becomes the string "0"; loadInitTip and
     * createInspection refuse to send a request when it is "0" or null.
     */
    private String recId;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 验货项目id
     */
    private String itemId;

    /**
     * 验货标准
     */
    private GoodsInspectionStandardModel standardModel;

    /**
     * 已拍摄全景照片的数量，默认0
     */
    private int hasTakeFullPhotoCount = 0;

    /**
     * 是否全景补拍
     */
    private boolean isFullPicReShot;

    /**
     * 异常标签信息
     */
    private List<GoodsInspectionErrorLabelModel> errorLabels;

    /**
     * 选中的异常标签下标集合
     */
    private List<Integer> selectedErrorIndexes = new ArrayList<>();

    /**
     * 异常特写标签数量
     */
    private int abnormalTagCount = 0;

    /**
     * True while the preview layout is shown; handleBackAction reads it so that back returns to
     * the camera instead of finishing the page.
     */
    private boolean inPreview;

    /**
     * All view fields are bound in initView, which runs only from the permission callback once
     * every permission is granted.
     */
    private CameraView cameraView;
    private ConstraintLayout cameraLayout;
    private ConstraintLayout tipLayout;
    private ImageView flashView;
    private THTextView cameraHintView;
    private THUploadView tipPicView;
    private THTextView tipTextView;
    private ImageView takePhotoView;
    private ConstraintLayout previewLayout;
    private ImageView previewImage;
    private RecyclerView abnormalPointList;
    private OnlineExceptionPictureTagLayout abnormalTagLayout;
    private ConstraintLayout previewOperateArea;
    private GoodsInspectionAbnormalPointAdapter abnormalPointAdapter;

    /**
     * Flutter route opened by jumpToFlutter after a first full-view photo is uploaded, in place of
     * returning a result.
     */
    String flutterRoute = "/th_flutter_router/checkCar/goodsInspection/completePhoto";

    /**
     * Only the user's choice is stored here; the camera stays at Flash.OFF and onTakePhoto
     * switches to TORCH just for a shot, then onPictureTaken switches it back.
     */
    private boolean flashOn = false;

    /**
     * Read once in onCreate from the "openChildDeleteFile" store key, default true;
     * deletePhotoFile uses it to choose between background and inline file deletion.
     */
    private boolean deleteInWorker;

    /**
     * 是否是委托服务
     */
    private boolean isEntrustService;

    /**
     * 获取初始提示弹窗信息
     */
    private void loadInitTip() {
        HashMap<String, String> params = new HashMap<>();
        // A recId of "0" means the intent carried no id, so the tip query is skipped and only
        // logged.
        if (ObjectUtil.checkNull(recId) || "0".equals(recId)) {
            Logger2.e("验货拍照 - 查询验货拍照初始提示弹窗接口 - 参数异常 - mRecId=" + recId);
            return;
        }
        params.put("recId", recId);
        // orderId is left out of the query only when it is the literal "0".
        if (!"0".equals(orderId)) {
            params.put("orderId", orderId);
        }
        // isEntrustService picks which of two string-resource paths is appended to the gateway
        // host; the request is a GET with params in the query.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + (isEntrustService ? getResources().getString(R.string.business_check_car_entrust_goods_inspection_init_tip)
                : getResources().getString(R.string.business_check_car_goods_inspection_init_tip))).params(params)
                .response(new THHttpPlatFormResponse<GoodsInspectionInitTipModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String requestId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(GoodsInspectionInitTipModel result) {
                        // The popup is shown only when the server sets showInitTip and the image,
                        // title and first button with a name are all present; any further buttons
                        // are ignored.
                        if (ObjectUtil.checkNotNull(result)
                                && result.isShowInitTip()
                                && ObjectUtil.checkNotNull(result.getImg())
                                && ObjectUtil.checkNotNull(result.getTitle())
                                && ObjectUtil.checkNotNull(result.getButton())
                                && ObjectUtil.checkNotNull(result.getButton()
                                .get(0))
                                && ObjectUtil.checkNotNull(result.getButton()
                                .get(0).getButtonName())) {
                            // The first button's showLevel is passed as the button type for
                            // THButton.
                            showTipPopup(result.getTitle(), result.getImg(), result
                                    .getButton().get(0).getButtonName(), result
                                    .getButton().get(0).getShowLevel());
                        }
                    }
                }).build().get();
    }

    /**
     * 获取验货标准，展示提示信息
     */
    private void loadStandard() {
        HashMap<String, String> params = new HashMap<>();
        // The mode is sent as "type" so the server returns the standard for close-up, reshoot or
        // full view.
        params.put("type", String.valueOf(cameraType));


        // Ids that were absent in the intent arrive here as "0" and are omitted rather than sent.
        if (!"0".equals(inspectionId)) {
            params.put("inspectionId", inspectionId);
        }

        if (!"0".equals(itemId)) {
            params.put("itemId", itemId);
        }

        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + (isEntrustService ? getResources().getString(R.string.business_check_car_entrust_goods_inspection_take_photo_standard)
                        : getResources().getString(R.string.business_check_car_goods_inspection_take_photo_standard)))
                .params(params)
                .response(new THHttpPlatFormResponse<List<GoodsInspectionStandardModel>>() {
                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String requestId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<GoodsInspectionStandardModel> result) {
                        if (ObjectUtil.checkNotNull(result)) {
                            // Only the first standard in the returned list is kept; bindTipInfo
                            // then fills or hides the tip area from it.
                            standardModel = result.get(0);
                            bindTipInfo();
                        }
                    }
                }).build().get();
    }

    /**
     * Fetches the abnormal label list with no params; it is called only in mode 1, and its result
     * is both the adapter data and the source of the titles returned in finishWithResult.
     */
    private void loadErrorLabels() {
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + (isEntrustService ? getResources().getString(R.string.business_check_car_entrust_goods_inspection_take_photo_standard_error_label)
                        : getResources().getString(R.string.business_check_car_goods_inspection_take_photo_standard_error_label)))
                .response(new THHttpPlatFormResponse<List<GoodsInspectionErrorLabelModel>>() {
                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String requestId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<GoodsInspectionErrorLabelModel> result) {
                        // The RecyclerView and adapter are set up only once labels arrive, so in
                        // modes 0 and 2 abnormalPointAdapter stays null.
                        initAbnormalList();
                        // errorLabels is also the switch that makes submitPhoto demand at least
                        // one selected label.
                        errorLabels = result;
                        if (abnormalPointAdapter != null) {
                            abnormalPointAdapter.setNewData(errorLabels);
                        }
                    }
                }).build().get();
    }

    /**
     * 跳转flutter 验货标准-已完成拍照页
     */
    private void jumpToFlutter() {
        // The Flutter page gets the ids, the uploaded URL and the count of full-view photos from
        // the intent, plus a flag marking that it came from this page.
        Map<String, Object> map = new HashMap<>();
        map.put("inspectionId", inspectionId);
        map.put("recId", recId);
        map.put("orderId", orderId);
        map.put("imgUrl", uploadedImgUrl);
        map.put("hasTakeFullPhotoCount", hasTakeFullPhotoCount);
        map.put("isFromTakePhotoPage", true);
        map.put("isEntrustService", isEntrustService);
        Logger2.e("验货拍照-路由跳转-flutter：" + flutterRoute + "map = " + map);
        IBusinessFlutterBaseDispatch dispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        // The page finishes with its result only when the Flutter dispatch service is found;
        // otherwise it stays open after the upload.
        if (ObjectUtil.checkNotNull(dispatch)) {
            dispatch.startFlutterPage(flutterRoute, map);
            finishWithResult();
        }
    }

    /**
     * Replaces each {key} in template with params.get(key), optionally coloured orange. Example:
     * "Shoot {n} of {m}" with n=1, m=4: the first match spans 6..9, so "Shoot " and "1" are
     * appended and str becomes " of {m}" (length 7). The offset is then 16-7=9, the second match
     * 13..16 maps to 4..7, " of " and "4" are appended, and str becomes "", giving "Shoot 1 of 4".
     */
    private SpannableStringBuilder buildTextWithParams(boolean highlight, String template, Map<String, String> params) {
        // The lazy group makes adjacent placeholders such as "{a}{b}" match as two keys instead of
        // one.
        Pattern pattern = Pattern.compile("\\{(.+?)\\}");
        Matcher matcher = pattern.matcher(template);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String str = template;
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = params.get(key);
            // A key that has no entry in params is replaced by an empty string, so the braces
            // never appear in the output.
            if (value == null) {
                value = "";
            }
            // The matcher walks the unchanged template while str shrinks, so offset turns the
            // match positions into positions inside str.
            int offset = template.length() - str.length();
            int start = matcher.start() - offset;
            int end = matcher.end() - offset;
            spannable.append(str, 0, start);
            if (highlight) {
                SpannableString spannableString = new SpannableString(value);
                int textLen = spannableString.length();
                // The span is inclusive-exclusive and covers the whole value, so only the
                // substituted text is coloured.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange500)), 0, textLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.append(spannableString);
            } else {
                spannable.append(value);
            }
            str = str.substring(end);
        }
        spannable.append(str);

        return spannable;
    }

    /**
     * Horizontal label strip with 8-unit left spacing; item clicks add a tag, and clicks on the
     * info child open the label's document.
     */
    private void initAbnormalList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        abnormalPointList.setLayoutManager(linearLayoutManager);
        abnormalPointAdapter = new GoodsInspectionAbnormalPointAdapter(R.layout.business_check_car_goods_inspection_marker_tag);
        abnormalPointList.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.LEFT));
        abnormalPointAdapter.setOnItemChildClickListener(this::onChildClick);
        abnormalPointAdapter.setOnItemClickListener(this::onAbnormalItemClick);
        abnormalPointList.setAdapter(abnormalPointAdapter);
    }

    private boolean isMainThread() {
        return Thread.currentThread() == getMainLooper().getThread();
    }

    /**
     * position is checked against errorLabels, the same list given to the adapter, before it is
     * read.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position > -1 && ObjectUtil.checkNotNull(errorLabels) && position < errorLabels.size()) {
            if (view.getId() == R.id.tv_bccgimt_tag_info) {
                // The double-click guard is keyed on the info view id, so fast repeat taps on any
                // label's info are dropped.
                if (FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bccgimt_tag_info)) {
                    return;
                }
                GoodsInspectionErrorLabelModel model = errorLabels.get(position);
                if (ObjectUtil.checkNotNull(model)) {
                    openWebDialog(model.getTitle(), model.getDocUrl());
                }
            }
        }
    }

    /**
     * 异常点item点击事件
     *
     * @param adapter adapter
     * @param view    view
     * @param posiiton posiiton
     */
    private void onAbnormalItemClick(BaseQuickAdapter adapter, View view, int posiiton) {
        // Each tap adds a new tag, so tapping the same label twice puts two tags on the preview
        // and its index twice into selectedErrorIndexes.
        if (posiiton > -1 && ObjectUtil.checkNotNull(errorLabels) && posiiton < errorLabels.size()) {
            GoodsInspectionErrorLabelModel model = errorLabels.get(posiiton);
            if (ObjectUtil.checkNotNull(model)) {
                addAbnormalTag(model.getTitle(), posiiton);
            }
        }
    }

    /**
     * 拍照点击事件
     */
    @SensorsDataInstrumented
    private void onTakePhotoClick(View view) {
        // Fast repeat taps are dropped so only one shot starts; the click is still tracked either
        // way.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.iv_bcgitpa_take_photo)) {
            onTakePhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 重拍按钮点击事件
     */
    @SensorsDataInstrumented
    private void onRetakeClick(View view) {
        // Only switches back to the camera; existing tags are cleared the next time preview mode
        // is entered.
        showPreviewOrCamera(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提交按钮点击事件
     */
    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
        // Guarded against fast double taps so the save and upload chain starts once.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.view_bcgitpa_submit)) {
            submitPhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提示点击事件
     */
    @SensorsDataInstrumented
    private void onTipClick(View view) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.cl_bcgitpa_tip)) {
            // Opens the standard's document only after loadStandard has stored a model.
            if (ObjectUtil.checkNotNull(standardModel)) {
                openWebDialog(standardModel.getTitle(), standardModel.getDocUrl());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击删除异常标签事件
     *
     * @param view 删除标签view
     */
    private void removeAbnormalTag(View view) {
        // Each tag view's tag is its position in selectedErrorIndexes, and the renumbering below
        // keeps it equal to its child index.
        int count = abnormalTagCount;
        if (count < 1) {
            return;
        }

        abnormalTagCount = count - 1;
        // pos is a primitive int, so List.remove(int) removes by position, not by the Integer
        // value. Example: removing the tag at 1 of three drops list entry 1, and the two children
        // left are renumbered 0 and 1.
        int pos = (int) view.getTag();
        if (selectedErrorIndexes != null && pos < count) {
            selectedErrorIndexes.remove(pos);
        }
        abnormalTagLayout.removeView(view);
        for (int i = 0; i < abnormalTagLayout.getChildCount(); i++) {
            abnormalTagLayout.getChildAt(i).setTag(i);
        }
    }

    /**
     * 保存图片
     */
    private void saveCameraImage() {
        // Saves the tagged preview from previewImage into photoPath. On success the watermark and
        // upload chain starts; on failure the delete buttons and tag views come back so the user
        // can submit again.
        CameraUtil.saveImage(this, photoPath, previewImage, new ISaveImageCallback() {
            @Override
            public void saveImageResult(boolean isSuccess) {
                if (isSuccess) {
                    uploadPhoto();
                } else {
                    dismissLoading();
                    showToast("保存图片失败");
                    abnormalTagLayout.showDeleteBt(true);
                    setTagViewsVisible(true);
                }
            }
        });
    }

    /**
     * The result comes back through onPictureTaken in the CameraListener set in initView.
     */
    private void takePictureSnapshot() {
        cameraView.takePictureSnapshot();
    }

    private void uploadCurrentImg() {
        uploadImg(photoPath);
    }

    /**
     * 压缩完成回调
     */
    private void onCompressResult(boolean success, String outputPath) {
        // Called on the compressor's callback, which need not be the UI thread, so the upload is
        // posted to the UI thread.
        Logger2.i("原图 = " + photoPath);
        Logger2.i("压缩后 = " + outputPath);
        // When compression wrote to a different path, the watermarked file is deleted and the
        // compressed one becomes photoPath.
        if (!TextUtils.equals(photoPath, outputPath)) {
            deletePhotoFile(photoPath);
            photoPath = outputPath;
        }
        runOnUiThread(this::uploadCurrentImg);
    }

    /**
     * 水印处理完成回调
     */
    private void onWatermarkDone(String wateredPath) {
        // The unwatermarked file is deleted at once; compression writes over the watermarked file,
        // using the same input and output path.
        deletePhotoFile(photoPath);
        photoPath = wateredPath;
        ImageCompressor.compress(
                wateredPath, wateredPath,
                (success, outputPath) -> onCompressResult(success, outputPath));

    }

    /**
     * 添加水印后压缩并上传
     */
    private void processWatermark() {
        // The file name without ".jpg" and recId are passed to PhotoUtil along with the default
        // watermark text; the result comes back through onWatermarkDone.
        File file = new File(photoPath);
        PhotoUtil.getWateredPicUrl(this, photoPath, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(),
                (wateredPath) -> onWatermarkDone(wateredPath), true, recId);
        // This task has already run, so it is dropped from the pool.
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    /**
     * 回到相机预览界面
     */
    private void showCamera() {
        // Used as a method reference by resetCamera when it is called off the main thread.
        showPreviewOrCamera(false);
    }

    /**
     * 保存本地图片成功后展示图片
     */
    private void onPhotoSaved() {
        // 异常特写直接预览
        if (cameraType == 1) {
            // A close-up goes to preview so labels can be tagged before submit; other modes start
            // the upload as soon as the file exists.
            showPreviewOrCamera(true);
        } else {
            if (ObjectUtil.checkNotNull(photoPath)) {
                loading(false);
                uploadPhoto();
            } else {
                showToast("保存图片失败");
            }
        }
    }

    private void saveBytesToFile(byte[] data) {
        // Any earlier shot's file is deleted before a new timestamped path under "arrive" is made,
        // so retakes do not pile up files.
        if (!TextUtils.isEmpty(photoPath)) {
            FileUtils2.deleteFile(photoPath);
        }
        photoPath = FileUtils2.generatePath(this, "arrive", String.valueOf(System.currentTimeMillis()), ".jpg");
        Logger2.e(String.format("验货拍照-图片地址：path = %s", photoPath));
        // 文件生成
        ImageUtils.createFileWithByte(data, photoPath);
        // When the activity is finishing or destroyed, the UI callback is skipped and the file is
        // left in place.
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(this::onPhotoSaved);
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    /**
     * 切换预览还是拍摄模式
     * true-预览
     * false-拍照
     *
     * @param isPreview 是否是预览模式
     */
    private void setPreviewMode(boolean isPreview) {
        // Entering preview clears all tags, the tag count and the selection, so each preview
        // starts with no abnormal points.
        inPreview = isPreview;
        if (isPreview) {
            if (ObjectUtil.checkNotNull(photoPath)) {
                // The preview shows the local file at photoPath, which is the image later saved
                // again on submit.
                ImageLoader.getInstance(this).url(photoPath).placeHolder(R.drawable.uikit_placeholder_lanhu).into(previewImage);
            }
            previewLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.GONE);
            setTagViewsVisible(true);
            abnormalTagLayout.removeAllViews();
            abnormalTagCount = 0;
            if (ObjectUtil.checkNotNull(selectedErrorIndexes)) {
                selectedErrorIndexes.clear();
            }
        } else {
            previewLayout.setVisibility(View.GONE);
            cameraLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始提示弹窗按钮点击事件
     *
     * @param popup 弹窗
     * @param view  按钮view
     */
    @SensorsDataInstrumented
    private void onPopupConfirm(BottomPopup popup, View view) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bcclgibp_bottom_btn)) {
            // Dismissing the popup and creating the inspection happen together; the popup cannot
            // be closed any other way.
            popup.dismiss();
            createInspection();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitPhoto() {
        // errorLabels is only loaded in mode 1, so the at-least-one-label rule applies only to
        // close-ups.
        if (ObjectUtil.checkNotNull(errorLabels) && selectedErrorIndexes.size() == 0) {
            showToast("请至少选择一个瑕疵点！");
            return;
        }

        // A fresh path is made for the tagged image; if none can be made, nothing is changed and
        // the current preview stays.
        String path = FileUtils2.generatePath(this, "arrive", ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            return;
        }

        loading(false);
        // The raw shot is deleted before photoPath is switched to the new target.
        deletePhotoFile(photoPath);
        photoPath = path;
        // Delete buttons, the label strip and the operate area are hidden before the image is
        // saved 200 ms later, and saveCameraImage shows them again if the save fails.
        abnormalTagLayout.showDeleteBt(false);
        setTagViewsVisible(false);
        postDelayed(this::saveCameraImage, 200);

    }

    /**
     * 拍照上传
     */
    private void uploadPhoto() {
        if (ObjectUtil.checkNotNull(photoPath)) {
            // The task is kept in pendingTask so onDestroy can remove it from the pool if it has
            // not run yet.
            pendingTask = this::processWatermark;
            ThreadPoolManager.getInstance().execute(pendingTask);
        } else {
            // With no file there is nothing to upload, so only the loading started by the caller
            // is closed.
            dismissLoading();
        }
    }

    private void resetCamera() {
        // Upload callbacks can arrive on any thread; both branches end with the camera shown on
        // the UI thread.
        if (isMainThread()) {
            showPreviewOrCamera(false);
        } else {
            runOnUiThread(this::showCamera);
        }
    }

    /**
     * 打开H5弹窗
     *
     * @param title 标题
     * @param url   链接
     */
    private void openWebDialog(String title, String url) {
        Bundle bundle = new Bundle();
        // Addresses containing "http" open in the web dialog container; any other value is parsed
        // as a URI, and its "path" and "id" query parameters go to a different container.
        if (url.contains("http") || url.contains("https")) {
            bundle.putString("url", url);
            bundle.putString("title", title);
            RouterHelper.goActivityByRouterWithBundle("/web/dialogContainer", bundle);
        } else {
            try {
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                bundle.putString("path", uri.getQueryParameter("path"));
                bundle.putString("id", id);
                bundle.putString("title", title);
                RouterHelper.goActivityByRouterWithBundle("/web/ewDialogContainer", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * INVISIBLE instead of GONE keeps the views' space, so the preview layout does not move while
     * its image is saved.
     */
    private void setTagViewsVisible(boolean visible) {
        if (visible) {
            abnormalPointList.setVisibility(View.VISIBLE);
            previewOperateArea.setVisibility(View.VISIBLE);
        } else {
            abnormalPointList.setVisibility(View.INVISIBLE);
            previewOperateArea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示初始提示弹窗
     *
     * @param title   标题
     * @param imgUrl  图片地址
     * @param btnName 按钮文字
     * @param btnType 按钮类型
     */
    private void showTipPopup(String title, String imgUrl, String btnName, String btnType) {
        // The popup cannot be cancelled by back or by touching outside it; its only way out is the
        // button, which also creates the inspection.
        BottomPopup bottomPopup = new BottomPopup();
        final View view = LayoutInflater.from(this).inflate(R.layout.business_check_car_layout_goods_inspection_bottom_popup, null);
        THTextView titleTv = view.findViewById(R.id.tv_bcclgibp_title);
        ImageView img = view.findViewById(R.id.iv_bcclgibp_image);
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(img, imgUrl, R.drawable.uikit_placeholder_lanhu);
        THButton bottomBt = view.findViewById(R.id.btn_bcclgibp_bottom_btn);
        titleTv.setText(title);
        bottomBt.setText(btnName);
        bottomBt.setButtonType(btnType);
        bottomBt.setOnClickListener(v -> {
            onPopupConfirm(bottomPopup, v);
        });
        bottomPopup.setTitleType(THBottomPopupTitleType.NONE);
        bottomPopup.setBottomPopupCancelable(false);
        bottomPopup.setBottomPopupCanceledOnTouchOutside(false);
        bottomPopup.setCustomView(view);
        bottomPopup.show(this);
    }

    /**
     * 绑定拍摄提示信息
     */
    private void bindTipInfo() {
        // Without a standard or its extend info, the whole tip area is hidden.
        if (ObjectUtil.checkNotNull(standardModel)
                && ObjectUtil.checkNotNull(standardModel.getExtendInfo())) {
            tipLayout.setVisibility(View.VISIBLE);
            GoodsInspectionStandardExtendInfoModel extendInfo = standardModel.getExtendInfo();
            if (ObjectUtil.checkNotNull(extendInfo.getExampleImgUrl())) {
                // Only the first example image is shown as the sample picture.
                tipPicView.setSamplePicture(extendInfo.getExampleImgUrl().get(0));
            }
            if (ObjectUtil.checkNotNull(extendInfo.getEntranceText())) {
                String tipStr = extendInfo.getEntranceText();
                if (ObjectUtil.checkNotNull(extendInfo.getParams())) {
                    Map<String, String> params = extendInfo.getParams();
                    // With params, the camera hint gets plain substituted text (left empty in
                    // reshoot mode), and the centred tip gets the highlighted version.
                    cameraHintView.setText(cameraType == 2 ? "" : buildTextWithParams(false, tipStr, params));
                    tipTextView.setGravity(Gravity.CENTER);
                    tipTextView.setText(buildTextWithParams(true, tipStr, params));
                } else {
                    // Without params, the template is shown as is, start-aligned, and the camera
                    // hint is left unchanged.
                    tipTextView.setGravity(Gravity.START);
                    tipTextView.setText(tipStr);
                }
            }
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void updateFlashIcon(boolean flashOn) {
        if (flashOn) {
            if (flashView != null) {
                flashView.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_solid_flash_on));
            }
        } else {
            if (flashView != null) {
                flashView.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_solid_flash_off));
            }
        }
    }

    private void initIntentData() {
        if (ObjectUtil.checkNotNull(getIntent())) {
            // Int extras are turned into strings, so missing ids become "0", the value the request
            // builders skip; orderId is a string extra and may be null.
            recId = String.valueOf(getIntent().getIntExtra("recId", 0));
            orderId = getIntent().getStringExtra("orderId");
            inspectionId = String.valueOf(getIntent().getIntExtra("inspectionId", 0));
            itemId = String.valueOf(getIntent().getIntExtra("itemId", 0));
            cameraType = getIntent().getIntExtra("cameraType", 0);
            hasTakeFullPhotoCount = getIntent().getIntExtra("hasTakeFullPhotoCount", 0);
            isFullPicReShot = getIntent().getBooleanExtra("isFullPicReShot", false);
            isEntrustService = getIntent().getBooleanExtra("isEntrustService", false);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The title follows the mode: full view gets the default, while modes 1 and 2 get the
        // close-up and reshoot titles.
        String title = "验货";
        if (cameraType == 1) {
            title = "窗膜异常特写";
        } else if (cameraType == 2) {
            title = "窗膜异常补拍";
        }
        View titleBarView = findViewById(R.id.view_bcgitpa_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(titleBarView);
        titleBar.titleView.setText(title);
        titleBar.titleView.setTextColor(getResources().getColor(R.color.white100));
        titleBar.backButton.setColorFilter(getResources().getColor(R.color.white100));
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The title-bar back button follows the same path as the hardware back key.
        titleBar.backContainer.setOnClickListener(v -> {
            handleBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.rootContainer.setBackgroundColor(getResources().getColor(R.color.black100));
        titleBar.lineView.setVisibility(View.GONE);
        setTitleBarColor(titleBar.statusBarView, R.color.black100);
    }

    @SensorsDataInstrumented
    private void handleBack() {
        handleBackAction();
    }

    @SensorsDataInstrumented
    private void onFlashClick(View view) {
        if (cameraView != null) {
            // With the front camera, the flash flag is not changed and a toast explains why.
            if (cameraView.getFacing() == Facing.FRONT) {
                //前置摄像头，不支持闪光灯设置
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Only the icon and flag change here; the camera's flash is set when the next picture
            // is taken.
            updateFlashIcon(!flashOn);
            flashOn = !flashOn;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void savePicture(byte[] data) {
        // Null bytes from the camera are only logged, and the page stays on the camera view.
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }

        try {
            // Writing the file runs on the pool; pendingTask keeps the runnable so it can be
            // removed later.
            pendingTask = () -> saveBytesToFile(data);
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to schedule the task is reported through the usability tracker when that
            // service exists, and then the camera view is restored.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            resetCamera();
        }
    }

    private void showPreviewOrCamera(final boolean showPreview) {
        // Always posted to the UI thread, so it can be called from worker and network callbacks.
        runOnUiThread(() -> setPreviewMode(showPreview));
    }

    /**
     * 添加异常点标签
     *
     * @param content  异常点标签内容
     * @param position 异常点下标
     */
    private void addAbnormalTag(String content, int position) {
        // The new tag is placed at the centre of the tag layout with the current count as its
        // index, which matches its position in selectedErrorIndexes once it is added.
        int i = abnormalTagCount;
        abnormalTagLayout.addLab((abnormalTagLayout.getWidth() / 2), abnormalTagLayout.getHeight() / 2, content, i, "");
        abnormalTagCount = abnormalTagCount + 1;
        if (selectedErrorIndexes == null) selectedErrorIndexes = new ArrayList<>();
        selectedErrorIndexes.add(position);
        Logger2.e("验货拍照-异常点拍照-添加异常点-" + content);
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void uploadImg(final String path) {
        // Upload runs without a token refresh; the URL is the response's default host joined with
        // its path.
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
            }

            @Override
            public void success(UploadResultResponse resultDo) {
                dismissLoading();
                String imgUrl = resultDo.getDefaultHost() + resultDo.getPath();
                if (ObjectUtil.checkNotNull(imgUrl)) {
                    // The local file is deleted only after a URL is built, and then the page
                    // closes according to its mode.
                    deletePhotoFile(path);
                    uploadedImgUrl = imgUrl;
                    Logger2.e("验货拍照-上传成功-图片地址：" + uploadedImgUrl);
                    closePage();
                } else {
                    resetCamera();
                }
            }

            @Override
            public void failed(String msg) {
                // On failure the loading closes, the message is shown and the camera comes back
                // for a retake.
                dismissLoading();
                showToast(msg);
                resetCamera();
            }
        }, UploadConfig.Type.IMG, null, false);
    }

    /**
     * 关闭页面
     */
    private void closePage() {
        // Close-up and reshoot always return a result; full view returns only when it is a
        // reshoot, and otherwise opens the Flutter page.
        switch (cameraType) {
            // 异常特写
            case 1:
                Logger2.e("验货拍照-异常特写-关闭页面");
                finishWithResult();
                break;
            case 2:
                Logger2.e("验货拍照-异常补拍-关闭页面");
                finishWithResult();
                break;
            default:
                Logger2.e("验货拍照-全景拍照-关闭页面");
                if (isFullPicReShot) {
                    finishWithResult();
                } else {
                    jumpToFlutter();
                }
                break;
        }
    }

    private void deletePhotoFile(final String photoPath) {
        // Empty or null paths are ignored; deleteInWorker picks background or inline deletion.
        if (!TextUtils.isEmpty(photoPath)) {
            if (deleteInWorker) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
        }
    }

    private void handleBackAction() {
        // From preview, back only returns to the camera; from the camera, the page finishes with a
        // result.
        if (inPreview) {
            showPreviewOrCamera(false);
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // 数据回传
        Intent intent = new Intent();
        intent.putExtra("imgUrl", uploadedImgUrl);
        intent.putExtra("inspectionId", inspectionId);
        intent.putExtra("recId", recId);
        intent.putExtra("orderId", orderId);
        // Only close-ups return labels: titles are added in the order the tags were placed, and
        // indices outside errorLabels are skipped.
        if (cameraType == 1 && ObjectUtil.checkNotNull(selectedErrorIndexes) && ObjectUtil.checkNotNull(errorLabels)) {
            JSONArray errorLabelArray = new JSONArray();
            for (int index : selectedErrorIndexes) {
                if (ObjectUtil.checkNotNull(index) && index < errorLabels.size() && ObjectUtil.checkNotNull(errorLabels.get(index))) {
                    errorLabelArray.add(errorLabels.get(index).getTitle());
                }
            }
            if (ObjectUtil.checkNotNull(errorLabelArray.toString())) {
                Logger2.e("验货拍照-数据回传-errorLabel：" + errorLabelArray.toString());
                intent.putExtra("errorLabel", errorLabelArray.toString());
            }
        }
        Logger2.e("验货拍照-数据回传：imgUrl=" + uploadedImgUrl + ", inspectionId=" + inspectionId +
                ", recId=" + recId + ", orderId=" + orderId);
        setResult(Activity.RESULT_OK, intent);
        // Finishes with the page's transparent finish instead of a plain finish.
        finishTransparent();
    }

    /**
     * 创建一个新的验货单接口
     */
    private void createInspection() {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same "0" or null recId guard as loadInitTip.
        if (ObjectUtil.checkNull(recId) || "0".equals(recId)) {
            Logger2.e("验货拍照 - 查询验货拍照初始提示弹窗接口 - 参数异常 - mRecId=" + recId);
            return;
        }
        params.put("recId", recId);
        if (!"0".equals(orderId)) {
            params.put("orderId", orderId);
        }
        // Unlike the other requests, this one is a POST with the params in the body.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + (isEntrustService ? getResources().getString(R.string.business_check_car_entrust_goods_inspection_create)
                : getResources().getString(R.string.business_check_car_goods_inspection_create)))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage,
                                       String requestId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String inspectionId) {
                        // The new id replaces the one from the intent and is later returned in the
                        // result and passed to the Flutter page.
                        GoodInspectionTakePhotoActivity.this.inspectionId = inspectionId;
                    }
                }).build().postBody(params);
    }

    protected void initView() {
        cameraLayout = findViewById(R.id.cl_bcgitpa_camera);
        cameraView = findViewById(R.id.cv_bcgitpa_camera);
        cameraHintView = findViewById(R.id.tv_bcgitpa_camera_hint);
        tipLayout = findViewById(R.id.cl_bcgitpa_tip);
        tipPicView = findViewById(R.id.uv_bcgitpa_tip_pic);
        tipTextView = findViewById(R.id.tv_bcgitpa_tip_text);
        flashView = findViewById(R.id.iv_bcgitpa_camera_flash);
        takePhotoView = findViewById(R.id.iv_bcgitpa_take_photo);
        previewLayout = findViewById(R.id.cl_bcgitpa_preview);
        previewImage = findViewById(R.id.iv_bcgitpa_preview_image);
        abnormalPointList = findViewById(R.id.rv_bcgitpa_abnormal_point);
        abnormalTagLayout = findViewById(R.id.oeptl_bcgitpa_abnormal_tag);
        previewOperateArea = findViewById(R.id.cl_bcgitpa_preview_operate_area);

        // The camera follows this activity's lifecycle and starts with the flash off; flashOn
        // decides whether onTakePhoto turns it on.
        cameraView.setLifecycleOwner(this);
        cameraView.setFlash(Flash.OFF);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Frames captured while video is recording are ignored.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }

                if (result == null) {
                    Logger2.e("PictureResult is null");
                }

                // The torch set by onTakePhoto is turned off as soon as the picture arrives.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                // The raw bytes go to savePicture, which writes them to a file off the UI thread.
                savePicture(result.getData());
            }
        });

        findViewById(R.id.iv_bcgitpa_camera_flash).setOnClickListener(this::onFlashClick);
        takePhotoView.setOnClickListener(this::onTakePhotoClick);
        findViewById(R.id.view_bcgitpa_retake_photo).setOnClickListener(this::onRetakeClick);
        findViewById(R.id.view_bcgitpa_submit).setOnClickListener(this::onSubmitClick);
        tipLayout.setOnClickListener(this::onTipClick);
        // Tapping a placed tag removes it and its label index.
        abnormalTagLayout.setTagClick(this::removeAbnormalTag);
    }

    /**
     * The latest runnable handed to ThreadPoolManager, either the file write or the watermark
     * step; each step removes itself once started, and onDestroy removes whatever is left.
     */
    private Runnable pendingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.business_checkcar_goods_inspection_take_photo_activity);

        initIntentData();

        initTitleBar();

        // Read before any photo work starts, so every deletePhotoFile call sees the same choice.
        deleteInWorker = MmkvStore.getBoolean(this, "openChildDeleteFile", true);

        // The views are bound and the requests sent only when storage and camera permissions are
        // granted; if any is denied, the page finishes.
        PermissionKit.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request((isGranted, grantedPermissions, deniedPermissions) -> {
                    if (isGranted) {
                        initView();
                        loadStandard();
                        // Each mode loads the standard; the tip popup is only for full view and
                        // the label list only for close-ups.
                        if (cameraType == 0) {
                            loadInitTip();
                        }
                        if (cameraType == 1) {
                            loadErrorLabels();
                        }
                    } else {
                        finishTransparent();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a write or watermark task that has not run yet, so it does not run after the page
        // is gone.
        ThreadPoolManager.getInstance().remove(pendingTask);
        pendingTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down is handled here and consumed, so it never reaches the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onTakePhoto() {
        // A shot starts only when no picture is already being taken and the preview type is
        // GL_SURFACE; otherwise the tap does nothing.
        if (cameraView != null && !cameraView.isTakingPicture()
                && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delayedMillis = 0;
            if (flashOn) {
                // With flash on, the torch is lit and the snapshot is delayed 500 ms; without it,
                // the snapshot is posted with no delay.
                cameraView.setFlash(Flash.TORCH);
                delayedMillis = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(this::takePictureSnapshot, delayedMillis);
        }
    }

}
