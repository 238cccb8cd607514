/*
 * Runs the VIN scan flow and returns what it finds to the caller through setResult. onCreate reads
 * the launch extras and then either hands off to VINEditActivity or asks for camera and storage
 * permission and opens the camera activity. Scan results arrive as EventBus VINScanEvent posts. An
 * empty local result with an image goes through VinUploadCallback and VinOcrCallback for OCR, and
 * every path ends in dispatchScanStatus, which picks the welcoming search page, a server lookup by
 * VIN or the result page. Later choices come back as VehicleInfo events or through
 * onActivityResult, and whenever isFromFlutter is set, carBrandModels is returned as a JSON
 * string.
 */
package com.dortemex.android.business.vincode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.kernal.smartvision.VINScanEvent;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ImgHostConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.vincode.model.VinSearchItemModel;
import com.dortemex.android.business.vincode.model.VinSearchResultModel;
import com.dortemex.android.business.vincode.util.VinImageUploader;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import event.VehicleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.LoadEndNotifier;
import logging.Logger2;

import permission.PermissionRequester;

import app.permission2.PermissionResultListener;

import carlogo.CarLogoManager;

/**
 * Description：
 * 扫描车架号界面
 **/


@Route(path = "/selectCar/vINBeginScan")
public class VINBeginScanActivity extends TuhuShopBaseActivity {

    /**
     * Request codes matched in onActivityResult: requestCodeEdit for the VINEditActivity result
     * and requestCodeSelectBrand for the brand picker opened from onSelectCarEvent.
     */
    private final int requestCodeEdit = 9090;
    private final int requestCodeSelectBrand = 10020;

    /**
     * 扫码后是否需要进入结果页确认
     */
    private boolean needConfirm = true;

    /**
     * Launch flags from onCreate. haveCarInfo and getVehicleByVinForSecondCar are forwarded to the
     * edit and result screens, preCheck selects the welcoming-search route in dispatchScanStatus,
     * and showSelectCar is passed to the camera activity.
     */
    private boolean haveCarInfo;
    private boolean preCheck;
    private boolean showSelectCar;
    private boolean getVehicleByVinForSecondCar;
    /**
     * 入口动作类型
     */
    private int actionType;
    /**
     * When non-empty, it is forwarded to the result page, and status 3 of onSelectCarEvent only
     * returns a result for the value "getCarWithVINCodeAndCarInfo".
     */
    private String h5Event;
    /**
     * Passed unchanged to the camera activity in openCamera.
     */
    private boolean needHideTip = false;
    /**
     * 从那个渠道进来的
     */
    private String channel;
    /**
     * 是不是从企业业务进来的
     */
    private boolean isEnterprise = false;
    /**
     * Makes every carBrandModels extra a JSON string instead of the model object, and together
     * with the carModificationRegulation channel it sends status 3 to the brand picker.
     */
    private boolean isFromFlutter = false;
    /**
     *  扫描和图片的关联ID
     */
    private String recId;
    /**
     * 是否需要vin的图片
     */
    private boolean needVinImage;
    /**
     * 是否隐藏相册
     */
    private boolean hideAlbum;
    /**
     * 保存vin
     */
    private String pendingVin;
    /**
     * vin照片上传
     */
    private VinImageUploader vinImageHandler;


    /**
     * It is registered before super.onCreate and removed in openCamera once the camera activity
     * has been started. The listener reports the load time under "/customCamera/vin".
     */
    private LoadEndNotifier loadTimeMonitor;

