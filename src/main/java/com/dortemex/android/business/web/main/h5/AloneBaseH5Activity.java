/*
 * Hosts a bridged web page and carries the results of native screens, pickers, the camera and
 * uploads back into the page's JavaScript callbacks. Subclasses supply the layout and build the
 * views in createView, which has to set mWebView and may set mProgressBar,
 * mTitleBarViewController, h5Url and autoLoad before initWebView runs in onCreate. The web view
 * holds the pending page callbacks, such as resultCallback, scanCallback and avatarCallback, plus
 * shared values like pageTitle and pendingAction. onActivityResult, the permission hooks and the
 * event handler read that shared state, build a fastjson payload and invoke the matching callback.
 * Lifecycle callbacks forward to the camera view, tell the page when it is shown or hidden, and
 * release the handlers and the web view on destroy.
 */
package com.dortemex.android.business.web.main.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.lassi.data.media.MiMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.image.compress.ImageCompressor;
import carlogo.CarLogoManager;
import event.TechnicianProfile;
import logging.Logger2;

/**
 * Subclasses implement getLayoutId and createView. onCreate calls them in that order and then
 * initWebView, so all view lookups and field assignments have to happen inside createView.
 */
public abstract class AloneBaseH5Activity extends TuhuShopBaseActivity {
    /**
     * Central object for every bridge flow. onDestroy sets it to null, so any code that runs after
     * destroy finds it null.
     */
    public LanHuBridgeWebView mWebView;
    /**
     * Address that loadUrl opens. When it is null or empty, an error dialog is shown and nothing
     * is loaded.
     */
    protected String h5Url;
    public ProgressBar mProgressBar;
    public TitleBarViews mTitleBarViewController;
    /**
     * Progress dialog driver for video and audio uploads. Whichever upload runs first creates it,
     * and later uploads reuse it. So if a video upload ran first, a later audio upload keeps the
     * default dialog and never gets the audio text.
     */
    public ProgressDialogHandler mHandler;
    /**
     * When false, nothing in this class loads the page.
     */
    public boolean autoLoad = true;
    /**
     * Set when progress reaches 100 and never reset in this class, so it stays true while a later
     * reload is running.
     */
    public boolean isWebViewFinished;
    public boolean isNeedBar;
    /**
     * Lets onResume skip thappshow on the first resume after creation. The page is told it is
     * shown only when the user comes back to it.
     */
    private boolean firstResume = true;
    /**
     * Vehicle chosen in the selection screens. It carries over from the 7004/7005 results to the
     * 10009/10010 results and is what buildCarJson reads. It stays set between flows unless a
     * later result replaces it.
     */
    private CarBrandModel carBrand;

    /**
     * Called from onCreate right after setContentView. If it leaves mWebView null, initWebView
     * logs the problem and skips all setup.
     */
    public abstract void createView();

