/*
 * Hosts a LanHuBridgeWebView inside a Fragment and answers the page's native requests over its
 * JavaScript bridge. onCreateView inflates getLayoutId, lets createView fill in webView,
 * progressBar and titleBarController, and then calls initWebView, which can load h5Url with an
 * OIDC bearer token when needLogin is set. Picker, camera, scanner, car-model and permission
 * results arrive in onActivityResult and onRequestPermissionsResult. They are turned into JSON, or
 * uploaded through TuHuUpload first, and sent back through callbacks held on webView such as
 * resultCallback, scanCallback or the file-chooser value callbacks. carBrandModel and uploadedUrls
 * carry state from the step that launches a flow to the callback that finishes it, and lifecycle
 * methods forward to webView's cameraKitView and tell the page about hide and show.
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
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lassi.data.media.MiMedia;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.interceptor.CommonInterceptor;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.inter.ITokenListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.TechnicianProfile;

import app.image.compress.ImageCompressor;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

import carlogo.CarLogoManager;

import logging.Logger2;

/**
 * 裸壳WebView 基础Fragment
 */
public abstract class BaseH5Fragment extends Fragment {


    public boolean enabled;

    /**
     * When true, which is the default, initWebView calls loadUrl at once; set it false before
     * onCreateView runs to start the load later by calling loadUrl yourself.
     */
    public boolean autoLoadUrl = true;
    /**
     * Must be non-null by the end of createView: initWebView stops without it, and most result and
     * permission handlers below read it directly. onDestroy destroys it and sets it back to null.
     */
    public LanHuBridgeWebView webView;
    public ProgressBar progressBar;
    public TitleBarViews titleBarController;
    /**
     * Makes loadUrl send authorization headers through loadUrlWithToken; when true and token is
     * empty, a token is fetched from TokenLoader first.
     */
    public boolean needLogin;

    /**
     * Bearer token for the first page load when needLogin is set; if it is empty when loadUrl
     * runs, TokenLoader supplies the value passed on instead.
     */
    public String token;

    /**
     * Copied from a TuhuShopBaseActivity host on every onResume; a non-empty value starts a
     * queryALiPayAuth check, and the query's failure or a true answer resets it to empty.
     */
    public String bizNo;

    /**
     * 头像和人脸图片路径
     */
    private String avatarImagePath;
    /**
     * Both paths are overwritten on every dispatchType 0 profile event, even when one of them is
     * empty.
     */
    private String faceImagePath;

    /**
     * Page address; loadUrl shows an error dialog and stops when it is empty, so it must be set
     * before initWebView if autoLoadUrl is true.
     */
    protected String h5Url;

    /**
     * Created on first use by uploadAudio or uploadVideo and then reused by both, so the label
     * given when it was created stays for later uploads. onDestroy clears its queued messages.
     */
    public ProgressDialogHandler progressDialogHandler;
    /**
     * Created by loading and dropped by dismissLoading, so each loading call after a dismiss
     * builds a new dialog.
     */
    private THBaseLoadingDialog loadingDialog;
    /**
     * Reused across showMsgDialog calls; a title set by an earlier call stays on the builder when
     * a later call passes an empty title.
     */
    private AlertDialog.Builder msgDialogBuilder;

    //当前选择车型
    private CarBrandModel carBrandModel;

    /**
     * URLs collected for one multi-image pick. A new list is made per pick, and null after a
     * failure makes the later success callbacks of that batch return early.
     */
    private List<String> uploadedUrls;

    /**
     * onResume clears this after its first run, so thappshow is sent only when the fragment comes
     * back.
     */
    private boolean firstResume = true;//首次onResume不通知H5

    /**
     * Called from onCreateView with the view just inflated and before initWebView, so webView, and
     * the progress bar and title bar that the page listeners use, must be set here.
     */
    public abstract void createView(BaseH5Fragment activity, View view);