    /**
     * The edit path and the camera path exclude each other: with isEdit set, the method returns
     * before any permission is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 发送页面加载速度
        loadTimeMonitor = new LoadEndNotifier();
        loadTimeMonitor.setLoadEndListener(loadTime -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/vin", loadTime));
        loadTimeMonitor.addObservable();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_begin_scan);
        // Both VINScanEvent and VehicleInfo posts reach this activity only between this register
        // call and the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        boolean isEdit = false;
        // Without extras every field keeps its default: needConfirm stays true, the other flags
        // stay false, actionType stays 0 and the strings stay null. isEdit also stays false, so
        // the camera path is taken.
        if (getIntent().getExtras() != null) {
            haveCarInfo = getIntent().getExtras().getBoolean("isHaveCarInfo", false);
            preCheck = getIntent().getExtras().getBoolean("isPreCheck", false);
            showSelectCar = getIntent().getExtras().getBoolean("isShowSelectCar", false);
            getVehicleByVinForSecondCar = getIntent().getExtras().getBoolean("isGetVehicleByVinForSecondCar", false);
            isEdit = getIntent().getExtras().getBoolean("isEdit", false);
            // Defaults to true, so unless the caller passes false, a recognized VIN goes to
            // VINSearchResultActivity for confirmation instead of being returned directly.
            needConfirm = getIntent().getExtras().getBoolean("needConfirm", true);
            actionType = getIntent().getExtras().getInt("actionType", 0);
            h5Event = getIntent().getExtras().getString("h5EventName", null);
            needHideTip = getIntent().getExtras().getBoolean("needHideTip", false);
            channel = getIntent().getStringExtra("channel");
            isEnterprise = getIntent().getBooleanExtra("isEnterPrise", false);
            isFromFlutter = getIntent().getBooleanExtra("isFromFlutter", false);
            recId = getIntent().getStringExtra("recId");
            needVinImage = getIntent().getBooleanExtra("isNeedVINImg", false);
            hideAlbum = getIntent().getBooleanExtra("hideAlbum", false);
        }
        setTitleBarColor(findViewById(R.id.status_bar), R.color.white);

        // The edit screen's answer comes back under requestCodeEdit. The return skips the
        // permission request and the camera.
        if (isEdit) {
            Intent intent = new Intent(this, VINEditActivity.class);
            // getExtras() is non-null here because isEdit can only be true when the extras block
            // above ran.
            intent.putExtra("vinCode", getIntent().getExtras().getString("vinCode", ""));
            intent.putExtra("isHaveCarInfo", haveCarInfo);
            // The edit screen receives isEdit only for the enterprise carModificationRegulation
            // caller. For any other caller the extra is left out.
            if (TextUtils.equals(channel, "carModificationRegulation")
                    && isEnterprise) {
                intent.putExtra("isEdit", true);
            }
            intent.putExtra("isGetVehicleByVinForSecondCar", getVehicleByVinForSecondCar);
            intent.putExtra("channel", channel);
            startActivityForResult(intent, requestCodeEdit);
            openTransparent();
            return;
        }
        // If the user cancels, the activity finishes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startScan();
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                finishTransparent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the VehicleInfo status. 0 is back, 1 returns a chosen model with type 1, 2
     * returns only the VIN and its image, and 3 is the select-car path. Any other status finishes
     * with no result.
     */
    @Subscribe
    public void onSelectCarEvent(VehicleInfo event) {
        Logger2.i("VINBeginScanActivity  onSelectCarEvent  Status = " + event.getStatus());
        Intent i;
        switch (event.getStatus()) {
            case 0:
                // With actionType 1, the back action is tracked as a click before the activity
                // finishes.
                if (actionType == 1) {
                    SensorBuryData.trackClickElement("replace_car_back_click",
                        "/welcome/arriveShopDetail",
                        "到店详情 - 更换车辆 - 返回", "clickElement");
                }
                finishTransparent();
                break;
            case 1:
                i = new Intent();
                CarBrandModel carBrandModels = event.getCarBrandModel();
                try {
                    // A logo is filled only when the model and its brand exist and no logo is set.
                    // The brand is split on "-", and the trimmed second part goes to
                    // CarLogoManager.getSelling. For example, "A - B" splits into "A " and " B",
                    // giving "B", and the URL becomes image host + "/Images/Logo/" + the returned
                    // name + ".png". A brand with no "-" throws on index 1, the catch swallows the
                    // exception, and the logo stays empty.
                    if (ObjectUtil.checkNotNull(carBrandModels) && ObjectUtil.checkNotNull(carBrandModels.getBrand())
                            && ObjectUtil.checkNull(carBrandModels.getLogoUrl())) {
                        carBrandModels.setLogoUrl(ImgHostConfig.getImgHost() + "/Images/Logo/"
                                + CarLogoManager.getInstance().getSelling(carBrandModels.getBrand().split("-")[1].trim()).replace("unknown", "%c2%b7")
                                + ".png");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flutter callers get the model as a JSON string; native callers get the model
                // object itself.
                if (isFromFlutter) {
                    i.putExtra("carBrandModels", JSON.toJSONString(carBrandModels));
                } else {
                    i.putExtra("carBrandModels", carBrandModels);
                }
                i.putExtra("vin", event.getVin());
                i.putExtra("vinImg", event.getVinImg());
                // type tells the caller which path produced the result: 1 for a chosen model and 3
                // for the select-car path. Status 2 sets no type.
                i.putExtra("type", 1);
                setResult(RESULT_OK, i);
                finishTransparent();
                break;
            case 2:
                i = new Intent();
                i.putExtra("vin", event.getVin());
                i.putExtra("vinImg", event.getVinImg());
                setResult(RESULT_OK, i);
                finishTransparent();
                break;
            case 3:
                // With no h5Event, the Flutter carModificationRegulation caller goes to the brand
                // picker. The VIN is kept in pendingVin because the picker's result carries only
                // the model, and the activity stays open until onActivityResult.
                if (TextUtils.isEmpty(h5Event)) {
                    if (this.isFromFlutter && TextUtils.equals(channel, "carModificationRegulation")) {
                        pendingVin = event.getVin();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isGetVehicleByVinForSecondCar", true);
                        bundle.putBoolean("isFromFlutter", true);
                        RouterHelper.goActivityByRouterWithBundle(this,
                                "/selectCar/selectCarBrands", bundle, requestCodeSelectBrand);
                    } else {
                        // Any other caller gets the VIN with selectCar true and type 3, so it can
                        // run its own car selection.
                        i = new Intent();
                        i.putExtra("vin", event.getVin());
                        i.putExtra("vinImg", event.getVinImg());
                        i.putExtra("selectCar", true);
                        i.putExtra("type", 3);
                        setResult(RESULT_OK, i);
                        finishTransparent();
                    }
                } else {
                    // When h5Event holds any value other than this one, this case sets no result
                    // and does not finish.
                    if (h5Event.equals("getCarWithVINCodeAndCarInfo")) {
                        i = new Intent();
                        CarBrandModel carBrandModel = event.getCarBrandModel();
                        try {
                            if (ObjectUtil.checkNotNull(carBrandModel) && ObjectUtil.checkNotNull(carBrandModel.getBrand())
                                    && ObjectUtil.checkNull(carBrandModel.getLogoUrl())) {
                                carBrandModel.setLogoUrl(ImgHostConfig.getImgHost() + "/Images/Logo/"
                                        + CarLogoManager.getInstance().getSelling(carBrandModel.getBrand().split("-")[1].trim()).replace("unknown", "%c2%b7")
                                        + ".png");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isFromFlutter) {
                            i.putExtra("carBrandModels", JSON.toJSONString(carBrandModel));
                        } else {
                            i.putExtra("carBrandModels", carBrandModel);
                        }
                        i.putExtra("vin", event.getVin());
                        i.putExtra("vinImg", event.getVinImg());
                        i.putExtra("type", 3);
                        setResult(RESULT_OK, i);
                        finishTransparent();
                    }
                }
                break;
            // Any status other than 0 to 3 closes the screen without a result.
            default:
                finishTransparent();
        }
    }

    /**
     * Only RESULT_OK is handled. Any other result goes straight to super, and the activity stays
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeEdit) {
                String vin = intent.getStringExtra("vin");
                // The edit screen returns the model as a Serializable extra, and the model is
                // re-sent below in the form the caller expects.
                CarBrandModel carBrandModel = (CarBrandModel) intent.getSerializableExtra("carBrandModels");
                Intent i = new Intent();
                i.putExtra("vin", vin);
                try {
                    // This check does not test the brand. A null brand throws inside the try, the
                    // catch handles it, and the logo stays empty.
                    if (ObjectUtil.checkNotNull(carBrandModel) && ObjectUtil.checkNull(carBrandModel.getLogoUrl())) {
                        carBrandModel.setLogoUrl(ImgHostConfig.getImgHost() + "/Images/Logo/"
                                + CarLogoManager.getInstance().getSelling(carBrandModel.getBrand().split("-")[1].trim()).replace("unknown", "%c2%b7")
                                + ".png");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isFromFlutter) {
                    i.putExtra("carBrandModels", JSON.toJSONString(carBrandModel));
                } else {
                    i.putExtra("carBrandModels", carBrandModel);
                }
                setResult(RESULT_OK, i);
                finishTransparent();
            } else if (requestCode == requestCodeSelectBrand
                    && intent != null
                    && isFromFlutter
            ) {
                // The picker returns the model as a JSON string. It is parsed to check it and
                // fill the logo. The returned extra is the updated model as JSON together with
                // pendingVin.
                String model = intent.getStringExtra("model");
                // A missing model string or a null parse result sets no result and leaves the
                // activity open.
                if (ObjectUtil.checkNotNull(model)) {
                    CarBrandModel carBrandModel = JSON.parseObject(model, CarBrandModel.class);
                    if (ObjectUtil.checkNotNull(carBrandModel)) {
                        try {
                            if (ObjectUtil.checkNull(carBrandModel.getLogoUrl())) {
                                carBrandModel.setLogoUrl(ImgHostConfig.getImgHost() + "/Images/Logo/"
                                        + CarLogoManager.getInstance().getSelling(carBrandModel.getBrand()
                                        .split("-")[1].trim())
                                        .replace("unknown", "%c2%b7")
                                        + ".png");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent i = new Intent();
                        i.putExtra("vin", pendingVin);
                        i.putExtra("carBrandModels", JSON.toJSONString(carBrandModel));
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            }
        }
        // super runs for every request code and result code, after any handling above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only request code 5 starts the scan. Grants for any other code are ignored.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permission) {
        if (requestCode == 5) {
            startScan();
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] permission) {
        super.permissionDenied(requestCode, permission);
        finishTransparent();
    }

    /**
     * Runs on the main thread through runOnUiThread from onVINScanEvent and forwards the event
     * unchanged.
     */
    private void postScanOnUi(VINScanEvent event) {
            onVinScanned(event);
    }

    /**
     * 本地识别失败且有图片时先上传图片做OCR识别，否则直接处理扫描结果
     */
    private void onVinScanned(VINScanEvent event) {

        // An empty VIN means local recognition failed. If the event carries an image, that image
        // is uploaded for OCR and the method returns. VinUploadCallback or VinOcrCallback then
        // calls dispatchScanStatus. Without an image, dispatch runs at once with the empty VIN.
        if (TextUtils.isEmpty(event.getVinCode())) {
            SensorBuryData.trackShowElement("vin_Local_identification_failed",
                    "/selectCar/vINBeginScan", String.format("url:%s,msg:%s", event.getVinImg(), event.getVinCode()),
                    "VIN本地识别失败");
            if (!TextUtils.isEmpty(event.getVinImg())) {
                // A new callback is created for each upload and holds this activity and the event,
                // so the OCR result can be written back into the same event.
                TuHuUpload.startNotRefreshToken(event.getVinImg(), new VinUploadCallback(this, event), UploadConfig.Type.IMG);
                return;
            }
        } else {
            SensorBuryData.trackShowElement("vin_Local_identification_success",
                    "/selectCar/vINBeginScan", String.format("url:%s,msg:%s", event.getVinImg(), event.getVinCode()),
                    "VIN本地识别成功");
        }
        dispatchScanStatus(event);
    }

    /**
     * Package-private so that the upload and OCR callbacks can resume the flow. Status 1 is a
     * recognized scan, status 3 returns an empty VIN with selectCar true, and any other status
     * finishes without a result.
     */
    void dispatchScanStatus(VINScanEvent event) {
        Intent i;
        switch (event.getStatus()) {
            case 1:
                // Created lazily and then reused, so one uploader serves all scans of this
                // activity.
                if (ObjectUtil.checkNull(vinImageHandler)) {
                    vinImageHandler = new VinImageUploader();
                }
                vinImageHandler.uploadAndHandleVinImg(event, recId, needVinImage);
                // The preCheck route opens the welcoming search page and neither sets a result nor
                // finishes. The image is passed only when a VIN code is present, otherwise it is
                // "".
                if (preCheck) {
                    ARouter.getInstance().build("/selectCar/WelcomingVinSearch")
                            .withBoolean("needSearch", false)
                            .withString("vinCode", event.getVinCode())
                            .withString("vinImg", TextUtils.isEmpty(event.getVinCode()) ? "" : event.getVinImg())
                            .withTransition(R.anim.business_selectcar_push_right_in, R.anim.business_selectcar_push_left_out)
                            .navigation();

                } else if (TextUtils.equals(channel, "carModificationRegulation") && !isEnterprise) {
                    // Only a non-enterprise carModificationRegulation caller gets the server
                    // lookup. Enterprise callers on that channel go to navigateToResult.
                    queryVehicleByVin(event);
                } else {
                    navigateToResult(event);
                }
                break;
            case 3:
                i = new Intent();
                i.putExtra("vin", "");
                i.putExtra("vinImg", "");
                i.putExtra("selectCar", true);
                setResult(RESULT_OK, i);
                finishTransparent();
                break;
            default:
                finishTransparent();
        }
    }

    /**
     * 跳转搜索结果页面，或直接返回vin
     */
    private void navigateToResult(VINScanEvent event) {
        Intent i;
        if (needConfirm) {
            Logger2.e("识别结果：" + event.getVinCode());
            i = new Intent(this, VINSearchResultActivity.class);
            i.putExtra("vinCode", event.getVinCode());
            i.putExtra("vinImg", event.getVinImg());
            i.putExtra("isHaveCarInfo", haveCarInfo);
            i.putExtra("isGetVehicleByVinForSecondCar", getVehicleByVinForSecondCar);
            i.putExtra("channel", channel);
            // recId is forwarded only when it is non-null, and h5Event below only when it is
            // non-empty, so the result page sees no extra for a missing value.
            if (ObjectUtil.checkNotNull(recId)) {
                i.putExtra("recId", recId);
            }
            i.putExtra("isNeedVINImg", needVinImage);
            if (!TextUtils.isEmpty(h5Event)) {
                i.putExtra("h5Event", h5Event);
            }
            // Started without a request code, so the result page's outcome never reaches
            // onActivityResult here.
            startActivity(i);
            openTransparent();
        } else {
            i = new Intent();
            i.putExtra("vin", event.getVinCode());
            i.putExtra("vinImg", event.getVinImg());
            setResult(RESULT_OK, i);
            finishTransparent();
        }
    }

    /**
     * 根据vin查询车辆信息，唯一匹配时直接返回车型，否则跳转搜索结果
     *
     * @param event 扫描结果
     */
    private void queryVehicleByVin(VINScanEvent event) {
        // The VIN is captured before the request, and the same value is put back on the returned
        // model and intent in the callback.
        final String vinCode = event.getVinCode();
        Map<String, String> params = new HashMap<>();
        params.put("vinCode", vinCode);
        THHttpPlatFormRequest.builder(VINBeginScanActivity.this, getApi(AppConfig.getShopGateWayHost(),
                R.string.business_selectcar_vehicles_by_vin))
                .params(params)
                .loading(true)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<VinSearchResultModel>() {

                    @Override
                    public void success(VinSearchResultModel model) {
                        if (model != null) {
                            ArrayList<VinSearchItemModel> vehicleArray = model.getData();
                            // Exactly one match is returned directly as a model. Zero matches or
                            // more than one fall back to the result page, where the user can
                            // confirm. A null body or a null single item does nothing, and the
                            // activity stays open.
                            if (vehicleArray != null && vehicleArray.size() == 1) {
                                VinSearchItemModel vehicleModel = vehicleArray.get(0);
                                if (ObjectUtil.checkNotNull(vehicleModel)) {
                                    CarBrandModel carBrandModels = new CarBrandModel();
                                    carBrandModels.setTID(vehicleModel.getTid());
                                    carBrandModels.setSalesName(vehicleModel.getSalesName());
                                    carBrandModels.setVehicleId(vehicleModel.getVehicleId());
                                    carBrandModels.setVehicle(vehicleModel.getVehicle());
                                    carBrandModels.setPaiLiang(vehicleModel.getPaiLiang());
                                    carBrandModels.setNian(vehicleModel.getNian());
                                    carBrandModels.setBrand(vehicleModel.getBrand());
                                    carBrandModels.setTires(vehicleModel.getTireSize());
                                    carBrandModels.setVinCode(vinCode);
                                    try {
                                        if (ObjectUtil.checkNull(carBrandModels.getLogoUrl())) {
                                            // As in the event handlers, a brand without "-" makes
                                            // split(...)[1] throw, and the catch leaves the logo empty.
                                            carBrandModels.setLogoUrl(ImgHostConfig.getImgHost() + "/Images/Logo/"
                                                    + CarLogoManager.getInstance().getSelling(carBrandModels.getBrand().split("-")[1].trim())
                                                    .replace("unknown", "%c2%b7")
                                                    + ".png");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent i = new Intent();
                                    if (isFromFlutter) {
                                        i.putExtra("carBrandModels", JSON.toJSONString(carBrandModels));
                                    } else {
                                        i.putExtra("carBrandModels", carBrandModels);
                                    }
                                    i.putExtra("vin", vinCode);
                                    // No image is returned on this path. The empty string replaces
                                    // the scanned image.
                                    i.putExtra("vinImg", "");//不传值
                                    // type 1 matches status 1 of onSelectCarEvent, so the caller
                                    // can handle both the same way.
                                    i.putExtra("type", 1);
                                    setResult(RESULT_OK, i);
                                    finishTransparent();
                                }
                            } else {
                                navigateToResult(event);
                            }
                        }
                    }

                    @Override
                    public void failed(int httpFailType, String errorCode, String errorMsg) {
                        Logger2.e("VINEditActivity", errorCode);
                        navigateToResult(event);
                    }
                }).dynamicParam(true).build().get();
    }

    /**
     * Because the posting thread may not be the main thread, this handler checks the looper and
     * hops to the UI thread when needed, so onVinScanned always runs on the main thread.
     */
    @Subscribe
    public void onVINScanEvent(VINScanEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onVinScanned(event);
        } else {
            runOnUiThread(() -> postScanOnUi(event));
        }
    }

    /**
     * Runs after a delay, so it checks first that the activity is not destroyed or finishing. If
     * it is, no camera is opened.
     */
    private void openCamera(QMUIEmptyView emptyView) {
        if (isDestroyed() || isFinishing()) {
            Logger2.e("VINBeginScanActivity - startScan - 页面已销毁");
            return;
        }

        Intent intent = new Intent(this, SmartvisionCameraActivity.class);
        intent.putExtra("isShowSelectCar", showSelectCar);
        intent.putExtra("needHideTip", needHideTip);
        intent.putExtra("hideAlbum", hideAlbum);
        startActivity(intent);
        openTransparent();
        if (emptyView != null) {
            emptyView.setLoadingShowing(false);
        }
        // Ends the load-time measurement that began in onCreate.
        loadTimeMonitor.removeObservable();
    }

    /**
     * Shows the loading indicator and runs openCamera 10 ms later, which is why openCamera
     * rechecks the activity state.
     */
    private void startScan() {
        QMUIEmptyView emptyView = ((QMUIEmptyView) findViewById(R.id.empty_view));
        if (emptyView != null) {
            emptyView.setLoadingShowing(true);
        }
        postDelayed(() -> openCamera(emptyView), 10);
    }

}