    /**
     * Layout resource passed to setContentView before createView runs.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // An exception from inflation or subclass setup is caught, logged and shown as a toast.
        // The activity stays open with whatever views were already created.
        try {
            setContentView(getLayoutId());
            createView();
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("AloneBaseH5Activity onCreate 出现异常");
            showToast("H5页面发生错误，请稍后再试");
        }
    }

    @Override
    public String getPageName() {
        try {
            if (mWebView != null) {
                // Removes the H5 host so that only the path remains. A null URL throws here, and
                // the catch falls back to the base page name.
                String url = mWebView.getUrl().replace(getH5Host(), "");
                if (!TextUtils.isEmpty(url)) {
                    // Example: 'shop/order/detail?id=3' is cut at '?' to 'shop/order/detail', and
                    // the last segment 'detail' is returned. A path without a query is returned
                    // whole, including its slashes.
                    if (url.contains("?")) {
                        String array[] = url.split("\\?")[0].split("/");
                        url = array[array.length - 1];
                    }
                    return url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getPageName();
    }

    /**
     * 初始化 WebView，autoLoad 为 true 时同时加载 url
     */
    public void initWebView() {
        // With no web view, none of the setup runs, including the progress and title listeners.
        if (null == mWebView) {
            Logger2.e(getLocalClassName() + "mWebView未初始化");
            return;
        }
        // The load is requested before the debug flag and the listeners below are applied.
        if (autoLoad)
            loadUrl();

        mWebView.setDebug(AppConfig.isDebug);
        mWebView.setDrawingCacheEnabled(true);

        mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (null == mProgressBar) {
                    Logger2.e(getLocalClassName() + "mProgressBar未初始化");
                    return;
                }
                // At 100 the page counts as finished: the bar hides and checkHasFeedBack runs.
                // This can happen again on each later full load.
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    isWebViewFinished = true;
                    mProgressBar.setVisibility(View.GONE);
                    checkHasFeedBack();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                if (null == mTitleBarViewController) {
                    Logger2.e(getLocalClassName() + "mTitleBarViewController未初始化");
                    return;
                }

                // Empty titles and titles starting with 'http' are ignored. The bar keeps its
                // previous text instead of showing a raw URL.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http"))
                    mTitleBarViewController.titleView.setText(title);
            }
        });

    }

    public void loadUrl() {
        // Stops here so that an empty address is never handed to the web view.
        if (TextUtils.isEmpty(h5Url)) {
            showMsgDialog("提示", "加载H5地址出错，请重新登录后重试。");
            return;
        }
        // The resource URL is set before loading. The JSHookAop call passes the same URL to the
        // analytics library's bridge hook.
        mWebView.setWebResourceUrl(h5Url);
        mWebView.loadUrl(h5Url);
        JSHookAop.loadUrl(mWebView, h5Url);

    }

    /**
     * Builds the car payload sent to the page. With no car chosen it returns an empty object, so
     * failure and cancel paths still send a JSON object.
     */
    private JSONObject buildCarJson() {
        JSONObject object = new JSONObject();
        if (null != carBrand) {
            object.put("brand", carBrand.getBrand());
            // carNumber uses carNo, or carNumber when ObjectUtil.checkNull reports carNo as unset.
            object.put("carNumber", ObjectUtil.checkNull(carBrand.getCarNo()) ? carBrand.getCarNumber() : carBrand.getCarNo());
            // A brand such as 'A - B' splits into exactly two parts. The trimmed second part is
            // looked up in CarLogoManager, and 'unknown' in the result is replaced, to build a
            // .png logo address under the image host. A brand without exactly one '-' gets no
            // brandUrl key.
            String[] arr = carBrand.getBrand().split("-");
            if (arr.length == 2)
                object.put("brandUrl", UrlConfig.getImgHost() + "/Images/Logo/" + CarLogoManager.getInstance().getSelling(arr[1].trim()).replace("unknown", "%c2%b7") + ".png");
            object.put("vehicle", carBrand.getVehicle());
            object.put("vehicleId", carBrand.getVehicleId());
            // capacity/paiLiang and year/nian each hold the same value, so a page reading either
            // key name gets the data.
            object.put("capacity", carBrand.getPaiLiang());
            object.put("paiLiang", carBrand.getPaiLiang());
            object.put("year", carBrand.getNian());
            object.put("nian", carBrand.getNian());
            // vinCode prefers getVinCode and falls back to getVIN when ObjectUtil reports the
            // first as unset.
            object.put("vinCode", ObjectUtil.checkNotNull(carBrand.getVinCode()) ? carBrand.getVinCode() : carBrand.getVIN());
            object.put("salesName", carBrand.getSalesName());
            object.put("tid", carBrand.getTID());
        }
        return object;
    }


    /**
     * Sends only when a car has been chosen and the page has a pending resultCallback; otherwise
     * it does nothing.
     */
    private void sendCarInfoCallback() {
        if (null != carBrand) {
            if (null != mWebView.resultCallback) {
                mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarJson());
            }
        }
    }

    /**
     * Wraps a scan result as a JSON object with a single result key. Null becomes an empty string,
     * so the key is always present.
     */
    private String buildScanResultJson(String result) {
        if (result == null)
            result = "";

        JSONObject object = new JSONObject();
        object.put("result", result);
        return object.toJSONString();
    }

    /**
     * Sends only when the VIN is non-empty. The image URL is passed as given, even when it is
     * null.
     */
    private void callbackVinResult(String vin, String vinImg) {
        if (!TextUtils.isEmpty(vin)) {
            JSONObject object = new JSONObject();
            object.put("vinCode", vin);
            object.put("imageUrl", vinImg);
            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1004 is handled apart from RESULT_OK. For request 6760 it carries the
        // picked images under extra_result_items. Every other request with 1004 is ignored.
        if (resultCode == 1004) {
            if (null == data)
                return;

            if (requestCode == 6760) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && !images.isEmpty() && null != mWebView.resultCallback) {
                    // A new list is created for each batch, and each image upload runs separately.
                    // uploadImages adds each finished URL and reports once the list size equals
                    // images.size(). Example: with three images, the callback fires on the third
                    // success. If one of the three fails, the count stays at two and the page gets
                    // no callback.
                    selectedImages = new ArrayList<>();
                    for (ImageItem item : images) {
                        uploadImages(item.path, images.size());
                    }
                }
            }

            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 9001 returns either a recorded clip (type 0) or a photo (type 1). Only the clip
                // is uploaded; a photo is only logged.
                case 9001:
                    if (null != data) {
                        String path = data.getStringExtra("path");
                        String imagePath = data.getStringExtra("imagePath");
                        int type = data.getIntExtra("type", -1);
                        boolean saveOriginalResource = data.getBooleanExtra("saveOriginalResource", true);
                        if (type == 0) {
                            Logger2.i("视频地址：\n" + path + "\n缩略图地址：" + imagePath);
                            if (saveOriginalResource) {
                                //保存视频到相册
                                FileUtils2.insertIntoAlbum(this, path);
                            } else {
                                //开子线程删除视频缩略图
                                ThreadPoolManager.getInstance().execute(() -> deleteTempFile(imagePath));
                            }

                            // The clip is uploaded whether it was saved to the album or not, and
                            // saveOriginalResource is passed on to the upload.
                            uploadVideo(path, saveOriginalResource);
                        } else if (type == 1) {
                            Logger2.i("图片地址：\n" + imagePath);
                        }
                    }
                    break;
                // 8007 is a picked video. It must end in .mp4 or .3gp, ignoring case, and its
                // last-modified time must lie inside the window startTime..endTime set on the web
                // view. If both are 0, no window was set and the pick is refused.
                case 8007: {
                    if (mWebView.photoUtil == null) {
                        showToast("程序出错,请重新打开当前页面");
                        return;
                    }
                    VideoModel videoModel = mWebView.photoUtil.getVideoInfo(data.getData());
                    if (ObjectUtil.checkNull(videoModel) || ObjectUtil.checkNull(videoModel.path)) {
                        showToast("请重新选择视频");
                        return;
                    }
                    String path = videoModel.path;
                    long lastModifiedTimeStamp = FileUtils2.getFileLastModifiedTimeStamp(new File(path));
                    if (mWebView.startTime == 0 && mWebView.endTime == 0) {
                        showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                        return;
                    }
                    if (!videoModel.path.toLowerCase().endsWith(".mp4") && !videoModel.path.toLowerCase().endsWith(".3gp")) {
                        showToast("视频格式只支持3GP和MP4，请重新选择");
                        return;
                    }
                    // Both ends are inclusive. Example: with startTime 1000 and endTime 2000, a
                    // file stamped 2000 passes and one stamped 2500 is refused.
                    if (lastModifiedTimeStamp < mWebView.startTime || lastModifiedTimeStamp > mWebView.endTime) { //超过时间范围
                        showToast("请按规范上传当天视频");
                        return;
                    }
                    uploadVideo(path, true);
                }
                break;
                // 8009 is a picked audio file, and its extension is checked ignoring case. If the
                // web view, its PhotoUtil or the data is missing, the flow falls through to the
                // generic error toast.
                case 8009: {
                    if (mWebView != null) {
                        PhotoUtil photoUtil = mWebView.photoUtil;
                        if (photoUtil != null && data != null) {
                            String audioPath = photoUtil.getPath(data.getData());
                            if (TextUtils.isEmpty(audioPath)) {
                                showToast("请重新选择音频");
                                return;
                            }
                            if (!audioPath.toLowerCase().endsWith(".mp3") && !audioPath.toLowerCase().endsWith(".m4a")
                                    && !audioPath.toLowerCase().endsWith(".wav") && !audioPath.toLowerCase().endsWith(".avi")) {
                                showToast("音频格式只支持mp3、m4a、wav、avi，请重新选择");
                                return;
                            }
                            uploadAudio(audioPath, true);
                            // Returns here so that the error toast below is shown only on failure.
                            return;
                        }
                    }
                    showToast("程序出错,请重新打开当前页面");
                    return;
                }
                // 9999 applies the same format and time-window rules as 8007 to the first entry of
                // the selected_media list. A wrong element type or an empty list throws, and the
                // exception is only logged, so the page gets no reply.
                case 9999: {
                    if (mWebView == null || mWebView.photoUtil == null) {
                        showToast("程序出错,请重新打开当前页面");
                        return;
                    }
                    Serializable selected = data.getSerializableExtra("selected_media");
                    if (selected != null) {
                        try {
                            MiMedia miMedia = (MiMedia) ((ArrayList) selected).get(0);
                            if (ObjectUtil.checkNull(miMedia) || ObjectUtil.checkNull(miMedia.getPath())) {
                                showToast("请重新选择视频");
                                return;
                            }
                            String videoPath = miMedia.getPath();
                            long lastModifiedTimeStamp = FileUtils2.getFileLastModifiedTimeStamp(new File(videoPath));
                            if (mWebView.startTime == 0 && mWebView.endTime == 0) {
                                showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                                return;
                            }
                            if (!miMedia.getPath().toLowerCase().endsWith(".mp4") && !miMedia.getPath().toLowerCase().endsWith(".3gp")) {
                                showToast("视频格式只支持3GP和MP4，请重新选择");
                                return;
                            }
                            if (lastModifiedTimeStamp < mWebView.startTime || lastModifiedTimeStamp > mWebView.endTime) { //超过时间范围
                                showToast("请按规范上传当天视频");
                                return;
                            }
                            uploadVideo(videoPath, true);
                        } catch (Exception e) {
                            Logger2.e("video exception = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // 7001 is a gallery pick for the page's file chooser. With no data or no URI the
                // chooser receives null, which releases the page's pending file input.
                case 7001:
                    if (null != data) {
                        Uri imageUri = data.getData();
                        if (null != imageUri) {
                            String path = new PhotoUtil(this, "other").getPath(imageUri);
                            // The compressed copy goes to the cache, so the picked original is
                            // kept. The chooser gets the copy, or the original when compression
                            // fails.
                            String targetPath = new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                            ImageCompressor.compress(path, targetPath, (isSucceed, outputPath) -> onVideoCompressed(path, isSucceed, outputPath));
                        } else {
                            deliverUploadUri(null);
                        }
                    } else {
                        deliverUploadUri(null);
                    }
                    break;
                // 7002 follows takePhoto, which stored the capture path in mWebView.pageTitle. The
                // photo is compressed onto the same path and then added to the album before
                // delivery. A missing path releases the chooser with null.
                case 7002:
                    if (!TextUtils.isEmpty(mWebView.pageTitle)) {
                        String path = mWebView.pageTitle;
                        ImageCompressor.compress(path, path, (isSucceed, outputPath) -> {
                            onPhotoCompressed(isSucceed, outputPath);
                        });
                    } else {
                        deliverUploadUri(null);
                    }
                    break;
                case 7004:
                // 7004 and 7005 return a chosen vehicle. A car chosen from a scan is sent back at
                // once. Otherwise the plate fields are cleared and the configuration screen opens,
                // with 7005 leading to 10009 and 7004 leading to 10010.
                case 7005: {
                    carBrand = (CarBrandModel) data.getExtras().get("model");
                    if (null == carBrand)
                        return;
                    //是否是扫一扫返回的车型
                    boolean after_scan = false;
                    if (data.getExtras().containsKey("isScan")) {
                        after_scan = data.getExtras().getBoolean("isScan");
                    }
                    if (after_scan) {
                        //扫一扫导致的车型选择，直接返回车辆信息
                        sendCarInfoCallback();
                        return;
                    }
                    // When vehicleId is empty, the product id is used in its place.
                    if (TextUtils.isEmpty(carBrand.getVehicleId()))
                        carBrand.setVehicleId(carBrand.getProductID());
                    carBrand.setCarNumber("");
                    carBrand.setCarNo("");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("car", carBrand);
                    // noTireSize is the opposite of the web view's needTire flag.
                    bundle.putBoolean("noTireSize", !mWebView.needTire);
                    if (requestCode == 7005) {
                        RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10009);
                    } else {
                        RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10010);
                    }
                    openTransparent();
                }
                break;

                // Both codes replace carBrand with the returned car. 10009 calls
                // defaultCallBackJson directly. 10010 goes through sendCarInfoCallback, which
                // first checks that a car and a pending callback exist.
                case 10009:
                case 10010:
                    carBrand = (CarBrandModel) data.getExtras().get("car");
                    if (requestCode == 10009) {
                        mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarJson());
                    } else {
                        sendCarInfoCallback();
                    }
                    break;

                // 3503 hands the returned image path to the web view's upload. save_resource is
                // true when the extra is absent, and an empty path is skipped.
                case 3503: {
                    String img = data.getStringExtra("img");
                    boolean saveResource = data.getBooleanExtra("save_resource", true);
                    if (!TextUtils.isEmpty(img)) {
                        mWebView.uploadImgs(img, false, saveResource);
                    }
                }
                break;
                // 3504 always replaces carBrand with the returned model, even when that is null.
                // It sets both VIN fields and sends only when the model is present.
                case 3504: {
                    String code = data.getExtras().getString("vin");
                    CarBrandModel model = (CarBrandModel) data.getExtras().get("carBrandModels");
                    carBrand = model;
                    if (null != model) {
                        model.setVIN(code);
                        carBrand.setVinCode(code);
                        sendCarInfoCallback();
                    }
                }
                break;
                // 3505 can instead ask to pick a car. In that case the brand list opens under
                // 7005, and its result later goes through the 7005 branch above.
                case 3505:
                    if (null != data && null != data.getExtras()) {
                        if (data.getBooleanExtra("selectCar", false)) {
                            RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                            openTransparent();
                            break;
                        }
                        String cars_result = data.getExtras().getString("vin");
                        carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                        // The VIN is applied only when both the car and the code are present. The
                        // car JSON is still sent either way, and it may be empty.
                        if (null != carBrand && ObjectUtil.checkNotNull(cars_result)) {
                            carBrand.setVIN(cars_result);
                            carBrand.setVinCode(cars_result);
                        }
                        if (null != mWebView) {
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarJson());
                        }
                    }
                    break;
                case 3506:
                    if (null != data && null != data.getExtras()) {
                        if (data.getBooleanExtra("selectCar", false)) {
                            RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                            openTransparent();
                            break;
                        }
                        String code = data.getExtras().getString("vin");
                        String vinImg = data.getExtras().getString("vinImg");
                        // Unlike 3505, this keeps the earlier carBrand unless a new model is
                        // returned.
                        if (null != data.getExtras().get("carBrandModels")) {
                            carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                        }
                        // With a car and a code, the car JSON goes back to the page. Otherwise the
                        // VIN text and image are passed to uploadVINImgs.
                        if (null != carBrand && ObjectUtil.checkNotNull(code)) {
                            carBrand.setVIN(code);
                            carBrand.setVinCode(code);
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarJson());
                            break;
                        }
                        mWebView.uploadVINImgs(mWebView.resultCallback, code, vinImg, false);
                    }
                    break;
                //处理拍照页返回的图片
                case 3507: {
                    // 3507 is the camera screen's photo. A missing path shows a failure toast
                    // instead of uploading.
                    String photo = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(photo))
                        mWebView.uploadImgs(photo, true, false);
                    else {
                        showToast("拍照失败");
                    }
                }
                break;
                case 3500: {
                    // 3500 passes the scan text to scanCallback as a result object.
                    String scanResult = data.getExtras().getString("scanResult");
                    mWebView.scanCallback.onCallBack(buildScanResultJson(scanResult));
                }
                break;

                case 8001:
                case 8002:
                case 8003:
                    // 8001 to 8003 are passed to the web view's PhotoUtil when it exists.
                    if (null != mWebView.photoUtil) mWebView.photoUtil.onActivityResult(requestCode, resultCode, data);
                    break;

                default:
                    break;
            }
        } else {
            // Cancelled or failed results. Car flows send a failure with whatever car JSON exists,
            // and file-chooser flows release the chooser with null. Scans send an empty result
            // when a scan callback is set. Any other code, 7004 included, sends a failure with the
            // '取消操作' message.
            switch (requestCode) {
                case 3506:
                case 3505:
                case 7005:
                case 10009:
                case 10010:
                    mWebView.defaultCallBackJson(mWebView.resultCallback, false, "", buildCarJson());
                    break;
                case 7001:
                case 7002:
                    deliverUploadUri(null);
                    break;
                case 3500:
                    if (mWebView.scanCallback != null) {
                        mWebView.scanCallback.onCallBack(buildScanResultJson(""));
                    }
                    break;
                default:
                    mWebView.defaultCallBackJson(mWebView.resultCallback, false, "取消操作", new JSONObject());
                    break;
            }
        }
    }

    /**
     * Uploads a video with a progress dialog run through mHandler. Message 1 carries the current
     * byte count in arg1, message 2 follows a failure and message 3 follows a success.
     */
    private void uploadVideo(String localPath, boolean saveOriginalResource) {
        if (mHandler == null)
            mHandler = new ProgressDialogHandler(new WeakReference<Activity>(this));
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress  current:" + current + ";" + "total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failed(String message) {
                mHandler.sendEmptyMessage(2);
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                mHandler.sendEmptyMessage(3);
                // Message 3 is sent before these checks, so the handler is notified even when no
                // page callback is waiting.
                if (null == uploadResultResponse || null == mWebView || null == mWebView.resultCallback)
                    return;

                JSONObject object = new JSONObject();
                String host = uploadResultResponse.getDefaultHost();
                String path = uploadResultResponse.getPath();

                object.put("host", host);
                object.put("path", path);
                object.put("duration", uploadResultResponse.getDuration());
                // url is host and path joined with nothing between them. Example: host 'H/' and
                // path 'v.mp4' give 'H/v.mp4'.
                object.put("url", host + path);
                object.put("fileType", "mp4");
                object.put("frame", uploadResultResponse.getFrame());
                // Empty high, standard and ultra variants become empty strings, while low is
                // passed exactly as returned.
                object.put("high", TextUtils.isEmpty(uploadResultResponse.getHigh()) ? "" : uploadResultResponse.getHigh());
                object.put("low", uploadResultResponse.getLow());
                object.put("standard", TextUtils.isEmpty(uploadResultResponse.getStandard()) ? "" : uploadResultResponse.getStandard());
                object.put("ultra", !TextUtils.isEmpty(uploadResultResponse.getUltra()) ? uploadResultResponse.getUltra() : "");

                mWebView.resultCallback.onCallBack(object.toJSONString());

            }
        }, UploadConfig.Type.VIDEO, saveOriginalResource);
    }

    /**
     * Works like uploadVideo but sends only the joined url and the number 16 under the type key.
     */
    private void uploadAudio(String localPath, boolean saveOriginalResource) {
        if (mHandler == null)
            mHandler = new ProgressDialogHandler(new WeakReference<Activity>(this), "音频上传中", ProgressDialogHandler.LoadingType.Progress);
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress  current:" + current + ";" + "total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                mHandler.sendMessage(msg);
            }

            @Override
            public void failed(String message) {
                mHandler.sendEmptyMessage(2);
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                mHandler.sendEmptyMessage(3);
                if (null == uploadResultResponse || null == mWebView || null == mWebView.resultCallback)
                    return;
                JSONObject object = new JSONObject();
                String host = uploadResultResponse.getDefaultHost();
                String path = uploadResultResponse.getPath();
                object.put("url", host + path);
                object.put("type", 16);
                mWebView.resultCallback.onCallBack(object.toJSONString());
            }
        }, UploadConfig.Type.AUDIO, saveOriginalResource);
    }

    private void uploadImages(String localPath, int size) {
        // Each image calls loading and each finished upload calls dismissLoading, so with several
        // images the indicator is dismissed after the first one finishes.
        loading();
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long total) {

            }

            @Override
            public void failed(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                // URLs are added in the order uploads finish, not the order in which images were
                // picked.
                selectedImages.add(uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath());
                if (selectedImages.size() == size) {
                    JSONObject object = new JSONObject();
                    if (selectedImages == null || selectedImages.size() == 0)
                        return;
                    // A single image sends url as a string, while several send it as a JSON array.
                    if (selectedImages.size() == 1) {
                        object.put("url", selectedImages.get(0));
                    } else {
                        object.put("url", selectedImages);
                    }
                    object.put("type", "1");
                    object.put("fileType", "jpg");
                    mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish);
    }

    /**
     * Replaced with a new list before each image batch in onActivityResult, and shared by all
     * uploads in that batch.
     */
    private List<String> selectedImages;

    //删除本地mp4视频缩略图文件

    private static void deleteTempFile(String tempFile) {
        // Static, so the task on the thread pool captures only the path and not the activity.
        FileUtils2.deleteFile(tempFile);
    }

    //把文件选择结果回传给 WebView
    private void deliverUploadUri(Uri uri) {
        // Serves both chooser callback styles: the single-URI callback and the array callback.
        // Each is cleared after use, so a later result cannot reach a chooser that has already
        // been answered. Null tells the page the pick was cancelled.
        if (mWebView.getmUploadMessage() != null) {
            if (uri == null)
                mWebView.getmUploadMessage().onReceiveValue(null);
            else
                mWebView.getmUploadMessage().onReceiveValue(uri);
            mWebView.setmUploadMessage(null);
        }

        if (mWebView.getUploadMessage() != null) {
            if (uri == null)
                mWebView.getUploadMessage().onReceiveValue(null);
            else
                mWebView.getUploadMessage().onReceiveValue(new Uri[]{uri});
            mWebView.setUploadMessage(null);
        }
    }

    private void onVideoCompressed(String videoPath, boolean isSucceed, String outputPath) {
        // Falls back to the picked original when compression fails or returns an empty path.
        String resultPath = isSucceed && !TextUtils.isEmpty(outputPath) ? outputPath : videoPath;
        deliverUploadUri(Uri.fromFile(new File(resultPath)));
    }

    private void onPhotoCompressed(boolean isSucceed, String outputPath) {
        // Adds the file at the stored capture path to the album, then gives its file URI to the
        // chooser.
        FileUtils2.insertIntoAlbum(this, mWebView.pageTitle);
        deliverUploadUri(Uri.fromFile(new File(mWebView.pageTitle)));
    }

    /**
     * Back handling goes in this order. A page-registered backListener takes the event, else the
     * web history steps back, else the activity closes. Returns true when the event was handled
     * here and false after finishing.
     */
    public boolean backAndFinishActivity() {

        if (null != mWebView && null != mWebView.backListener) {
            mWebView.defaultCallBackJson(mWebView.backListener, true, "", new JSONObject());
            return true;
        }

        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        this.finishTransparent();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is intercepted. When backAndFinishActivity returns false, the
        // activity is already finishing and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backAndFinishActivity())
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Only request 7003 is handled. A granted camera permission starts takePhoto, and a denial
     * shows a dialog that links to app settings. Empty results, as in an interrupted request, do
     * nothing.
     */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        if (null == grantResults || grantResults.length == 0)
            return;


        if (requestCode == 7003) {
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle("无法拍照")
                        .setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (dialog, which) -> openAppSettings(dialog, which)).create().show();
            }
        }
    }

    /**
     * Creates the browser-photos folder under the app's external pictures directory and stores the
     * target file in mWebView.pageTitle for the 7002 result. It then asks the camera app to write
     * there. Any failure, such as missing external storage or no camera app, releases the chooser
     * with null.
     */
    private void takePhoto() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String pictures_name = "browser-photos";
            String root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File dir = new File(root + File.separator + pictures_name);

            dir.mkdirs();
            // The name is the current time in milliseconds, so repeated captures do not overwrite
            // each other.
            mWebView.pageTitle = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

            Uri cameraOutputFileUri = FileUtils2.getFileUri(context, mWebView.pageTitle);

            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputFileUri);

            startActivityForResult(takePictureIntent, 7002);

        } catch (Exception e) {
            e.printStackTrace();
            deliverUploadUri(null);
        }
    }

    @Subscribe
    public void onEvent(TechnicianProfile event) {
        // Dispatch type 0 sends both image paths, but only when both are non-empty. Any other type
        // sends a success with no data.
        if (event.getDispatchType() == 0) {
            avatarImagePath = event.getAvatarImagePath();
            faceImagePath = event.getFaceImagePath();
            if (!TextUtils.isEmpty(avatarImagePath)
                    && !TextUtils.isEmpty(faceImagePath)) {
                JSONObject object = new JSONObject();
                object.put("avatarImagePath", avatarImagePath);
                object.put("faceImagePath", faceImagePath);
                mWebView.avatarCallback.onCallBack(object.toJSONString());
            }

        } else {
            mWebView.defaultCallBackJson(mWebView.avatarCallback, true, "", null);
        }
    }

    private String avatarImagePath;
    private String faceImagePath;

    @Override
    protected void onStart() {
        super.onStart();
        // Camera lifecycle calls are forwarded in onStart, onResume, onPause and onStop. Their
        // exceptions are only logged, so a camera error does not stop the activity's own
        // lifecycle.
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onStart();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onResume();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        // The page is told it is visible on every resume except the first after creation.
        if (mWebView != null && !firstResume) {
            mWebView.callHandler("thappshow", "", result -> appShowResult(result));
        }
        firstResume = false;

        //有待查询的认证单号时，查询支付宝认证结果
        if (ObjectUtil.checkNotNull(bizNo)) {
            // On failure bizNo is cleared, so the query is not repeated. On a true result the page
            // reloads and the bar shows again. A false result keeps bizNo, so the next resume
            // queries again.
            queryALiPayAuth(bizNo, new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void failed(int errorCode, String errorMsg, String param) {
                    showToast(errorMsg);
                    bizNo = "";
                }

                @Override
                public void success(Boolean s) {
                    if (s) {
                        if (null != mWebView) {
                            mWebView.reload();
                            mProgressBar.setVisibility(View.VISIBLE);
                            bizNo = "";
                        }
                    } else {
                        Logger2.d("未认证");
                    }
                }
            });
        }
    }

    /**
     * Result handler for thappshow; it ignores the page's reply.
     */
    private static void appShowResult(String result) {

    }

    @Override
    protected void onPause() {
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onPause();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        if (mWebView != null) {
            // thapphide is sent while the page is still running, before super.onPause.
            mWebView.callHandler("thapphide", "", result -> appHideResult(result));
        }
        super.onPause();
    }

    private static void appHideResult(String result) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the results first, and then they go to requestPermission.
        requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped before the web view is destroyed and set to null,
        // so queued progress or download messages do not run against a destroyed page.
        if (null != mWebView && mWebView.cameraKitView != null) {
            mWebView.cameraKitView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (null != mWebView && mWebView.downloadHandler != null) {
            mWebView.downloadHandler.removeCallbacksAndMessages(null);
        }
        if (null != mWebView) {
            mWebView.onDestroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onStop();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        super.onStop();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // Dispatches by request code: 4 to PhotoUtil, 10 to the screenshot kind named by
        // pendingAction, 9 to a call confirmation, 3 to video and 6 to location. Code 4 with no
        // PhotoUtil matches none of the later checks and does nothing.
        if (null != mWebView.photoUtil && requestCode == 4) {
            mWebView.photoUtil.onPermissionAllowed();
        } else if (requestCode == 10) {
            if ("screenShot".equals(mWebView.pendingAction)) {
                // screenShot passes screenshotButtonHeight and no listener. printScreen passes 0
                // and gets the saved path back through onPrintScreenCaptured.
                WebViewHelper.captureX5WebViewUnSharp(this, mWebView, mWebView.screenshotButtonHeight, null);
            } else if ("printScreen".equals(mWebView.pendingAction)) {
                WebViewHelper.captureX5WebViewUnSharp(this, mWebView, 0, screenshotPath -> onPrintScreenCaptured(screenshotPath));
            }
        } else if (requestCode == 9) {
            THDialogHelper.showDialog(this, "确定拨号吗？",
                    "电话：" + mWebView.phoneNumber, false, "确定",
                    dialog -> dialPhone(dialog), "取消",
                    dialog -> dismissDialog(dialog));
        } else if (requestCode == 3) {
            mWebView.onVideoPermissionAllowed();
        } else if (requestCode == 6) {
            Logger2.e("网络定位权限已经打开");
            mWebView.startLocation();
        }
    }

    private void onPrintScreenCaptured(String screenshotPath) {
        // An empty path means the capture failed. The page then gets no callback, and
        // screenshotPath keeps its previous value.
        if (!TextUtils.isEmpty(screenshotPath)) {
            if (null != mWebView.resultCallback) {
                mWebView.resultCallback.onCallBack("true");
            }
            mWebView.screenshotPath = screenshotPath;
        }
    }

    private void dialPhone(BaseDialog dialog) {
        dialog.dismiss();
        // The dialog is dismissed first, and then the number stored on the web view is dialled.
        UiHelper.doCall(this, mWebView.phoneNumber);
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        // Denied storage shows a toast for either screenshot kind, but only printScreen reports
        // false to the page. Denied location sends a failure to locationCallback.
        if (requestCode == 10) {
            if ("screenShot".equals(mWebView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
            } else if ("printScreen".equals(mWebView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
                if (null != mWebView.resultCallback) {
                    mWebView.resultCallback.onCallBack("false");
                }
            }
        } else if (requestCode == 6) {
            Logger2.e("用户取消授权");
            mWebView.defaultCallBackJson(mWebView.locationCallback, false, "用户取消授权", new JSONObject());
        }
    }


    /**
     * 收到系统截图时通知 H5
     *
     * @param screenShotPath
     */
    @Override
    public void receiveScreenShot(String screenShotPath) {
        super.receiveScreenShot(screenShotPath);
        // The page is notified only when it enabled screenshots and registered a callback, and
        // only for a non-empty path. The reply is handed to post rather than sent from the calling
        // thread.
        if (mWebView.enableScreenshot && null != mWebView.screenshotCallback) {
            if (!TextUtils.isEmpty(screenShotPath)) {
                JSONObject object = new JSONObject();
                object.put("screenshot", true);
                String result = object.toJSONString();
                Logger2.e("" + Thread.currentThread().getName());
                post(() -> sendScreenShotResult(result));
            }
        }
    }

    private static void onScreenShotListener(String result) {

    }

    private void sendScreenShotResult(String result) {
        if (null != mWebView) {
            /**
             * 打开监听
             */
            mWebView.callHandler("screenShotListener", "", result1 -> onScreenShotListener(result1));
            // First registers the page's screenShotListener handler, then sends the screenshot
            // flag to screenshotCallback.
            mWebView.screenshotCallback.onCallBack(result);
        }
    }

    /**
     * 进入应用详情页设置权限
     *
     * @param dialog
     * @param which
     */
    @SensorsDataInstrumented
    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens this app's system details page so the user can grant the camera permission there.
        // The tracking call records the dialog button press.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