    public abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // Any exception from inflation, createView or initWebView is logged and toasted
            // instead of crashing; view stays null only when inflation itself threw.
            view = inflater.inflate(getLayoutId(), container, false);
            createView(this, view);
            // Runs last because it needs the views that createView set.
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("BaseH5Activity onCreate 出现异常");
            showToast("H5页面发生错误，请稍后再试");
        }
        return view;
    }

    /**
     * Handles a back press in priority order: a backListener registered by the page gets a success
     * callback and takes the press; otherwise the web history goes back one step; only with no
     * history left does the host Activity finish. Returns true when the press was handled inside
     * the page.
     */
    public boolean backAndFinishActivity() {
        if (null != webView && webView.backListener != null) {
            JSONObject jsonObject = new JSONObject();
            webView.defaultCallBackJson(webView.backListener, true, "", jsonObject);
            return true;
        }
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finishTransparent();
            return false;
        }
    }

    public void showMsgDialog(String title, String content) {
        showMsgDialog(title, content, "我知道了");
    }

    /**
     * Does nothing while the Activity is missing or finishing; exceptions thrown while building or
     * showing the dialog are caught and printed.
     */
    public void showMsgDialog(String title, String content, String btnText) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (null == msgDialogBuilder) {
                    msgDialogBuilder = new AlertDialog.Builder(getActivity());
                }
                if (!TextUtils.isEmpty(title)) {
                    msgDialogBuilder.setTitle(title);
                }
                msgDialogBuilder.setMessage(content);
                // Both buttons dismiss the dialog and report the click to Sensors Data; the
                // negative button is given an empty label.
                msgDialogBuilder.setPositiveButton(btnText, BaseH5Fragment::onPositiveDismiss);
                msgDialogBuilder.setNegativeButton("", BaseH5Fragment::onNegativeDismiss);
                msgDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method reference target for the positive button; it reports after dismissing so the dialog
     * and the index of the pressed button reach the tracker.
     */
    @SensorsDataInstrumented
    private static void onPositiveDismiss(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private static void onNegativeDismiss(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Removes a queued screenShotRunnable so no screenshot message reaches the page after
     * teardown, drops the camera view reference and clears queued progress and download messages,
     * then destroys the web view before the super call.
     */
    @Override
    public void onDestroy() {
        MainHandlerUtil.getHandler().removeCallbacks(screenShotRunnable);
        if (null != webView && null != webView.cameraKitView) {
            webView.cameraKitView = null;
        }
        if (progressDialogHandler != null) progressDialogHandler.removeCallbacksAndMessages(null);
        if (webView != null && webView.downloadHandler != null){
            webView.downloadHandler.removeCallbacksAndMessages(null);
        }
        if (null != webView) {
            webView.onDestroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus subscriber. dispatchType 0 carries image paths, which go to avatarCallback as JSON
     * only when both are non-empty; any other type sends an empty success through
     * defaultCallBackJson. Example: avatar set and face empty updates both fields but sends
     * nothing.
     */
    @Subscribe
    public void onEvent(TechnicianProfile profile) {
        if (profile.getDispatchType() == 0) {
            avatarImagePath = profile.getAvatarImagePath();
            faceImagePath = profile.getFaceImagePath();
            if (!TextUtils.isEmpty(avatarImagePath) && !TextUtils.isEmpty(faceImagePath)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("avatarImagePath", avatarImagePath);
                jsonObject.put("faceImagePath", faceImagePath);
                webView.avatarCallback.onCallBack(jsonObject.toJSONString());
            }
        } else {
            webView.defaultCallBackJson(webView.avatarCallback, true, "", null);
        }
    }

    /**
     * Pauses the camera preview, logging rather than throwing on errors, and tells the page it is
     * hidden through the thapphide bridge handler, whose reply is ignored.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        if (webView != null && webView.cameraKitView != null) {
            try {
                webView.cameraKitView.onPause();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        if (webView != null) {
            // The empty lambda only satisfies callHandler; the page's reply is not used.
            webView.callHandler("thapphide", "", value -> {

            });

        }
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Dispatches on resultCode first: 1004 is the only code read for the 'extra_result_items'
     * image batch, RESULT_OK dispatches on requestCode, and any other result is treated as a
     * cancel that still answers the waiting page callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (null != data && requestCode == RequestCode.CHOOSE_PICTURE) {
                // Each selected path is uploaded on its own; uploadImage compares the list size
                // with the selection size to know when the whole batch is done. Example: three
                // images start three uploads, and the page is answered when the third URL is
                // added.
                ArrayList<ImageItem> selectImage = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectImage != null && !selectImage.isEmpty()) {
                    if (webView.resultCallback != null) {
                        // The list is created only when resultCallback exists, so with no callback
                        // waiting the images are not uploaded.
                        uploadedUrls = new ArrayList<>();
                        for (ImageItem item : selectImage) {

                            uploadImage(item.path, selectImage.size());
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAMERA_SCAN: {
                    // The scan text is wrapped as a result field by buildScanResultJson, with null
                    // turned into an empty string.
                    String info = data.getExtras().getString("scanResult");
                    webView.scanCallback.onCallBack(buildScanResultJson(info));
                    break;
                }

                case 9001: //拍摄页面返回
                    if (null != data) {
                        // type 0 is a video with a thumbnail in imagePath and type 1 an image,
                        // which is only logged; a missing type reads as -1 and does nothing.
                        String path = data.getStringExtra("path");
                        String imgPath = data.getStringExtra("imagePath");
                        //视频（0）/图片（1）
                        int type = data.getIntExtra("type", -1);
                        //来源（true 系统相机  false App内）
                        boolean cameraSource = data.getBooleanExtra("saveOriginalResource", true);
                        if (type == 0) {
                            Logger2.i("视频地址：\n" + path + "\n缩略图地址：" + imgPath);
                            // Videos from the system camera are copied into the gallery; in-app
                            // recordings skip that and their thumbnail is deleted on a pool
                            // thread. Either way the video is then uploaded.
                            if (cameraSource) {
                                if(getActivity() != null) {
                                    FileUtils2.insertIntoAlbum(getActivity(), path);
                                }
                            } else {
                                //App内录制，不需要保存本地相册
                                //删除缩略图
                                ThreadPoolManager.getInstance().execute(() -> deleteTempFile(imgPath));
                            }
                            uploadVideo(path, cameraSource);
                        } else if (type == 1) {
                            Logger2.i("图片地址：\n" + imgPath);
                        }
                    }
                    break;

                // Only the first item of 'selected_media' is used. It is rejected unless the page
                // set a time window, the path ends in .mp4 or .3gp in any case, and the file's
                // last-modified time lies inside the window, ends included. Example: startTime
                // 1000 and endTime 2000 accept lastModified 2000 but reject 2001.
                case 9999: //选择视频
                    if (null != webView.photoUtil) {
                        Serializable serializable = data.getSerializableExtra("selected_media");
                        if (serializable != null) {
                            try {
                                MiMedia imaged = ((ArrayList<MiMedia>) serializable).get(0);
                                if (ObjectUtil.checkNull(imaged) || ObjectUtil.checkNull(imaged.getPath())) {
                                    showToast("请重新选择视频");
                                    return;
                                }

                                String path = imaged.getPath();
                                long lastModified = FileUtils2.getFileLastModifiedTimeStamp(new File(path));
                                //判断video的时间是否在范围内
                                if (webView.startTime == 0 && webView.endTime == 0) {
                                    showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                                    return;
                                }
                                if (!imaged.getPath().toLowerCase().endsWith(".mp4") && !imaged.getPath().toLowerCase().endsWith(".3gp")) {
                                    showToast("视频格式只支持3GP和MP4，请重新选择");
                                    return;
                                }
                                if ((lastModified < webView.startTime) || (lastModified > webView.endTime)) {
                                    showToast("请按规范上传当天视频");
                                    return;
                                }
                                uploadVideo(path, true);
                            } catch (Exception e) {
                                Logger2.e("video exception = " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showToast("程序出错,请重新打开当前页面");
                    }

                    break;

                // These two codes come back from the configuration screen opened in the
                // SELECT_VIN_CAR_BRAND and SELECT_CAR_BRAND case: 10009 answers through
                // defaultCallBackJson, and 10010 through callbackCarInfo, which may send the bare
                // car JSON.
                case 10009:
                case 10010:
                    carBrandModel = (CarBrandModel) data.getExtras().get("car");
                    if (requestCode == 10009) {
                        webView.defaultCallBackJson(webView.resultCallback, true, "", buildCarInfoJson());
                    } else {
                        callbackCarInfo();
                    }
                    break;

                case RequestCode.TAKE_PHOTO: {
                    String path = data.getStringExtra("img");
                    // 'save_resource' is passed to uploadImgs as the camera-source flag; an empty
                    // path sends nothing.
                    boolean cameraSource = data.getBooleanExtra("save_resource", true);
                    if (!TextUtils.isEmpty(path)) {
                        webView.uploadImgs(path, false, cameraSource);
                    }
                    break;
                }

                case 3504: {
                    // The VIN is written into both VIN fields of the returned model; a null model
                    // leaves carBrandModel null and sends nothing.
                    String vin = data.getExtras().getString("vin");
                    CarBrandModel tmpCarBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                    carBrandModel = tmpCarBrandModel;
                    if (tmpCarBrandModel != null) {
                        tmpCarBrandModel.setVIN(vin);
                        carBrandModel.setVinCode(vin);
                        callbackCarInfo();
                    }
                    break;
                }

                // A true 'selectCar' extra opens the brand picker with SELECT_VIN_CAR_BRAND, and
                // the answer comes later from that case. Otherwise the returned model, with the
                // VIN applied when present, is sent as success; with no model, an empty JSON
                // object is sent instead.
                case RequestCode.BLUEAI_CARSERISE: // 选择车型
                    if (null != data && null != data.getExtras()) {
                        if (data.getBooleanExtra("selectCar", false)) {
                            //触发选择车型
                            RouterHelper.goActivityByRouterWithBundle(getActivity(), "/selectCar/selectCarBrands", null, RequestCode.SELECT_VIN_CAR_BRAND);
                            openTransparent();
                            break;
                        }

                        String vin = data.getExtras().getString("vin");
                        carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                        if (null != carBrandModel && ObjectUtil.checkNotNull(vin)) {
                            carBrandModel.setVIN(vin);
                            carBrandModel.setVinCode(vin);
                        }
                        if (webView != null) {
                            webView.defaultCallBackJson(webView.resultCallback, true, "", buildCarInfoJson());
                        }
                    }
                    break;

                // Same flow as above, except a model held from earlier is kept when none is
                // returned, and without both a model and a VIN the VIN text and image URL go to
                // uploadVINImgs instead.
                case RequestCode.BLUEAI_CARSERISE_NEW:
                    if (null != data && null != data.getExtras()) {
                        if (data.getBooleanExtra("selectCar", false)) {
                            //触发选择车型
                            RouterHelper.goActivityByRouterWithBundle(getActivity(), "/selectCar/selectCarBrands", null, RequestCode.SELECT_VIN_CAR_BRAND);
                            openTransparent();
                            break;
                        }

                        String vin = data.getExtras().getString("vin");
                        String vinImgUrl = data.getExtras().getString("vinImg");
                        if (data.getExtras().get("carBrandModels") != null) {
                            carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                        }

                        if (null != carBrandModel && ObjectUtil.checkNotNull(vin)) {
                            carBrandModel.setVIN(vin);
                            carBrandModel.setVinCode(vin);
                            webView.defaultCallBackJson(webView.resultCallback, true, "", buildCarInfoJson());
                            break;
                        }
                        webView.uploadVINImgs(webView.resultCallback, vin, vinImgUrl, false);
                    }
                    break;

                case 3507: {    //拍照返回
                    String path = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(path)) {
                        // Passes true as the second flag and false as the camera-source flag, the
                        // reverse of the TAKE_PHOTO case; an empty path only toasts.
                        webView.uploadImgs(path, true, false);
                    } else {
                        showToast("拍照失败");
                    }
                    break;
                }

                case RequestCode.EXCHANGE_PRODUCT: {
                    // The selected product string is passed to the page unchanged under
                    // selectProduct.
                    String selectProduct = (String) data.getSerializableExtra("selectProduct");
                    JSONObject json = new JSONObject();
                    json.put("selectProduct", selectProduct);
                    webView.defaultCallBackJson(webView.resultCallback, true, "", json);
                    break;
                }

                // Gallery pick for a web file input. The image is compressed into a cache file
                // named by the current milliseconds, and onPickedImageCompressed delivers it. A
                // missing intent or Uri still answers the chooser with null, so the page's file
                // input always gets a reply.
                case 7001: {//相册返回
                    if (data == null) {
                        deliverFileChooserResult(null);
                        break;
                    }
                    Uri imgUri = data.getData();
                    if (imgUri == null) {
                        deliverFileChooserResult(null);
                        break;
                    }
                    if (getActivity() != null) {
                        PhotoUtil photoUtil = new PhotoUtil(getActivity(), "other");
                        String oldImg = photoUtil.getPath(imgUri);
                        String targetImg = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        ImageCompressor.compress(oldImg, targetImg, (state, targetImgPath) -> onPickedImageCompressed(oldImg, state, targetImgPath));
                    }

                    break;
                }

                case 7002:
                    // pageTitle holds the output path set by openCamera; the photo is compressed
                    // onto that same path, then added to the album and delivered. An empty path
                    // answers the chooser with null.
                    if (!TextUtils.isEmpty(webView.pageTitle)) {
                        ImageCompressor.compress(webView.pageTitle, webView.pageTitle, (state, targetImgPath) -> onCameraImageCompressed(state, targetImgPath));
                    } else {
                        deliverFileChooserResult(null);
                    }
                    break;
                case 7003://文件选择返回
                    if (null != data) {
                        deliverFileChooserResult(data.getData());
                    } else {
                        deliverFileChooserResult(null);
                    }
                    break;
                case RequestCode.SELECT_CAR_BRAND://选择车型
                case RequestCode.SELECT_VIN_CAR_BRAND: {
                    // The model comes from the "model" extra, not "car"; without one nothing is
                    // sent.
                    carBrandModel = (CarBrandModel) data.getExtras().get("model");
                    if (carBrandModel == null) {
                        break;
                    }
                    //携带车型调用扫码页面时，不触发选配
                    boolean isScan = false;
                    if (data.getExtras().containsKey("isScan")) {
                        isScan = data.getExtras().getBoolean("isScan");
                    }
                    // A true 'isScan' returns the model at once and skips the configuration
                    // screen.
                    if (isScan) {
                        callbackCarInfo();
                        break;
                    }

                    // An empty vehicleId takes productID, both plate fields are cleared, and
                    // 'noTireSize' is the opposite of webView.needTire. The VIN flow then
                    // continues with 10009 and the plain flow with 10010.
                    if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                        carBrandModel.setVehicleId(carBrandModel.getProductID());
                    }
                    carBrandModel.setCarNumber("");
                    carBrandModel.setCarNo("");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("car", carBrandModel);
                    mBundle.putBoolean("noTireSize", !webView.needTire);
                    if (requestCode == RequestCode.SELECT_VIN_CAR_BRAND) {

                        if (getActivity() != null) {
                            RouterHelper.goActivityByRouterWithBundle(getActivity(), "/selectCar/selectCarConfigs", mBundle, 10009);
                        }
                    } else {
                        if (getActivity() != null) {
                            RouterHelper.goActivityByRouterWithBundle(getActivity(), "/selectCar/selectCarConfigs", mBundle, 10010);
                        }
                    }
                    openTransparent();
                    break;
                }

                // These codes belong to PhotoUtil: they go to webView.photoUtil, or, when the
                // bridge call went through the listener, to the PhotoUtil that listener exposes.
                // With neither, the result is dropped.
                case 8001:
                case 8002:
                case 8003:
                    if (null != webView) {
                        if (null != webView.photoUtil) {
                            webView.photoUtil.onActivityResult(requestCode, resultCode, data);
                        } else if (webView.getThJsBridgeCalled()) {
                            IBridgeCallbackListener bridgeCallbackListener = webView.getBridgeCallbackListener();
                            if (bridgeCallbackListener != null) {
                                Object photoUtilObject = bridgeCallbackListener.getPhotoUtilObject();
                                if (photoUtilObject instanceof PhotoUtil) {
                                    ((PhotoUtil) photoUtilObject).onActivityResult(requestCode, resultCode, data);
                                }
                            }
                        }
                    }
                    break;

                // A picked video goes through handlePickedVideo when webView.photoUtil exists, or
                // else as a raw Uri to the pick callback of the listener's PhotoUtil. The returns
                // leave the whole method, so the error toast shows only when neither path applies.
                case 8007:
                    if (webView != null && webView.photoUtil != null) {
                        handlePickedVideo(data);
                        return;
                    }
                    if (webView != null && webView.getThJsBridgeCalled()) {
                        IBridgeCallbackListener bridgeCallbackListener = webView.getBridgeCallbackListener();
                        if (bridgeCallbackListener != null) {
                            Object photoUtilObject = bridgeCallbackListener.getPhotoUtilObject();
                            if (photoUtilObject instanceof PhotoUtil) {
                                PhotoUtil.IPickVideoCallBack pickVideoCallBack = ((PhotoUtil) photoUtilObject).getPickVideoCallBack();
                                if (pickVideoCallBack != null) {
                                    pickVideoCallBack.onPickVideo(data.getData());
                                    return;
                                }
                            }
                        }
                    }
                    showToast("程序出错,请重新打开当前页面");
                    break;
                case 8008:
                    webView.onTakeDevicePhoto(data);
                    break;
                // Audio pick: the Uri is resolved to a file path, accepted only with an .mp3,
                // .m4a, .wav or .avi ending in any case, and then uploaded with the camera-source
                // flag set.
                case 8009:
                    if (null != webView && null != webView.photoUtil && null != data) {
                        String content = webView.photoUtil.getPath(data.getData());
                        if (TextUtils.isEmpty(content)) {
                            showToast("请重新选择音频");
                            return;
                        }
                        if (!content.toLowerCase().endsWith(".mp3") && !content.toLowerCase().endsWith(".m4a") && !content.toLowerCase().endsWith(".wav") && !content.toLowerCase().endsWith(".avi")) {
                            showToast("音频格式只支持mp3、m4a、wav、avi，请重新选择");
                            return;
                        }
                        uploadAudio(content, true);
                    } else {
                        showToast("程序出错,请重新打开当前页面");
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == RequestCode.CAMERA_SCAN) {
            if (webView.scanCallback != null) {
                webView.scanCallback.onCallBack(buildScanResultJson(""));
            }
        } else if (requestCode == RequestCode.BLUEAI_CARSERISE || requestCode == RequestCode.BLUEAI_CARSERISE_NEW || requestCode == RequestCode.SELECT_VIN_CAR_BRAND || requestCode == 10009 || requestCode == 10010) { //车型回调
            // Cancelled car-model flows report failure, carrying whatever model is still held or
            // an empty object, and that model is cleared by buildCarInfoJson.
            webView.defaultCallBackJson(webView.resultCallback, false, "", buildCarInfoJson());
        } else if (requestCode == 7001 || requestCode == 7002 || requestCode == 7003) { //拍照、相册、文件选择取消
            deliverFileChooserResult(null);
        } else {
            // Every other cancelled or failed request reports failure to resultCallback with the
            // message 取消操作.
            webView.defaultCallBackJson(webView.resultCallback, false, "取消操作", new JSONObject());
        }
    }


    /**
     * Uses the compressed file only when compression reported success with a non-empty path;
     * otherwise the original image is delivered. Example: state false sends a file Uri for oldImg.
     */
    private void onPickedImageCompressed(String oldImg, boolean state, String targetImgPath) {
        String resultImg = state && !TextUtils.isEmpty(targetImgPath) ? targetImgPath : oldImg;
        Uri imageUri = Uri.fromFile(new File(resultImg));
        deliverFileChooserResult(imageUri);
    }

    /**
     * Reads pageTitle and not targetImgPath because compression wrote back onto that same path;
     * nothing is delivered when the Activity is gone.
     */
    private void onCameraImageCompressed(boolean state, String targetImgPath) {
        if (getActivity() != null) {
            FileUtils2.insertIntoAlbum(getActivity(), webView.pageTitle);
            Uri imageUri = Uri.fromFile(new File(webView.pageTitle));
            deliverFileChooserResult(imageUri);
        }
    }

    private static void deleteTempFile(String path) {
        FileUtils2.deleteFile(path);
    }

    /**
     * Needs webView. It sets the resource URL and the file-chooser chrome client before any load,
     * then loads without headers or, when needLogin is set, with auth headers. If fetching a token
     * fails, the page is still loaded without them.
     */
    public void loadUrl() {
        if (TextUtils.isEmpty(h5Url)) {
            showMsgDialog("提示", "加载H5地址出错，请重新登录后重试。");
            return;
        }
        webView.setWebResourceUrl(h5Url);
        webView.setWebChromeClient(new ChooserWebChromeClient(getActivity(), webView));
        if (needLogin) {
            if (!TextUtils.isEmpty(token)) {
                loadUrlWithToken(token);
            } else {
                // The token fetch is asynchronous; the failure path checks webView because the
                // fragment may have been destroyed while it waited.
                TokenLoader.getInstance().getToken(false, TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED, new ITokenListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (webView != null) {
                            webView.loadUrl(h5Url);
                            // Each load is also passed to JSHookAop with the same arguments, for
                            // the Sensors Data JS bridge hook.
                            JSHookAop.loadUrl(webView,h5Url);
                        }
                    }

                    @Override
                    public void onSuccess(String token) {
                        loadUrlWithToken(token);
                    }
                });

            }
        } else {
            webView.loadUrl(h5Url);
            JSHookAop.loadUrl(webView,h5Url);
        }
    }

    /**
     * Builds OIDC headers for the first load and installs a WebViewClient that adds the same
     * headers to later GET sub-requests for the app service, because the headers given to loadUrl
     * go with that one navigation only.
     */
    private void loadUrlWithToken(String token) {
        final Map<String, String> headers = new HashMap<>();

        headers.put("authType", "oidc");

        headers.put("authorization", "Bearer " + token);

        headers.put("appVersion", HttpPlatform.mParams.getAppVersion());

        // The swimlane header is sent only in debug builds and only when a value is stored under
        // key_orion_swim_lane.
        String swimlane = MmkvStore.getString(getContext(), "key_orion_swim_lane", "");
        if (AppConfig.isDebug && !TextUtils.isEmpty(swimlane)) {
            headers.put("orion_swimlane", swimlane);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Nullable
            private WebResourceResponse fetchResource(@NonNull String remoteUrl, @NonNull Map<String, String> headers) {
                try {
                    final OkHttpClient client = new OkHttpClient();
                    final Request.Builder builder = new Request.Builder().url(remoteUrl.trim());
                    for (String key : headers.keySet()) {
                        builder.addHeader(key, headers.get(key));
                    }
                    final Response response = client.newCall(builder.build()).execute();
                    @SuppressWarnings("ConstantConditions")
                    String mime = response.header("Content-Type", response.body().contentType().type());
                    // strip the charset from the mime type
                    if (mime.toLowerCase().contains("charset=utf-8")) {
                        mime = mime.replaceAll("(?i)charset=utf-8", "");
                    }
                    if (mime.contains(";")) {
                        mime = mime.replaceAll(";", "").trim();
                    }
                    return new WebResourceResponse(
                            mime,
                            response.header("Content-Encoding", "utf-8"),
                            response.body().byteStream()
                    );
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                final String remoteUrl = request.getUrl().toString();
                if (!TextUtils.isEmpty(remoteUrl) && remoteUrl.contains("/md-lanhu-app-service") && BridgeWebView.Host.whetherFit(remoteUrl) && "GET".equalsIgnoreCase(request.getMethod())) {
                    Map<String, String> requestHeaders = request.getRequestHeaders();
                    requestHeaders.put("authType", "oidc");

                    requestHeaders.put("authorization", "Bearer " + token);

                    requestHeaders.put("appVersion", HttpPlatform.mParams.getAppVersion());

                    if (AppConfig.isDebug && !TextUtils.isEmpty(swimlane)) {
                        requestHeaders.put("orion_swimlane", swimlane);
                    }
                    return fetchResource(remoteUrl, requestHeaders);
                }
                return super.shouldInterceptRequest(view, request);
            }

        });

        // The first load carries the headers directly; the interceptor above covers the requests
        // that follow it.
        webView.loadUrl(h5Url, headers);
        JSHookAop.loadUrl(webView,h5Url,headers);
    }

    /**
     * Called from onCreateView after createView. Without webView it logs and returns, so neither
     * the load nor the progress and title listeners are set up.
     */
    public void initWebView() {
        if (webView == null) {
            if (getActivity() != null) {
                Logger2.e(getActivity().getLocalClassName() + "mWebView未初始化");
            }
            return;
        }
        webView.setDebug(AppConfig.isDebug);
        if (autoLoadUrl) {
            loadUrl();
        }
        webView.setDrawingCacheEnabled(true);
        // Reaching 100 hides the bar and, when the host is a TuhuShopBaseActivity, calls
        // checkHasFeedBack. Titles starting with "http" are skipped so a bare URL does not replace
        // the title.
        webView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) {
                    if (getActivity() != null) {
                        Logger2.e(getActivity().getLocalClassName() + "mProgressBar未初始化");
                    }
                    return;
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null && getActivity() instanceof TuhuShopBaseActivity) {
                        TuhuShopBaseActivity tuhuShopBaseActivity = (TuhuShopBaseActivity) getActivity();
                        tuhuShopBaseActivity.checkHasFeedBack();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBarController == null) {
                    if (getActivity() != null) {
                        Logger2.e(getActivity().getLocalClassName() + "mTitleBarViewController未初始化");
                    }
                    return;
                }
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleBarController.titleView.setText(title);
                }
            }
        });
    }

    /**
     * Creates the dialog if needed and shows it only when not already showing, so callers that
     * overlap share one dialog; isCanCel takes effect only when the dialog is actually shown.
     */
    public void loading(boolean isCanCel) {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new THBaseLoadingDialog(getActivity());
            }
            if (!getActivity().isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.setCancelable(isCanCel);
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismisses and drops the dialog; while the Activity is finishing it is left untouched.
     */
    public void dismissLoading() {
        if (getActivity() != null) {
            if (!this.getActivity().isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Uploads one image of a batch. Each success adds host plus path to uploadedUrls, and only the
     * success that brings the count to totalCounts answers the page: one URL as a string, several
     * as an array, with type "1" and fileType "jpg". Example: totalCounts 2, where the first
     * success only adds, and the second sends a two-item list.
     */
    private void uploadImage(String img, final int totalCounts) {//图片上传
        // Called once per image, but loading shows at most one dialog at a time.
        loading(false);                //打开loading
        TuHuUpload.startNotRefreshToken(img, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                if (uploadedUrls == null) {
                    return;
                }
                uploadedUrls.add(uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath());
                if (uploadedUrls.size() != totalCounts) {
                    return;
                }
                dismissLoading();
                //所有图片已经上传结束，处理回调
                JSONObject data = new JSONObject();
                if (uploadedUrls == null || uploadedUrls.size() == 0) {
                    return;
                }
                if (uploadedUrls.size() == 1) {
                    data.put("url", uploadedUrls.get(0));
                } else {
                    data.put("url", uploadedUrls);
                }
                data.put("type", "1");
                data.put("fileType", "jpg");
                webView.defaultCallBackJson(webView.resultCallback, true, "", data);
            }

            @Override
            public void failed(String errMsg) {
                dismissLoading();
                showToast(errMsg);
                if (uploadedUrls != null) {
                    uploadedUrls = null;
                    webView.defaultCallBackJson(webView.resultCallback, false, errMsg, new JSONObject());
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish);
    }

    /**
     * 'what' values posted to progressDialogHandler by the audio and video uploads; PROGRESS
     * carries the current progress value in arg1.
     */
    private static final int PROGRESS = 1;
    private static final int FAILED = 2;
    private static final int FINISH = 3;

    /**
     * Creates the progress handler with an audio label if none exists yet and posts progress and
     * end messages to it. On success it sends url (host plus path) and type 16 to resultCallback
     * as a bare JSON string; on failure it toasts the error.
     */
    private void uploadAudio(String video, boolean cameraSource) {//音频上传
        if (progressDialogHandler == null && getActivity() != null) {
            progressDialogHandler = new ProgressDialogHandler(new WeakReference<Activity>(getActivity()), "音频上传中", ProgressDialogHandler.LoadingType.Progress);
        }
        TuHuUpload.startNotRefreshToken(video, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress" + "  current:" + current + ";" + "total:" + total);
                Message message = Message.obtain();
                message.what = PROGRESS;
                // The cast keeps the low 32 bits, so a progress value above Integer.MAX_VALUE
                // wraps around.
                message.arg1 = (int) current;
                progressDialogHandler.sendMessage(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                progressDialogHandler.sendEmptyMessage(FINISH);
                if (uploadResultResponse != null && webView != null && webView.resultCallback != null) {
                    //回调给前端
                    JSONObject uploadRes = new JSONObject();
                    String host = uploadResultResponse.getDefaultHost();
                    String path = uploadResultResponse.getPath();
                    uploadRes.put("url", host + path);
                    uploadRes.put("type", 16);
                    webView.resultCallback.onCallBack(uploadRes.toJSONString());
                }
            }

            @Override
            public void failed(String errMsg) {
                progressDialogHandler.sendEmptyMessage(FAILED);
                showToast(errMsg);
            }
        }, UploadConfig.Type.AUDIO, cameraSource);
    }

    /**
     * Answers whichever file-chooser callback the web view holds, the single-Uri one or the
     * Uri-array one, and then clears it so a later result cannot answer the same request twice. A
     * null Uri reports a cancel.
     */
    private void deliverFileChooserResult(Uri uriCallBack) {
        /* 5.0 以下*/
        if (webView.getmUploadMessage() != null) {
            if (uriCallBack == null) {
                webView.getmUploadMessage().onReceiveValue(null);
            } else {
                webView.getmUploadMessage().onReceiveValue(uriCallBack);
            }

            webView.setmUploadMessage(null);
        }

        /* 5.0*/
        if (webView.getUploadMessage() != null) {
            if (uriCallBack == null) {
                webView.getUploadMessage().onReceiveValue(null);
            } else {
                Uri[] iuris = new Uri[]{uriCallBack};
                webView.getUploadMessage().onReceiveValue(iuris);
            }

            webView.setUploadMessage(null);
        }
    }

    //H5上传视频
    private void uploadVideo(String video, boolean cameraSource) {

        // Without an earlier audio upload the handler is created with no label. On success the
        // page gets a bare JSON string with host, path, url (host plus path), duration, frame and
        // the quality links; empty high, standard and ultra values become empty strings.
        if (progressDialogHandler == null && getActivity() != null) {
            progressDialogHandler = new ProgressDialogHandler(new WeakReference<Activity>(getActivity()));
        }
        TuHuUpload.startNotRefreshToken(video, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress" + "  current:" + current + ";" + "total:" + total);

                Message message = Message.obtain();
                message.what = PROGRESS;
                message.arg1 = (int) current;
                progressDialogHandler.sendMessage(message);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                progressDialogHandler.sendEmptyMessage(FINISH);
                if (uploadResultResponse == null) {
                    return;
                }
                if (null == webView.resultCallback) {
                    return;
                }
                //回调给前端
                JSONObject uploadRes = new JSONObject();
                String host = uploadResultResponse.getDefaultHost();
                String path = uploadResultResponse.getPath();
                uploadRes.put("host", host);
                uploadRes.put("path", path);
                uploadRes.put("duration", uploadResultResponse.getDuration());
                uploadRes.put("url", host + path);
                uploadRes.put("fileType", "mp4");
                uploadRes.put("frame", uploadResultResponse.getFrame());
                uploadRes.put("high", TextUtils.isEmpty(uploadResultResponse.getHigh()) ? "" : uploadResultResponse.getHigh());
                uploadRes.put("low", uploadResultResponse.getLow());
                uploadRes.put("standard", TextUtils.isEmpty(uploadResultResponse.getStandard()) ? "" : uploadResultResponse.getStandard());
                uploadRes.put("ultra", TextUtils.isEmpty(uploadResultResponse.getUltra()) ? "" : uploadResultResponse.getUltra());
                webView.resultCallback.onCallBack(uploadRes.toJSONString());
            }

            @Override
            public void failed(String errMsg) {
                progressDialogHandler.sendEmptyMessage(FAILED);
                showToast(errMsg);

            }
        }, UploadConfig.Type.VIDEO, cameraSource);
    }


    private void callbackVinResult(String vin, String vinImgUrl) {

        if (TextUtils.isEmpty(vin)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vinCode", vin);
        jsonObject.put("imageUrl", vinImgUrl);
        webView.defaultCallBackJson(webView.resultCallback, true, "", jsonObject);
    }

    /**
     * Same checks as the 9999 branch, with photoUtil turning the Uri into a VideoModel: a window
     * must be set, the path must end in .mp4 or .3gp, and the modified time must lie inside
     * [startTime, endTime]. A video that passes is uploaded with the camera-source flag set.
     */
    private void handlePickedVideo(Intent data) {
        VideoModel videoModel = webView.photoUtil.getVideoInfo(data.getData());

        if (ObjectUtil.checkNull(videoModel) || ObjectUtil.checkNull(videoModel.path)) {
            showToast("请重新选择视频");
            return;
        }
        String path = videoModel.path;
        long lastModified = FileUtils2.getFileLastModifiedTimeStamp(new File(path));
        //判断视频的时间是否在范围内
        //视频创建时间设置为了错误值
        if (webView.startTime == 0 && webView.endTime == 0) {
            showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
            return;
        }
        if (!videoModel.path.toLowerCase().endsWith(".mp4") && !videoModel.path.toLowerCase().endsWith(".3gp")) {
            showToast("视频格式只支持3GP和MP4，请重新选择");
            return;
        }
        if ((lastModified < webView.startTime) || (lastModified > webView.endTime)) {
            this.showToast("请按规范上传当天视频");
            return;
        }

        uploadVideo(path, true);
    }


    /**
     * Turns carBrandModel into the page's car JSON and then clears it, so each pick is reported
     * once and the next call returns an empty object. carNumber prefers carNo, vinCode prefers
     * vinCode over VIN, and capacity/paiLiang and year/nian carry the same values under two names.
     */
    private JSONObject buildCarInfoJson() {
        JSONObject jsonObject = new JSONObject();

        if (null != carBrandModel) {
            jsonObject.put("brand", carBrandModel.getBrand());
            jsonObject.put("carNumber", ObjectUtil.checkNull(carBrandModel.getCarNo()) ? carBrandModel.getCarNumber() : carBrandModel.getCarNo());
            String localUrl = com.dortemex.android.business.base.UrlConfig.getImgHost() + "/Images/Logo/";

            // brandUrl is added only when the brand splits on "-" into exactly two parts; the
            // trimmed second part goes through CarLogoManager.getSelling, "unknown" is replaced by
            // a fixed percent-encoded string, and ".png" is appended under the image host's
            // /Images/Logo/ path.
            String[] brandArray = carBrandModel.getBrand().split("-");
            if (brandArray.length == 2) {
                String brandStr = brandArray[1];
                brandStr = CarLogoManager.getInstance().getSelling(brandStr.trim()).replace("unknown", "%c2%b7") + ".png";
                jsonObject.put("brandUrl", localUrl + brandStr);
            }

            jsonObject.put("vehicle", carBrandModel.getVehicle());
            jsonObject.put("vehicleId", carBrandModel.getVehicleId());
            jsonObject.put("capacity", carBrandModel.getPaiLiang());
            jsonObject.put("paiLiang", carBrandModel.getPaiLiang());
            jsonObject.put("year", carBrandModel.getNian());
            jsonObject.put("nian", carBrandModel.getNian());
            jsonObject.put("vinCode", ObjectUtil.checkNotNull(carBrandModel.getVinCode()) ? carBrandModel.getVinCode() : carBrandModel.getVIN());
            jsonObject.put("salesName", carBrandModel.getSalesName());
            jsonObject.put("tid", carBrandModel.getTID());
            carBrandModel = null;
        }

        return jsonObject;
    }

    /**
     * 返回车型信息
     */
    private void callbackCarInfo() {
        // Does nothing without a model or a callback. WebBusinessConfig.isZhuQueYUN chooses
        // between sending the bare car JSON and wrapping it as success with defaultCallBackJson;
        // either way buildCarInfoJson clears the model.
        if (carBrandModel == null || webView.resultCallback == null) {
            return;
        }
        if (WebBusinessConfig.isZhuQueYUN()) {
            webView.resultCallback.onCallBack(buildCarInfoJson().toJSONString());
        } else {
            webView.defaultCallBackJson(webView.resultCallback, true, "", buildCarInfoJson());
        }

    }

    /**
     * @return 公共请求头
     */
    private Map<String, String> getCommonHeaders() {
        JSONObject jsonObject = CommonInterceptor.getHeader();
        Map<String, String> map = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            String value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * 吐司提示
     */
    private void showToast(String content) {
        // Empty text and a missing or finishing Activity are ignored, so callbacks that arrive
        // after teardown do not toast.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtil2.getInstance().showShort(getActivity(), content, 0);
    }

    /**
     * 构造扫一扫结果的JSON
     */
    private String buildScanResultJson(String result) {

        if (result == null) {
            result = "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", result);
        return jsonObject.toJSONString();
    }

    /**
     * Posted to the main handler by receiveScreenShot. It calls the page's screenShotListener
     * handler and then sends a screenshot flag set to true to screenshotCallback; onDestroy
     * removes it from the queue.
     */
    private final Runnable screenShotRunnable = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("screenshot", true);
            String data = jsonObject.toJSONString();
            Logger2.e(Thread.currentThread().getName() + "");
            if (webView != null) {
                webView.callHandler("screenShotListener", "", handlerResult -> {

                });
                webView.screenshotCallback.onCallBack(data);
            }
        }
    };

    /**
     * spm 截图监听
     */
    public void receiveScreenShot(String imgPath) {
        // The screen_shot event is always recorded; the page is told only when webView allows
        // screenshots, a callback is registered and imgPath is non-empty. Posting the runnable
        // puts the bridge calls on the main thread.
        SensorBuryData.trackClickElement("screen_shot", "/app/screenShot", this.getClass().getSimpleName(), "");
        if (webView.enableScreenshot && null != webView.screenshotCallback && !TextUtils.isEmpty(imgPath)) {
            MainHandlerUtil.getHandler().post(screenShotRunnable);
        }
    }

    /**
     * A CAPTURE_SCREEN denial toasts for both screenshot actions, and only printScreen also
     * answers resultCallback with "false". A denied location request reports failure to
     * locationCallback; other codes are ignored.
     */
    public void permissionDenied(int requestCode, String[] permissions) {
        if (requestCode == RequestCode.CAPTURE_SCREEN) {
            if ("screenShot".equals(webView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
            } else if ("printScreen".equals(webView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
                if (null != webView.resultCallback) {
                    webView.resultCallback.onCallBack("false");
                }
            }
        } else if (requestCode == RequestCode.REQUEST_LOCATION_PERMISSION) {
            Logger2.e("用户取消授权");
            webView.defaultCallBackJson(webView.locationCallback, false, "用户取消授权", new JSONObject());
        }
    }

    /**
     * Resumes whatever action asked for the permission, picked by requestCode and, for
     * CAPTURE_SCREEN, by webView.pendingAction. OPEN_MUSIC is handled only when photoUtil exists.
     * screenShot captures with screenshotButtonHeight and no callback, printScreen captures with 0
     * and reports through onScreenShotCaptured.
     */
    private void handlePermissionAllowed(int requestCode, String[] permissions) {
        if (null != webView.photoUtil && requestCode == RequestCode.OPEN_MUSIC) {
            webView.photoUtil.onPermissionAllowed();
        }
        //截图
        else if (requestCode == RequestCode.CAPTURE_SCREEN) {
            if ("screenShot".equals(webView.pendingAction)) {
                if (getActivity() != null) {
                    WebViewHelper.captureX5WebViewUnSharp(getActivity(), webView, webView.screenshotButtonHeight, null);
                }
            } else if ("printScreen".equals(webView.pendingAction)) {
                if (getActivity() != null) {
                    WebViewHelper.captureX5WebViewUnSharp(getActivity(), webView, 0, this::onScreenShotCaptured);
                }
            }
        }
        //拨打电话
        else if (requestCode == RequestCode.CALL_PHONE) {
            if (getActivity() != null) {
                // The number is dialled only after the user confirms it in the dialog; cancel just
                // closes it.
                THDialogHelper.showDialog(getActivity(), "确定拨号吗？", "电话：" + webView.phoneNumber, false, "确定", this::callPhoneConfirmed, "取消", BaseH5Fragment::dismissDialog);
            }
        } else if (requestCode == 3) {//录制视频
            // The literal 3 is matched as it stands and hands over to
            // webView.onVideoPermissionAllowed.
            webView.onVideoPermissionAllowed();
        } else if (requestCode == RequestCode.REQUEST_LOCATION_PERMISSION) {
            Logger2.e("网络定位权限已经打开");
            webView.startLocation();
        }
    }

    /**
     * Only a non-empty path is reported: resultCallback gets "true", and the path is stored on
     * webView for later use.
     */
    private void onScreenShotCaptured(String screenShotPath) {
        if (!TextUtils.isEmpty(screenShotPath)) {

            if (webView.resultCallback != null) {
                webView.resultCallback.onCallBack("true");
            }

            webView.screenshotPath = screenShotPath;

        }
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void callPhoneConfirmed(BaseDialog dialog) {
        dialog.dismiss();
        UiHelper.doCall(getActivity(), webView.phoneNumber);
    }

    public void openTransparent() {
        if (getActivity() != null) {
            UiHelper.openTransparent(getActivity());
        }
    }

    /**
     * Finishes the host Activity, not just this fragment, so the last branch of
     * backAndFinishActivity closes the whole screen.
     */
    public void finishTransparent() {
        if (getActivity() != null) {
            getActivity().finish();
            UiHelper.finishTransparent(getActivity());
        }
    }

    /**
     * Resumes the camera preview, sends thappshow on every resume but the first, and, when a
     * TuhuShopBaseActivity host has a bizNo, runs queryALiPayAuth. A true answer reloads the page
     * and shows the progress bar again; that and a failure both clear this fragment's bizNo.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (webView != null && webView.cameraKitView != null) {
            try {
                webView.cameraKitView.onResume();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }

        if (webView != null && !firstResume) {
            webView.callHandler("thappshow", "", value -> {

            });
        }
        firstResume = false;
        if (getActivity() != null && getActivity() instanceof TuhuShopBaseActivity) {
            bizNo = ((TuhuShopBaseActivity) getActivity()).bizNo;
            if (ObjectUtil.checkNotNull(bizNo)) {
                ((TuhuShopBaseActivity) getActivity()).queryALiPayAuth(bizNo, new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String rawData) {
                        showToast(errorMessage);
                        bizNo = "";
                    }

                    @Override
                    public void success(Boolean data) {
                        if (data) {
                            if (webView != null) {
                                webView.reload();
                                progressBar.setVisibility(View.VISIBLE);
                                bizNo = "";
                            }
                        } else {
                            Logger2.d("未认证");
                        }
                    }
                });
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        // Stops the camera preview before the super call, logging rather than throwing on errors.
        if (webView != null && webView.cameraKitView != null) {
            try {
                webView.cameraKitView.onStop();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }

        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the camera preview after the super call, logging rather than throwing on errors.
        if (webView != null && webView.cameraKitView != null) {
            try {
                webView.cameraKitView.onStart();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every result goes two ways: PermissionBuilder routes it to handlePermissionAllowed or
        // permissionDenied, and requestPermission separately handles the camera request. Nothing
        // happens without a host Activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() != null) {
            PermissionBuilder.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, new PermissionsCallback() {
                @Override
                public void permissionsAllowed(int requestCode, String[] permissions) {
                    handlePermissionAllowed(requestCode, permissions);
                }

                @Override
                public void permissionsDenied(int requestCode, String[] permissions) {
                    permissionDenied(requestCode, permissions);
                }
            });

            requestPermission(requestCode, permissions, grantResults);
        }
    }

    public void requestPermission(int requestCode, @NonNull String[] permissions,
                                  @NonNull int[] grantResults) {
        // Only CHOOSE_PICTURE_PERMISSION is handled, and only its first grant result is read: a
        // grant opens the camera, while a denial offers a dialog leading to this app's system
        // settings page. Empty results are ignored.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (requestCode == RequestCode.CHOOSE_PICTURE_PERMISSION) {
            // 获取拍照相机权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity()).setTitle("无法拍照").setMessage("您未授予拍照权限").setNegativeButton("取消", null).setPositiveButton("去设置", (dialog, which) -> openAppSettings(dialog, which)).create().show();
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Makes a file path named by the current milliseconds under the app's external
     * Pictures/browser-photos folder, stores it in webView.pageTitle for the 7002 result, and
     * starts the camera from the Activity with that output Uri. Any exception answers the file
     * chooser with null so the page's input is not left waiting.
     */
    private void openCamera() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (getActivity() != null) {
                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "browser-photos");
                file.mkdirs();    // Create folder
                webView.pageTitle = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";    // Set file path

                Uri photoUri = FileUtils2.getFileUri(getActivity(), webView.pageTitle);
                openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                getActivity().startActivityForResult(openCameraIntent, 7002);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverFileChooserResult(null);
        }
    }

    /**
     * This and the two overrides after it only add Sensors Data fragment tracking on top of the
     * default behaviour.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Named request codes shared by the result and permission dispatch; codes handled as bare
     * numbers in onActivityResult, such as 7001, 8001 or 10009, are not listed here.
     */
    private final static class RequestCode {
        public static final int EXCHANGE_PRODUCT = 3508;
        public static final int REQUEST_LOCATION_PERMISSION = 6;
        public static final int TAKE_PHOTO = 3503;
        public static final int CHOOSE_PICTURE = 6760;
        public static final int CAMERA_SCAN = 3500;
        public static final int BLUEAI_CARSERISE = 3505;
        public static final int BLUEAI_CARSERISE_NEW = 3506;
        public static final int CAPTURE_SCREEN = 10;
        public static final int CALL_PHONE = 9;
        public static final int OPEN_MUSIC = 4;
        public static final int CHOOSE_PICTURE_PERMISSION = 7003;
        public static final int SELECT_CAR_BRAND = 7004;
        public static final int SELECT_VIN_CAR_BRAND = 7005;
    }
}
