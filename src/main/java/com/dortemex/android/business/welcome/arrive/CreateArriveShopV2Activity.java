/*
 * Builds and submits a store-arrival record for one customer and their chosen car. onCreate reads
 * the intent extras, binds views and requests the arrival config. When that config holds user and
 * vehicle data, the required-car-field rules are loaded first and only then applyConfig fills in
 * the customer, member tags and current car. The create button is enabled only when a car with an
 * id, at least one queue type and at least one service type are selected; creation posts a JSON
 * body and then routes to the arrival list. Changing or adding a car goes through scan, brand and
 * type pickers, a duplicate check and add/edit pages, each of which is either Flutter or native
 * depending on useModifyFlutter, and all results come back through onActivityResult by request
 * code. Checking the insurance-repair queue item opens a bottom sheet that collects the insurer
 * and accident number, and closing it without a confirmed insurer unchecks that item again.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.CreateArriveQueueTypeV2Adapter;
import com.dortemex.android.business.welcome.arrive.adapter.CreateArriveServiceTypeV2Adapter;
import com.dortemex.android.business.welcome.arrive.adapter.InsuranceAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredCarFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.arrive.model.InsuranceCompanyListModel;
import com.dortemex.android.business.welcome.arrive.model.UserMemberModel;
import com.dortemex.android.business.welcome.dialog.RepeatCarInfoDialog;
import com.dortemex.android.business.welcome.util.WelcomeCarInfoHelper;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveLineUpConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveServiceConfigModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomingUserInfo;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.business.welcome.widget.carinfocard.WelcomeCarInfoCard;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import dealer.callback.DuplicateCarChoiceCallback;
import dealer.callback.DuplicateCarInfoCallback;

import event.StatusEnvelope;
import event.StatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 创建到店记录页.
 */
public class CreateArriveShopV2Activity extends TuhuShopBaseActivity implements View.OnClickListener {

    private THTextView mCustomerInfoTV, mCustomerTagTV;
    private THTextButton mContactCustomer, mScanVinChangeCarTB;
    private THButton mAddCustomer, mChangeCar;
    private WelcomeCarInfoCard mCarInfoLayout;
    private LinearLayout mVipPlateLayout, mTypeTitleLayout, mQueueTitleLayout;
    private RecyclerView mTypeRecyclerView, mQueueRecyclerView;

    private THTextView mVipPlateInfoTV;
    private THNoticeBar nbCreateArriveNoticeBar;
    private THEmptyView evEmptyView;
    private NestedScrollView nsvRoot;
    private FrameLayout flDialogFl;
    private TextView tvInsuranceCompanyTextView;
    private QMUIRoundButton btConfirmTextView;
    /**
     * Taken from the config response; when true, onCreateArriveClicked asks for an on-site
     * confirmation before creating, and this check takes precedence over the take-send check.
     */
    private boolean mIsBeHomeService;

    /**
     * Filled by the getRequiredCarField callbacks in loadCreateArriveConfig and onResume; its
     * required-field list drives every isAllRequired check, and isVerifiedCar drives the certified
     * badge on the car card.
     */
    private ArriveRequiredCarFieldModel requiredCarFieldModel;
    /**
     * A new sheet is built each time showInsurance runs; the cancel and confirm branches of
     * onClick dismiss whichever sheet was built last.
     */
    private QMUIBottomSheet mBottomSheet;
    private View viewTitleBar;
    private ImageView ivCreateArriveBottomButtonShadow;
    private LinearLayout llCreateArriveBottomButton;
    private THButton btCreateArriveCreate;
    /**
     * The car currently shown and submitted; while it is null the card is hidden and
     * isCreateArriveButtonEnable returns false.
     */
    private CarBrandModel mCarInfoModel;
    /**
     * Request codes matched in onActivityResult; the brand picker (10013) and car type picker
     * (3008) use literal codes there instead of fields.
     */
    private final int REQUEST_CODE_GARAGE = 6000;
    private final int REQUEST_CODE_SCAN = 9090;
    private final int REQUEST_CODE_EDIT_CAR = 9080;
    private final int REQUEST_CODE_CAR_INFO = 9070;
    /**
     * mUserId starts empty, is read from the intent, and is then replaced by the user id in the
     * config response inside applyConfig; any mCustomerType other than the default category sends
     * userType "1" and skips loadCustomerDetail.
     */
    private String mUserId = "", mCustomerType = AppConfig.DEFAULT_CATEGORY, mPlateNo;
    /**
     * Kept apart from mCarInfoModel; updated from the carId in Flutter results and resynced from
     * the model just before creation.
     */
    private String mCarId = "";
    /**
     * Lets onResume skip its refresh on the first resume, because onCreate already started the
     * initial config load.
     */
    private boolean mIsFirstLoad = true;
    /**
     * While true, applyCustomerCars picks the first vehicle; an empty vehicle list sets it back to
     * true so the next list starts fresh.
     */
    private boolean firstInitCar = true;
    /**
     * Key of the queue item that opens the insurance sheet and that resetInsurance unchecks.
     */
    private final String insuranceRepairKey = "InsuranceRepair";
    /**
     * Set from the intent extra or from an EventBus message, and sent as vinImageUrl only when
     * present.
     */
    private String mVinImgUrl;
    /**
     * Stays -1 unless the intent supplies a value; a positive value marks a take-send customer
     * (see isTakeSendCustomer).
     */
    private int taskId = -1;
    private String mReserveId;
    /**
     * Pending choice from the insurer list; it only moves into mInsuranceCompanyModel when the
     * sheet's confirm button is pressed, and only mInsuranceCompanyModel is sent.
     */
    private InsuranceCompanyListModel mInsuranceCompanyListModel;
    private InsuranceCompanyListModel mInsuranceCompanyModel;
    /**
     * Mirrors the accident-number field in the insurance sheet, and is null whenever the field is
     * empty.
     */
    private String mInsuranceAccidentNum;

    /**
     * isInsuranceMember records whether the last tag list contained "SuperMember"; isSuperMember
     * starts true and is cleared the first time the notice is shown, so later tag loads hide the
     * notice bar and plate row.
     */
    private boolean isInsuranceMember = false;
    private boolean isSuperMember = true;
    private CreateArriveQueueTypeV2Adapter mQueueAdapter;
    private CreateArriveServiceTypeV2Adapter mTypeAdapter;
    /**
     * Created in applyConfig; while it is null, createArrive refuses to submit and
     * loadCustomerDetail does nothing.
     */
    private WelcomingUserInfo mWelcomingUserInfo;

    /**
     * VIN returned by the last scan; used as the VIN of a manually chosen brand when the brand
     * picker returns none.
     */
    private String vin;

    private final String modifyCarFunctionKey = "function_is_open_modify_car_v2";
    /**
     * Starts true and is overwritten when the function-switch query answers; it picks Flutter or
     * native pages for garage, add and edit.
     */
    private boolean useModifyFlutter = true;

    // 检测重复车辆接口
    private final String checkDuplicateCarUrl = "/businessCheckCar/checkDuplicateCarV2";
    /**
     * Only the native garage branch in onClick uses this intent.
     */
    private Intent mCarGarageIntent;

    /**
     * 关于按钮的状态的校验
     *
     * @return true ：为可以点击，false：不可点击
     */
    private boolean isCreateArriveButtonEnable() {
        // The adapters are created lazily in showQueueType and showServiceType, so if the config
        // has no queue or service section the button stays disabled. For example, a car with id
        // "88", one queue and no service selected gives false.
        if (mQueueAdapter == null || mTypeAdapter == null) {
            return false;
        }
        if (mCarInfoModel == null || mQueueAdapter.getSelectQueueNums().isEmpty() || mTypeAdapter.getSelectType().isEmpty()) {
            return false;
        }
        if (!ObjectUtil.checkNotNull(mCarInfoModel.getCarId())) {
            return false;
        }
        return true;
    }

    /**
     * 查重
     */
    private void doCheckCar(final CarBrandModel car) {
        // Asks the helper whether this car duplicates one the user already has, then picks between
        // adding it, switching to a matching car, or letting the user choose in a dialog.
        WelcomeCarInfoHelper.getInstance().doCheckDuplicateCar(this, car, mUserId, new DuplicateCarInfoCallback() {
            @Override
            public void onDuplicateCarInfoCallBack(ArriveShopDuplicateCarModel carModel) {
                // No duplicate flag means the car is treated as new, and the add/edit page opens
                // with action type 1 (add).
                if (carModel == null || !carModel.isDuplicate()) {
                    //没有重复车信息,与非重复一样，走修改车辆信息的界面 VIN是新增，其他为编辑
                    goModifyCarInfo(car, 1);
                    return;
                }
                // A duplicate flag with an empty list leaves the screen as it is.
                if (carModel.getDuplicateCarList() == null || carModel.getDuplicateCarList().size() <= 0) {
                    return;
                }
                List<ArriveShopDuplicateCarModel.DuplicateCar> vinMatchedCars = new ArrayList<>();//vin一致的
                List<ArriveShopDuplicateCarModel.DuplicateCar> vehicleIdMatchedCars = new ArrayList<>();//vin不一致的
                for (ArriveShopDuplicateCarModel.DuplicateCar duplicateCar : carModel.getDuplicateCarList()) {
                    // A VIN match takes priority; a car matching both VIN and vehicle id goes only
                    // into vinMatchedCars. Cars matching neither are ignored.
                    if (TextUtils.equals(car.getVinCode(), duplicateCar.getCarFrameNumber())) {//vin一致的放在一起
                        vinMatchedCars.add(duplicateCar);
                    } else if (TextUtils.equals(car.getVehicleId(), duplicateCar.getVehicleId())) {
                        vehicleIdMatchedCars.add(duplicateCar);
                    }
                }
                // Exactly one VIN match: that stored car becomes the current car at once, and
                // whether its required fields are complete decides between refreshing the card and
                // opening the completion page with action type 2 (edit).
                if (vinMatchedCars.size() == 1) {//如果有一条vin匹配到
                    ArriveShopDuplicateCarModel.DuplicateCar duplicateCar = vinMatchedCars.get(0);
                    CarBrandModel carBrandModel = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(duplicateCar);
                    mCarInfoModel = carBrandModel;
                    //必填项齐全则直接刷新车辆信息，否则走补全页面
                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrandModel, requiredCarFieldModel.getRequiredField())) {
                        THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车");
                        showCarInfo();
                    } else {
                        THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                        goModifyCarInfo(carBrandModel, 2);
                    }
                } else if (vinMatchedCars.size() > 1) {//vin匹配到多条
                    showDuplicateCar(car, vinMatchedCars, true);
                } else if (vehicleIdMatchedCars.size() >= 1) {
                    showDuplicateCar(car, vehicleIdMatchedCars, false);
                }
            }
        });
    }

    /**
     * 通过Flutter服务查重
     * {@link #checkDuplicateCarUrl}
     *
     * @param carInfo 待查重的车型信息
     */
    private void checkDuplicateCarFlutter(CarBrandModel carInfo) {
        // Runs the duplicate check through the Flutter service bridge, sending the VIN, vehicle id
        // and current user id.
        Map<String, Object> flutterRequest = new HashMap<>(3);
        flutterRequest.put("vinCode", carInfo.getVinCode());
        flutterRequest.put("vehicleId", carInfo.getVehicleId());
        flutterRequest.put("userId", mUserId);
        // The callback receives the service reply; its return value is not used here, so every
        // path returns null.
        ThfCommonPlugin.Companion.getFlutterServicesResult(
                checkDuplicateCarUrl,
                flutterRequest,
                (flutterResponse) -> {
                    // A missing reply or one that is not a Map is ignored.
                    if (flutterResponse == null || !(flutterResponse instanceof Map)) {
                        return null;
                    }
                    Map response = (Map) flutterResponse;
                    String operationType = "";
                    boolean vinDifferent = false;
                    CarBrandModel carInfoModel = null;
                    // Each field is read on its own; if parsing throws, the fields read so far are
                    // kept, and an empty operationType matches none of the cases below, so nothing
                    // happens.
                    try {
                        if (ObjectUtil.checkNotNull(response.get("operationType"))) {
                            operationType = response.get("operationType").toString();
                        }
                        if (ObjectUtil.checkNotNull(response.get("vinDifferent")) && response.get("vinDifferent") instanceof Boolean) {
                            vinDifferent = (boolean) response.get("vinDifferent");
                        }
                        if (ObjectUtil.checkNotNull(response.get("carInfo"))) {
                            carInfoModel = JSON.parseObject(response.get("carInfo").toString(), CarBrandModel.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The service's operationType decides the outcome: "replace" switches to the
                    // stored car, "add" confirms a new car, "update" opens the completion page,
                    // and any other value does nothing.
                    switch (operationType) {
                        case "replace": {
                            try {
                                // Replace only acts when the reply's carInfo was parsed; the model
                                // is switched before deciding whether to save, refresh or
                                // complete.
                                if (ObjectUtil.checkNotNull(carInfoModel)) {
                                    mCarInfoModel = carInfoModel;
                                    //VIN改了需要保存；否则按必填项是否齐全决定刷新还是补全
                                    if (vinDifferent) {
                                        THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "VIN码已修改，请保存");
                                        goModifyCarInfo(mCarInfoModel, 2);
                                    } else if (WelcomeCarInfoHelper.getInstance().isAllRequired(mCarInfoModel, requiredCarFieldModel.getRequiredField())) {
                                        THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车");
                                        showCarInfo();
                                    } else {
                                        THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                                        goModifyCarInfo(mCarInfoModel, 2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case "add": {
                            //弹窗，点击确定后新增
                            showAddCarDialog(carInfo);
                        }
                        break;
                        case "update": {
                            //去补全页面
                            goModifyCarInfo(ObjectUtil.checkNotNull(carInfoModel) ? carInfoModel : carInfo, 2);
                        }
                        break;

                    }
                    return null;
                }
        );

    }

    private void onCreateArriveClicked(final String mCarId) {
        // Syncs the mCarId field from the current model; the dialog lambdas below still pass the
        // parameter, which the create button fills from the same model.
        if (ObjectUtil.checkNotNull(mCarInfoModel)) {
            this.mCarId = mCarInfoModel.getCarId();
        }
        // Incomplete required fields stop creation here and offer the completion page instead.
        if (!WelcomeCarInfoHelper.getInstance().isAllRequired(mCarInfoModel, requiredCarFieldModel.getRequiredField())) {
            showCompleteCarInfoDialog();
        } else {
            // Home-service customers confirm they are on site and take-send customers confirm the
            // car has arrived; all others are created without a prompt.
            if (mIsBeHomeService) {
                THDialogHelper.showDialog(this, "提示", "当前客户为上门保养客户，创建的到店记录将直接接车开始施工，请确认是否已经到达客户现场？", false,
                        "确认创建，开始施工", (BaseDialog dialog) -> {
                            createArrive(mCarId);
                        },
                        getString(R.string.th_cancel), (BaseDialog dialog) -> {
                            dialog.dismiss();
                        });
            } else if (isTakeSendCustomer()) {
                THDialogHelper.showDialog(this, "提示", "当前客户为上门取车客户，请确认车辆是否已到达门店？", false,
                        "确认创建，开始预检", (BaseDialog dialog) -> {
                            createArrive(mCarId);
                        },
                        getString(R.string.th_cancel), (BaseDialog dialog) -> {
                            dialog.dismiss();
                        });
            } else {
                createArrive(mCarId);
            }
        }
    }

    private void createArrive(final String mCarId) {
        // The user holder only exists after applyConfig, so a tap before the config has loaded
        // only shows a failure toast.
        if (mWelcomingUserInfo == null) {
            showToast("创建失败");
            return;
        }
        SensorBuryData.trackClickElement("create_arrive_click", "welcome/createArriveShopV2", "创建到店 - 点击创建", "clickElement");
        JSONObject jb = new JSONObject();
        // The queue list is sent only when the adapter has items, but serviceType is always read,
        // which relies on mTypeAdapter existing; isCreateArriveButtonEnable ensures that for taps
        // on the create button.
        if (null != mQueueAdapter && mQueueAdapter.getData().size() > 0) {
            jb.put("bayNumberTypeList", mQueueAdapter.getSelectQueueNums());
        }
        // The take-send task id is added only for positive task ids.
        if (isTakeSendCustomer()) {
            jb.put("baseTakeSendTaskId", taskId);
        }
        jb.put("carId", mCarId);
        jb.put("serviceType", mTypeAdapter.getSelectType());
        IBusinessWelcomeService business = THServiceManager.get(IBusinessWelcomeService.class);
        if (null != business) {
            // The shop id from the service is parsed to an int, so a non-numeric value throws
            // NumberFormatException.
            jb.put("shopId", Integer.parseInt(business.getShopId()));
            String user = business.getCurrentOperator();
            // The operator string is split on "-"; with exactly three parts the middle part is the
            // name and the last part the id, otherwise the name is empty and the id is "-1". For
            // example "a-Lee-42" gives name "Lee" and id "42", and "Lee-42" gives "" and "-1".
            String name = user.split("-").length == 3 ? user.split("-")[1] : "";
            String id = user.split("-").length == 3 ? user.split("-")[2] : "-1";
            jb.put("receiveBy", name);
            jb.put("receiveById", id);
            if (!TextUtils.isEmpty(mReserveId)) {
                // A non-empty reservation id is sent as a one-element array.
                jb.put("reserveIdList", new String[]{mReserveId});
            }
        }
        //公里数识别
        if (ObjectUtil.checkNotNull(mCarInfoModel) && ObjectUtil.checkNotNull(mCarInfoModel.getCarId())) {
            // Mileage-photo recognition results are cached by car id; whether a photo was
            // recognised and its image URL are sent when an entry exists.
            JSONObject mibj = WelcomeCarInfoHelper.getInstance().getMileageRecognitionResByCarId(mCarInfoModel.getCarId());
            if (ObjectUtil.checkNotNull(mibj)) {
                jb.put("hasConfirmMileage", mibj.get("isMileagePhotoRecognition"));
                if (ObjectUtil.checkNotNull(mibj.get("mileageImageUrl"))) {
                    jb.put("dashboardImageUrl", mibj.get("mileageImageUrl"));
                }
            }
        }
        if (ObjectUtil.checkNotNull(mCarInfoModel)) {
            //设置当前里程数
            jb.put("totalMileage", mCarInfoModel.getTotalMileage());
        }
        jb.put("userId", mUserId);
        if (ObjectUtil.checkNotNull(mVinImgUrl)) {
            jb.put("vinImageUrl", mVinImgUrl);
        }
        jb.put("userType", mWelcomingUserInfo.getUserModel().getUserType());
        // The accident number is put even when null, and the insurer fields only when an insurer
        // has been confirmed.
        jb.put("insuranceAccidentNum", mInsuranceAccidentNum);
        if (this.mInsuranceCompanyModel != null) {
            jb.put("insuranceCompanyId", String.valueOf(mInsuranceCompanyModel.getInsuranceCompanyId()));
            jb.put("insuranceCompanyName", mInsuranceCompanyModel.getInsuranceCompanyName());
        }
        // Posted to the shop gateway with the black-box header; a failure shows the server message
        // and leaves the page as it is.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_shop_receive_create))
                .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String ex) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            // The reply's dashboard tag and queue are passed to the list page, and
                            // its "dialog" object supplies the title, message and button text of
                            // the success dialog.
                            org.json.JSONObject object = new org.json.JSONObject(data);
                            String dashboardTag = object.optString("dashboardTag");
                            String dashboardQueue = object.optString("dashboardQueue");
                            String recId = object.optString("recId");
                            String dialogTitle = object.optJSONObject("dialog").optString("title");
                            String dialogMsg = object.optJSONObject("dialog").optString("msg");
                            String btnName = object.optJSONObject("dialog").optString("btnName");
                            //创建成功 清空公里数
                            WelcomeCarInfoHelper.getInstance().cleanMileageRecognitionInfo();
                            THDialogHelper.showOneButtonDialog(CreateArriveShopV2Activity.this, dialogTitle, dialogMsg, btnName, false,
                                    (BaseDialog dialog) -> {
                                        // The dialog button broadcasts a status event with code
                                        // 100, opens the arrival list chosen by the function
                                        // switch (new list when on, older list when off) with the
                                        // tag and queue keys, and finishes this page.
                                        EventBus.getDefault().post(new StatusEnvelope(100, "创建到店记录成功"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tagKey", dashboardTag);
                                        bundle.putString("queueKey", dashboardQueue);
                                        FunctionSwitchManager.getInstance().queryFunctionState("switch-shop-receive-list-new",
                                                (boolean withSwitch) -> {
                                                    if (withSwitch) {
                                                        RouterHelper.goActivityByRouterWithBundle(
                                                                "/welcome/arriveShopListV3", bundle);
                                                    } else {
                                                        RouterHelper.goActivityByRouterWithBundle(
                                                                "/welcome/arriveShopList", bundle);
                                                    }
                                                });
                                        // finish runs right after the switch query is issued; the
                                        // routing itself happens in that query's callback.
                                        finish();
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors are reported to the usability tracker when it is
                            // registered, and no dialog is shown.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody(jb);
    }

    private void loadCustomerDetail() {
        // Runs only for default-category customers after the config has been applied; it refetches
        // the customer by user and car id and reselects the current car in applyCustomerCars.
        if (!TextUtils.equals(mCustomerType, AppConfig.DEFAULT_CATEGORY) || mWelcomingUserInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("carId", mCarId);
        params.put("userId", mUserId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                R.string.welcome_customer_detail_by_id))
                .params(params)
                .response(new THHttpPlatFormResponse<WelcomingUserInfo>() {
                    @Override
                    public void failed(int code, String msg, String ex) {
                        CreateArriveShopV2Activity.this.showToast(msg);
                    }

                    @Override
                    public void success(WelcomingUserInfo n) {
                        if (null == n) {
                            return;
                        }
                        applyCustomerCars(n);
                    }
                })
                .build().get();
    }

    /**
     * 获取查重、跳转编辑页面FLutter的开关
     */
    private void queryModifyCarSwitch() {
        // The answer arrives through the callback; until then useModifyFlutter keeps its default
        // of true.
        FunctionSwitchManager.getInstance().queryFunctionState(modifyCarFunctionKey,
                new FunctionSwitchManager.FunctionStateCallback() {
                    @Override
                    public void onFinished(boolean withSwitch) {
                        useModifyFlutter = withSwitch;
                    }
                });
    }

    /**
     * 绘制会员标签
     *
     * @param context 上下文
     * @param builder 标签组
     */
    private void appendMemberTags(Context context, @NonNull SpannableStringBuilder builder, List<String> tags) {
        // Each tag with a known icon adds a six-character "[icon]" placeholder that an IconSpan
        // draws over; tags with no icon are skipped. The separating space depends on the list
        // index, not on whether an earlier icon was added.
        for (int i = 0; i < tags.size(); i++) {
            Drawable drawable = getMemberIcon(context, tags.get(i));
            if (drawable == null) {
                continue;
            }

            if (i > 0) {
                builder.append(" ");
            }

            builder.append("[icon]");
            // Icons are drawn 13dp tall and scaled to keep their shape: an icon of 40x20 intrinsic
            // pixels at 39px tall is 78px wide.
            int height = DensityUtils2.dp2px(13);
            int width = (int) ((float) height / (float) drawable.getIntrinsicHeight() * (float) drawable.getIntrinsicWidth());
            drawable.setBounds(0, 0, width, height);
            // The span covers the placeholder just appended, the last six characters of the
            // builder.
            builder.setSpan(new IconSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), builder.length() - "[icon]".length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mCustomerTagTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Drawable getMemberIcon(Context context, String tag) {
        // Only four tag names have icons; any other tag returns null and adds nothing to the tag
        // line.
        switch (tag) {
            case "BlackCard":
                return ContextCompat.getDrawable(context, R.drawable.icon_black_card_vip);
            case "AmberCard":
                return ContextCompat.getDrawable(context, R.drawable.icon_amber_card_vip);
            case "SVip":
                return ContextCompat.getDrawable(context, R.drawable.welcome_icon_super_vip);
            case "SuperMember":
                return ContextCompat.getDrawable(context, R.drawable.business_welcome_super_member);
            default:
                return null;
        }
    }

    private void goModifyCarInfo(CarBrandModel car, int actionType) {
        // Action type 1 opens the add page and 2 the edit page; Flutter gets the value minus one
        // (0 or 1) as its state enum, while the native page gets it unchanged. Both return under
        // REQUEST_CODE_CAR_INFO.
        if (useModifyFlutter) {
            IBusinessFlutterBaseDispatch flutterDispather = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            // If the Flutter dispatcher is not registered, nothing opens.
            if (flutterDispather != null) {
                //Flutter的新增、编辑界面
                Map<String, Object> flutterMap = new HashMap<>();
                if (ObjectUtil.checkNotNull(car)) {
                    // The car is passed as a JSON string, and only when non-null.
                    flutterMap.put("car", JSON.toJSONString(car));
                }
                flutterMap.put("userId", mUserId);
                flutterMap.put("modifyContentTypeEnum", 0);
                flutterMap.put("modifyContentStateEnum", actionType - 1);
                Intent carInfoIntent = flutterDispather.getFlutterBoost("/th_flutter_router/checkCar/modifyCar/carInfoAddOrEdit", flutterMap);
                startActivityForResult(carInfoIntent, REQUEST_CODE_CAR_INFO);
            }
        } else {
            //Native 编辑页面，actionType表示页面的跳转类型，是新增还是编辑
            Intent carInfoIntent = new Intent(this, ArriveShopEditCarInfoActivity.class);
            carInfoIntent.putExtra("mCarBrandInfo", car);
            carInfoIntent.putExtra("mUserId", mUserId);
            carInfoIntent.putExtra("mCustomerType", mCustomerType);
            carInfoIntent.putExtra("actionType", actionType);
            carInfoIntent.putExtra("pageType", "new-receive-supplement");
            startActivityForResult(carInfoIntent, REQUEST_CODE_CAR_INFO);
        }
    }

    /**
     * 跳转到手动选择品牌页面
     */
    private void goSelectCarBrand() {
        // The result comes back under request code 10013 and continues in the car type picker.
        Bundle bundle = new Bundle();
        bundle.putString("source", "请选择品牌");
        IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welcomeService != null) {
            welcomeService.goSelectCarView(this, bundle, 10013);
        }
    }

    private void goScanVin() {
        IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        // Asks the scanner to return a VIN image as well; the scanned car and VIN come back under
        // REQUEST_CODE_SCAN.
        if (welcomeService != null) {
            Intent intent = new Intent(this, welcomeService.getBeginScanActivity());
            intent.putExtra("channel", "carModificationRegulation");
            intent.putExtra("isNeedVINImg", true);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }

    }

    //未选保险公司时取消保险维修的选中
    private void resetInsurance() {
        // Runs on every sheet dismissal and on cancel: with no confirmed insurer, a checked
        // insurance-repair item is unchecked, so the queue never keeps it without an insurer. The
        // queue adapter exists here because the sheet only opens from a queue click.
        if (this.mInsuranceCompanyModel == null || this.mInsuranceCompanyModel.getInsuranceCompanyName() == null) {
            List<CreateArriveQueueProjectModel> datas = this.mQueueAdapter.getData();
            if (datas == null)
                return;
            for (CreateArriveQueueProjectModel createArriveQueueProjectModel : datas) {
                if (TextUtils.equals(createArriveQueueProjectModel.getKey(), insuranceRepairKey) && createArriveQueueProjectModel.isChecked()) {
                    createArriveQueueProjectModel.setChecked(false);
                    this.mQueueAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    /**
     * 展示排队类型
     */
    private void showQueueType(final boolean isEditable, CreateArriveLineUpConfigModel queueConfig) {
        // The adapter is built only once, so a later call keeps the editability it was first built
        // with; the layout is set only on the first call.
        mQueueRecyclerView.setVisibility(View.VISIBLE);
        mQueueTitleLayout.setVisibility(View.VISIBLE);
        if (mQueueAdapter == null) {
            mQueueAdapter = new CreateArriveQueueTypeV2Adapter(isEditable);
        }
        if (mQueueRecyclerView.getAdapter() == null) {
            // Four columns, with the grid's own vertical scrolling off so the page's
            // NestedScrollView scrolls the whole form.
            GridLayoutManager flowLayoutManager = new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mQueueRecyclerView.setLayoutManager(flowLayoutManager);
            mQueueRecyclerView.setAdapter(mQueueAdapter);
        }
        mQueueAdapter.setOnItemClickListener(this::onQueueTypeClick);
        // Replacing the data drops earlier selections unless the server list marks items as
        // checked.
        mQueueAdapter.setNewData(queueConfig.getBayNumberTypeList());
        mQueueAdapter.notifyDataSetChanged();
    }

    /**
     * 展示服务类型
     */
    private void showServiceType(CreateArriveServiceConfigModel typeConfig) {
        // Same lazy setup as the queue grid; the click listener is rebuilt on each call so it
        // checks the editable flag of the latest service config.
        mTypeRecyclerView.setVisibility(View.VISIBLE);
        mTypeTitleLayout.setVisibility(View.VISIBLE);
        if (mTypeAdapter == null) {
            mTypeAdapter = new CreateArriveServiceTypeV2Adapter();
        }
        if (mTypeRecyclerView.getAdapter() == null) {
            GridLayoutManager flowLayoutManager = new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mTypeRecyclerView.setLayoutManager(flowLayoutManager);
            mTypeRecyclerView.setAdapter(mTypeAdapter);
        }
        mTypeAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onServiceTypeClick(typeConfig, adapter, view, position));
        mTypeAdapter.setNewData(typeConfig.getServiceTypeList());
        mTypeAdapter.notifyDataSetChanged();
    }

    private boolean isTakeSendCustomer() {
        // The default task id of -1, or 0, means an ordinary customer.
        return taskId > 0;
    }

    private void initIntentData() {
        // Without extras every field keeps its default and the config request uses the empty user
        // id and the default category.
        if (getIntent().getExtras() == null) {
            return;
        }
        mUserId = getIntent().getExtras().getString("userId", "");
        mCustomerType = getIntent().getExtras().getString("customerType", AppConfig.DEFAULT_CATEGORY);
        mPlateNo = getIntent().getExtras().getString("carplate", "");
        mReserveId = getIntent().getExtras().getString("reserveId", "");
        taskId = getIntent().getExtras().getInt("taskId", -1);
        // The VIN image URL from the intent replaces the field only when it is non-null.
        String img = getIntent().getExtras().getString("vinUploadImg", "");
        if (ObjectUtil.checkNotNull(img)) {
            mVinImgUrl = img;
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        // 标题样式
        TitleBarViews views = new TitleBarViews(viewTitleBar);
        views.titleView.setText("创建到店记录");
        views.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        views.titleView.setTextColor(getResources().getColor(R.color.gray700));
        // The right side of the title bar is hidden and the back arrow uses the same finish path
        // as the hardware back key.
        views.rightLayout.setVisibility(View.GONE);

        // left navigation arrow
        views.backLayout.setVisibility(View.VISIBLE);
        views.backLayout.setOnClickListener(this::onBackClick);
        views.backIcon.setColorFilter(ColorPalette.getInstance().getGray700());
        TitleBarHelper.setTitleBarColor(this, views.titleBarLayout, R.color.white100, true);
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    private void initView() {
        viewTitleBar = findViewById(R.id.view_casv2a_title_bar);
        ivCreateArriveBottomButtonShadow = findViewById(R.id.iv_casv2a_bottom_button_shadow);
        llCreateArriveBottomButton = findViewById(R.id.ll_casv2a_bottom_button);
        btCreateArriveCreate = findViewById(R.id.btn_casv2a_create_arrive);
        mCustomerInfoTV = findViewById(R.id.tv_casv2a_customer_info);
        mCustomerTagTV = findViewById(R.id.tv_casv2a_customer_tag);
        mContactCustomer = findViewById(R.id.tb_casv2a_contact_customer);
        mAddCustomer = findViewById(R.id.btn_casv2a_add_customer);
        mChangeCar = findViewById(R.id.btn_casv2a_change_car);
        mScanVinChangeCarTB = findViewById(R.id.tb_casv2a_scan_vin_change_car);
        mCarInfoLayout = findViewById(R.id.card_casa_car_info);
        mTypeTitleLayout = findViewById(R.id.ll_casv2a_service_title);
        mQueueTitleLayout = findViewById(R.id.ll_casv2a_queue_title);
        mTypeRecyclerView = findViewById(R.id.rv_casv2a_service_type);
        mQueueRecyclerView = findViewById(R.id.rv_casv2a_queue_type);
        mVipPlateLayout = findViewById(R.id.ll_casv2a_super_member_plate);
        mVipPlateInfoTV = findViewById(R.id.tv_casv2a_super_member_plate_info);
        nbCreateArriveNoticeBar = findViewById(R.id.nb_casv2a_notice_bar);
        evEmptyView = findViewById(R.id.ev_casv2a_empty_view);
        nsvRoot = findViewById(R.id.nsv_casv2a_body);

        // The activity handles clicks itself and onClick dispatches them by view id.
        mContactCustomer.setOnClickListener(this);
        mAddCustomer.setOnClickListener(this);
        mChangeCar.setOnClickListener(this);
        btCreateArriveCreate.setOnClickListener(this);
        mScanVinChangeCarTB.setOnClickListener(this);
        // The empty view's retry button repeats the whole config load.
        evEmptyView.setButtonListener((View v) -> {
            loadCreateArriveConfig();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Closes with finishTransparent, which the hardware back key in onKeyDown also uses, then
     * reports the click.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void loadCreateArriveConfig() {
        // The reservation id is sent only when non-empty, while the task id is sent whenever it is
        // not 0, so the default -1 is sent as "-1". A default-category customer sends userType
        // "0", any other "1".
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mReserveId)) {
            params.put("reserveId", mReserveId);
        }
        if (taskId != 0) {
            params.put("taskId", String.valueOf(taskId));
        }
        params.put("userType", mCustomerType.equals(AppConfig.DEFAULT_CATEGORY) ? "0" : "1");
        params.put("carPlate", mPlateNo);
        params.put("userId", mUserId);
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_receive_config);
        THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .response(new THHttpPlatFormResponse<CreateArriveConfigModel>() {
                    @Override
                    public void failed(int code, String msg, String ex) {
                        if (evEmptyView != null) {
                            evEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void success(CreateArriveConfigModel config) {
                        if (config == null) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "新版创建到店信息数据缺失");
                            }
                            return;
                        }
                        // User info and a vehicle list must both be present; the first vehicle's
                        // id, or "" when the list is empty, is used to load the required-field
                        // rules.
                        if (null != config.getUserInfo() && null != config.getVehicleInfoList()) {
                            String currentCarId = "";
                            if (config.getVehicleInfoList().size() > 0) {
                                currentCarId = config.getVehicleInfoList().get(0).getCarId();
                            }

                            // applyConfig is deferred until the required fields arrive so later
                            // completeness checks have rules to use; if the callback delivers
                            // nothing, the customer and car are never applied.
                            WelcomeCarInfoHelper.getInstance().getRequiredCarField(CreateArriveShopV2Activity.this, "",
                                    mUserId, currentCarId, (requiredCarFieldModel) -> {
                                        if (ObjectUtil.checkNotNull(requiredCarFieldModel)) {
                                            //加载到了数据
                                            CreateArriveShopV2Activity.this.requiredCarFieldModel = requiredCarFieldModel;
                                            applyConfig(config);
                                        }
                                    });

                            if (evEmptyView != null) {
                                evEmptyView.setVisibility(View.GONE);
                            }
                            if (nsvRoot != null) {
                                nsvRoot.setVisibility(View.VISIBLE);
                            }
                            if (ivCreateArriveBottomButtonShadow != null) {
                                ivCreateArriveBottomButtonShadow.setVisibility(View.VISIBLE);
                            }
                            if (llCreateArriveBottomButton != null) {
                                llCreateArriveBottomButton.setVisibility(View.VISIBLE);
                            }
                        } else if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "用户信息或者车辆信息数据缺失");
                        }
                        // Service and queue sections are shown even when user data is missing, and
                        // before applyConfig has run.
                        showServiceConfig(config.getServiceTypeConfig());
                        showBayConfig(config);
                        mIsBeHomeService = config.isBeHomeService();
                        // A server dialog can send the user elsewhere; its confirm button also
                        // closes this page when taskId is not 0.
                        if (config.getDialog() != null) {
                            THDialogHelper.showDialog(CreateArriveShopV2Activity.this, config.getDialog().getTitle(),
                                    config.getDialog().getContent(), false, config.getDialog().getCertainButton(),
                                    (BaseDialog dialog) -> {
                                        dialog.dismiss();
                                        RouterHelper.goActivityByRouter(config.getDialog().getRouter());
                                        if (taskId != 0) {
                                            finishTransparent();
                                        }
                                    }, config.getDialog().getCancelButton(),
                                    (BaseDialog dialog) -> {
                                        dialog.dismiss();
                                    });
                        }
                        // Usually still false here because applyConfig runs later;
                        // applyCustomerCars evaluates the button again.
                        if (btCreateArriveCreate != null) {
                            btCreateArriveCreate.setButtonEnable(isCreateArriveButtonEnable());
                        }
                    }
                }).build().get();
    }


    private void loadVipTag() {
        // Loads member tags without a loading indicator, so it runs alongside the other requests.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUserId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_user_vip_tag_v2))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<UserMemberModel>() {
                    @Override
                    public void failed(int code, String msg, String ex) {
                        showToast(msg);
                    }

                    @Override
                    public void success(UserMemberModel n) {
                        // A null model or tag list is logged and leaves the tag line and notice
                        // bar as they were.
                        if (ObjectUtil.checkNull(n)) {
                            Logger2.e("queryVIPTag: userMemberModel is null");
                            return;
                        }
                        List<String> modelList = n.getUserTag();
                        if (ObjectUtil.checkNull(modelList)) {
                            Logger2.e("queryVIPTag: userMemberModel.getUserTag() is null");
                            return;
                        }
                        if (ObjectUtil.checkNotNull(mVipPlateInfoTV)) {
                            mVipPlateInfoTV.setText(n.getSuperMemberPlateNoInfo());
                        }
                        isInsuranceMember = modelList.contains("SuperMember");
                        // The notice bar and super-member plate row appear only on the first tag
                        // load that contains SuperMember; every other load hides them.
                        if (isSuperMember && isInsuranceMember) {
                            nbCreateArriveNoticeBar.setVisibility(View.VISIBLE);
                            mVipPlateLayout.setVisibility(View.VISIBLE);
                            isSuperMember = false;
                        } else {
                            nbCreateArriveNoticeBar.setVisibility(View.GONE);
                            mVipPlateLayout.setVisibility(View.GONE);
                        }
                        // The tag line is rebuilt from scratch on every load.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        appendMemberTags(CreateArriveShopV2Activity.this, stringBuilder, modelList);
                        mCustomerTagTV.setText(stringBuilder);
                    }
                }).build().get();
    }

    private void onQueueTypeClick(BaseQuickAdapter adapter, View view, int position) {
        // When editable, tapping the unchecked insurance-repair item opens the insurance sheet and
        // then checks the item; if the sheet closes without a confirmed insurer, resetInsurance
        // unchecks it again. Any tap re-evaluates the create button.
        if (mQueueAdapter.isEnable()) {
            CreateArriveQueueProjectModel insuranceRepair = mQueueAdapter.getData().get(position);
            if (TextUtils.equals(insuranceRepair.getKey(), insuranceRepairKey) && !insuranceRepair.isChecked()) {
                showInsurance();
            }
            mQueueAdapter.getData().get(position).setChecked(!mQueueAdapter.getData().get(position).isChecked());
            mQueueAdapter.notifyDataSetChanged();
            if (btCreateArriveCreate != null) {
                btCreateArriveCreate.setButtonEnable(isCreateArriveButtonEnable());
            }
        } else {
            THDialogHelper.showOneButtonDialog(this, "提示", "无法更换排队类型", "我知道了", false, dialog -> {
                dialog.dismiss();
            });
        }
    }

    private void onServiceTypeClick(CreateArriveServiceConfigModel typeConfig, BaseQuickAdapter adapter, View view, int position) {
        // Editability comes from the service config captured when the listener was set.
        if (typeConfig.isEditable()) {
            mTypeAdapter.getData().get(position).setChecked(!mTypeAdapter.getData().get(position).isChecked());
            mTypeAdapter.notifyDataSetChanged();
            if (btCreateArriveCreate != null) {
                btCreateArriveCreate.setButtonEnable(isCreateArriveButtonEnable());
            }
        } else {
            THDialogHelper.showOneButtonDialog(this, "提示", "无法更换预约类型", "我知道了", false, dialog -> {
                dialog.dismiss();
            });
        }
        try {
            // Tracking reads the tapped item's value even when the toggle was refused; the try
            // block keeps a tracking failure from affecting the tap.
            SensorBuryData.trackClickElement("service_click", "welcome/createArriveShopV2", String.format("新迎客-点击服务类型-%s", mTypeAdapter.getData().get(position).getValue()), "clickElement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goSelectCarType(@Size(min = 0, max = 3) int type, CarBrandModel car) {
        // Type 0 is passed from the brand-picker result, and noTireSize asks the picker to skip
        // tyre size; the result comes back under request code 3008.
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", car);
        bundle.putInt("type", type);
        bundle.putBoolean("noTireSize", true);
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            service.goSelectCarTypeActivity(this, bundle, 3008);
        }

    }


    private void showAddCarDialog(final CarBrandModel car) {
        // The dialog cannot be cancelled by touch or back, so only its two buttons close it;
        // "确定新增" opens the add page (action type 1).
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel("取消", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel button) {
                dialog.dismiss();
            }
        }));
        buttons.add(new THDialogButtonModel("确定新增", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel button) {
                dialog.dismiss();
                goModifyCarInfo(car, 1);
            }
        }));
        THDialogBuilder builder = new THDialogBuilder();
        builder.setTitleText("新增车辆").
                setCancelable(false).
                setContentTextGravity(Gravity.LEFT).
                setContentLongText("·请提前告知客户：为完成本次服务，需要新增到店车辆信息。\n" +
                        "·客户将在公众号/短信中收到车辆新增提醒。请和客户达成一致后再新增，避免后续产生投诉。").
                setButtonList(buttons).
                show(this);
    }

    //显示保险维修信息填写弹窗
    private void showInsurance() {
        // Opening the sheet clears the accident number and the confirmed insurer, so a new sheet
        // never keeps an insurer from an earlier one.
        this.mInsuranceAccidentNum = null;
        this.mInsuranceCompanyModel = null;
        this.mBottomSheet = new QMUIBottomSheet(this);
        // Covers every way the sheet closes, including back and outside taps, so an unconfirmed
        // insurance item is always unchecked.
        this.mBottomSheet.setOnDismissListener(dialogInterface -> {
            resetInsurance();
        });
        View view = View.inflate(this, R.layout.dialog_input_car_insurance, null);
        View viewBack = view.findViewById(R.id.title_back);
        // The sheet's first page has nothing to go back to, so its back arrow is hidden but still
        // takes up space.
        viewBack.setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_concext);
        View tvCancel = view.findViewById(R.id.title_cancel);
        this.tvInsuranceCompanyTextView = (TextView) view.findViewById(R.id.m_item_select);
        View selectImageView = view.findViewById(R.id.m_item_image_select);
        InputEditLayout inputEditLayout = (InputEditLayout) view.findViewById(R.id.m_ci_edit_number);
        this.btConfirmTextView = (QMUIRoundButton) view.findViewById(R.id.m_ci_bt_confirm);
        this.flDialogFl = (FrameLayout) view.findViewById(R.id.m_item_fl);
        this.mBottomSheet.addContentView(view);
        this.mBottomSheet.show();
        tvTitle.setText("车辆保险维修需填写以下信息");
        // The insurer text, its arrow, cancel and confirm all route to onClick by view id.
        this.tvInsuranceCompanyTextView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        this.btConfirmTextView.setOnClickListener(this);
        inputEditLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on each change, so the value holds whatever is typed at the moment of
                // creation.
                CreateArriveShopV2Activity.this.mInsuranceAccidentNum = (s != null && s.length() > 0) ? s.toString() : null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showBayConfig(CreateArriveConfigModel config) {
        // With no bay config both the queue grid and its title are hidden, and the create button
        // then stays disabled.
        if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getBayNumberTypeConfig())) {
            showQueueType(config.getBayNumberTypeConfig().isEditable(), config.getBayNumberTypeConfig());
        } else {
            mQueueRecyclerView.setVisibility(View.GONE);
            mQueueTitleLayout.setVisibility(View.GONE);
        }
    }

    private void showServiceConfig(CreateArriveServiceConfigModel typeConfig) {
        // A service config without a type list hides the section just as a missing config does.
        if (ObjectUtil.checkNotNull(typeConfig) && ObjectUtil.checkNotNull(typeConfig.getServiceTypeList())) {
            showServiceType(typeConfig);
        } else {
            mTypeRecyclerView.setVisibility(View.GONE);
            mTypeTitleLayout.setVisibility(View.GONE);
        }
    }

    private void showDuplicateCar(final CarBrandModel addCar, List<ArriveShopDuplicateCarModel.DuplicateCar> datas, final boolean replaceByVin) {
        // The dialog's third argument is the negation of replaceByVin and decides how the dialog
        // treats its list.
        RepeatCarInfoDialog dialog = RepeatCarInfoDialog.newInstance();
        dialog.setData(addCar, datas, !replaceByVin, "");
        dialog.setDispatchAddCarListener(new DuplicateCarChoiceCallback() {
            @Override
            public void addNewCarInfoCallBack() {
                //新增车辆信息
                if (ObjectUtil.checkNotNull(addCar)) {
                    goModifyCarInfo(addCar, 1);
                }
            }

            @Override
            public void cancelDialogCallBack() {

            }

            @Override
            public void coverCarInfoCallBack(ArriveShopDuplicateCarModel.DuplicateCar duplicateCar) {
                // A VIN match replaces the car with the stored one; a vehicle-id match merges the
                // new car with the chosen stored car.
                CarBrandModel car;
                if (replaceByVin) {
                    car = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(duplicateCar);
                } else {
                    car = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(addCar, duplicateCar);
                }

                //必填项齐全则直接刷新车辆信息，否则走补全页面
                if (WelcomeCarInfoHelper.getInstance().isAllRequired(car, requiredCarFieldModel.getRequiredField())) {
                    THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车");
                    // Only the complete case sets the current car here; in the other case the car
                    // is handed to the edit page, and the current car changes when its result
                    // returns.
                    mCarInfoModel = car;
                    showCarInfo();
                } else {
                    THToast.getInstance().showSuccessIconTHToast(CreateArriveShopV2Activity.this, "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                    goModifyCarInfo(car, 2);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "CreateArriveShopV2Activity");
    }

    /**
     * Gets status messages from EventBus while registered (from onCreate to onDestroy); code 15555
     * carries the VIN image URL in its message text, and every other code is ignored.
     */
    @Subscribe
    public void handleBaseEvent(StatusMessage message) {
        int id = message.getCode();
        switch (id) {
            case 15555:
                mVinImgUrl = message.getMsg();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; super runs for every result.
        if (resultCode == RESULT_OK) {
            // Flutter garage results only update the car id; the full car is reloaded when
            // onResume runs loadCustomerDetail, and applyCustomerCars then selects the car with
            // that id. The native garage returns the whole car and refreshes the card at once.
            if (requestCode == REQUEST_CODE_GARAGE) {
                if (useModifyFlutter) {
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            // The result is round-tripped through JSON to turn whatever object
                            // Flutter returned into a HashMap.
                            HashMap mapFlutterResult = JSON.parseObject(JSON.toJSONString(bundle.get("ActivityResult")), HashMap.class);
                            if (ObjectUtil.checkNotNull(mapFlutterResult)) {
                                try {
                                    Object mapCarModel = mapFlutterResult.get("carModel");
                                    if (mapCarModel != null) {
                                        HashMap mapCar = JSON.parseObject(JSON.toJSONString(mapCarModel), HashMap.class);
                                        if (ObjectUtil.checkNotNull(mapCar.get("carId"))) {
                                            mCarId = String.valueOf(mapCar.get("carId"));
                                            if (ObjectUtil.checkNotNull(mCarInfoModel)) {
                                                mCarInfoModel.setCarId(mCarId);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    mCarInfoModel = (CarBrandModel) data.getSerializableExtra("car");
                    Logger2.i(String.format("onActivityResult mCarInfoModel: %s", JSON.toJSONString(mCarInfoModel)));
                    showCarInfo();
                }
            } else if (requestCode == REQUEST_CODE_SCAN) {
                // A complete scanned car goes to the duplicate check and an incomplete one to the
                // add page. With no car but the "selectCar" flag, manual brand selection starts.
                // An empty model is created first if none exists.
                CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("carBrandModels");
                vin = data.getStringExtra("vin");
                Logger2.i(String.format("onActivityResult mCarInfoModel: %s", JSON.toJSONString(carBrandModel)));
                if (mCarInfoModel == null) {
                    mCarInfoModel = new CarBrandModel();
                }
                if (ObjectUtil.checkNotNull(carBrandModel)) {
                    //是否全部有值
                    if (WelcomeCarInfoHelper.getInstance().isAllCarInfoRequired(carBrandModel)) {
                        checkDuplicateCarFlutter(carBrandModel);
                    } else {
                        goModifyCarInfo(carBrandModel, 1);
                    }
                } else {
                    if (data.getBooleanExtra("selectCar", false)) {
                        goSelectCarBrand();
                    }
                }
            } else if (requestCode == REQUEST_CODE_EDIT_CAR) {
                // Same Flutter parsing as for the garage result, but parse errors are also
                // reported to the usability tracker.
                if (useModifyFlutter) {
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            HashMap mapFlutterResult = JSON.parseObject(JSON.toJSONString(bundle.get("ActivityResult")), HashMap.class);
                            if (ObjectUtil.checkNotNull(mapFlutterResult)) {
                                try {
                                    Object mapCarModel = mapFlutterResult.get("carModel");
                                    if (mapCarModel != null) {
                                        HashMap mapCar = JSON.parseObject(JSON.toJSONString(mapCarModel), HashMap.class);
                                        if (ObjectUtil.checkNotNull(mapCar.get("carId"))) {
                                            mCarId = String.valueOf(mapCar.get("carId"));
                                            if (ObjectUtil.checkNotNull(mCarInfoModel)) {
                                                mCarInfoModel.setCarId(mCarId);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    mCarInfoModel = (CarBrandModel) data.getSerializableExtra("car");
                    showCarInfo();
                }
            } else if (requestCode == REQUEST_CODE_CAR_INFO) {
                // In the native path the returned car and its returned id replace the current car,
                // and the whole config is reloaded; the Flutter path only updates the id and
                // relies on onResume.
                if (useModifyFlutter) {
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (null != bundle) {
                            HashMap mapFlutterResult = JSON.parseObject(JSON.toJSONString(bundle.get("ActivityResult")), HashMap.class);
                            if (ObjectUtil.checkNotNull(mapFlutterResult)) {
                                try {
                                    Object mapCarModel = mapFlutterResult.get("carModel");
                                    if (mapCarModel != null) {
                                        HashMap mapCar = JSON.parseObject(JSON.toJSONString(mapCarModel), HashMap.class);
                                        if (ObjectUtil.checkNotNull(mapCar.get("carId"))) {
                                            mCarId = String.valueOf(mapCar.get("carId"));
                                            if (ObjectUtil.checkNotNull(mCarInfoModel)) {
                                                mCarInfoModel.setCarId(mCarId);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    mCarInfoModel = (CarBrandModel) data.getSerializableExtra("car");
                    String carIdFromEdit = data.getStringExtra("carId");
                    if (ObjectUtil.checkNotNull(carIdFromEdit)) {
                        if (ObjectUtil.checkNotNull(mCarInfoModel)) {
                            mCarInfoModel.setCarId(carIdFromEdit);
                        }
                    }
                    loadCreateArriveConfig();
                }
            } else if (requestCode == 10013) {
                //选择品牌返回
                CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("model");
                if (ObjectUtil.checkNotNull(carBrandModel)) {
                    String vinFromSelect = data.getStringExtra("vin");
                    if (!TextUtils.isEmpty(vinFromSelect)) {
                        carBrandModel.setVinCode(vinFromSelect);
                    } else {
                        carBrandModel.setVinCode(vin);
                    }
                    goSelectCarType(0, carBrandModel);
                }
            } else if (requestCode == 3008) {
                //选择车型返回
                CarBrandModel mSelectCarInfo = (CarBrandModel) data.getSerializableExtra("car");
                if (ObjectUtil.checkNotNull(mSelectCarInfo)) {
                    Logger2.e("手动选车型,信息打印:" + JSON.toJSONString(mSelectCarInfo));
                    //如果信息都是全的
                    if (WelcomeCarInfoHelper.getInstance().isAllCarInfoRequired(mSelectCarInfo)) {
                        //查重
                        checkDuplicateCarFlutter(mSelectCarInfo);
                    } else {
                        //跳转补全页面
                        goModifyCarInfo(mSelectCarInfo, 1);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches on view id; most branches ignore fast repeat taps. Click tracking runs once
        // at the end for every branch, except the contact early return, which tracks before
        // returning.
        int vId = v.getId();
        if (vId == R.id.btn_casv2a_add_customer) {
            if (!FastClickUtil.isFastDoubleClick()) {
                SensorBuryData.trackClickElement("add_car_click", "welcome/createArriveShopV2", "新迎客-新增车辆", "clickElement");
                goScanVin();
            }
        } else if (vId == R.id.tb_casv2a_scan_vin_change_car) {
            if (!FastClickUtil.isFastDoubleClick()) {
                SensorBuryData.trackClickElement("add_car_click", "welcome/createArriveShopV2", "新迎客-扫码添加车辆", "clickElement");
                goScanVin();
            }
        } else if (vId == R.id.btn_casv2a_change_car) {
            if (!FastClickUtil.isFastDoubleClick()) {
                SensorBuryData.trackClickElement("change_car_click", "welcome/createArriveShopV2", "新迎客-换车", "clickElement");
                // The garage opens with the current car id when there is one; the result comes
                // back under REQUEST_CODE_GARAGE, and openTransparent runs for both garages.
                if (useModifyFlutter) {

                    IBusinessFlutterBaseDispatch flutterDispather = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                    if (flutterDispather != null) {
                        //flutter接口，车库页面
                        Map<String, Object> flutterMap = new HashMap<>();
                        if (ObjectUtil.checkNotNull(mCarInfoModel) && ObjectUtil.checkNotNull(mCarInfoModel.getCarId())) {
                            flutterMap.put("carId", mCarInfoModel.getCarId());
                        }
                        flutterMap.put("userId", mUserId);
                        flutterMap.put("customerType", mCustomerType);
                        Intent carGarageIntent = flutterDispather.getFlutterBoost("/th_flutter_router/checkCar/modifyCar/customerGarage", flutterMap);
                        startActivityForResult(carGarageIntent, REQUEST_CODE_GARAGE);
                    }
                } else {
                    //Native View 车库页面
                    mCarGarageIntent = new Intent(this, ArriveCustomerGarageActivity.class);
                    mCarGarageIntent.putExtra("userId", mUserId);
                    mCarGarageIntent.putExtra("customerType", mCustomerType);
                    mCarGarageIntent.putExtra("car", mCarInfoModel);
                    startActivityForResult(mCarGarageIntent, REQUEST_CODE_GARAGE);
                }
                openTransparent();
            }
        } else if (vId == R.id.tb_casv2a_contact_customer) {
            if (!FastClickUtil.isFastDoubleClick()) {
                // Calls through a virtual number built from the customer's encrypted and plain
                // phone numbers; nothing happens before the config has loaded.
                if (mWelcomingUserInfo != null) {
                    CustomerModel customerModel = mWelcomingUserInfo.getUserModel();
                    if (customerModel == null) {
                        Logger2.e("contactCustomer: customerModel is null");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                    privateNumberUtil.getVirtualNumByDecrypt(this, customerModel.getUserEncryptTel(), customerModel.getUserTel(), "arrivalRecord", 3);
                }
            }
        } else if (vId == R.id.btn_casv2a_create_arrive) {
            // Runs only when the button's own enabled state allows it, which is kept in step with
            // isCreateArriveButtonEnable.
            if (mCarInfoModel != null && btCreateArriveCreate != null && btCreateArriveCreate.isButtonEnable()) {
                onCreateArriveClicked(mCarInfoModel.getCarId());
            }
        } else if (vId == R.id.title_cancel) {
            // The sheet's cancel unchecks an unconfirmed insurance item before dismissing; the
            // dismiss listener then runs the same check again.
            resetInsurance();
            this.mBottomSheet.dismiss();
        } else if (vId == R.id.m_item_select || vId == R.id.m_item_image_select) {
            Map<String, String> params = new HashMap<>();
            // An empty name filter asks for all insurers; an empty reply opens no list.
            params.put("insuranceCompanyName", "");
            THHttpPlatFormRequest
                    .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.welcome_insurance_company_list))
                    .params(params)
                    .response(new THHttpPlatFormResponse<List<InsuranceCompanyListModel>>() {
                        @Override
                        public void failed(int code, String msg, String ex) {
                            showToast(msg);
                        }

                        @Override
                        public void success(List<InsuranceCompanyListModel> n) {
                            if (n == null || n.size() <= 0) {
                                return;
                            }
                            showInsuranceList(n);
                        }
                    }).build().get();
        } else if (vId == R.id.m_ci_bt_confirm) {

            // Confirming moves the pending insurer into mInsuranceCompanyModel before dismissing,
            // so the dismiss listener finds an insurer and keeps the insurance item checked.
            if (this.mInsuranceCompanyListModel != null && !TextUtils.isEmpty(this.mInsuranceCompanyListModel.getInsuranceCompanyName())) {
                mInsuranceCompanyModel = mInsuranceCompanyListModel;
                this.mBottomSheet.dismiss();
            } else {
                showToast("请选择公司");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //显示保险公司列表
    private void showInsuranceList(List<InsuranceCompanyListModel> list) {
        // The insurer list is a second page inside the sheet's frame, slid in from the right; its
        // back and cancel buttons only remove that page, not the sheet.
        View view = View.inflate(this, R.layout.fragment_select_company, null);
        View viewBack = view.findViewById(R.id.title_back);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_concext);
        View tvCancel = view.findViewById(R.id.title_cancel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.m_ci_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        InsuranceAdapter adapter = new InsuranceAdapter(list);
        recyclerView.setAdapter(adapter);
        tvTitle.setText("选择保险公司");
        viewBack.setOnClickListener(CreateArriveShopV2Activity.this::onInsuranceBackClick);
        tvCancel.setOnClickListener(CreateArriveShopV2Activity.this::onInsuranceCancelClick);
        adapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View itemView, int position) -> onInsuranceItemClick(list, baseQuickAdapter, itemView, position));
        flDialogFl.addView(view);
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.business_welcome_push_right_in));
    }

    @SensorsDataInstrumented
    private void onInsuranceBackClick(View v) {
        this.flDialogFl.removeAllViews();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onInsuranceCancelClick(View v) {
        this.flDialogFl.removeAllViews();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onInsuranceItemClick(List<InsuranceCompanyListModel> companies, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Picking an insurer stores it as pending and returns to the sheet's first page.
        this.setCompany(companies.get(position));
        this.flDialogFl.removeAllViews();
    }

    private void showCompleteCarInfoDialog() {
        // "立即补全" opens the edit page (action type 2) for the current car; the page result comes
        // back under REQUEST_CODE_CAR_INFO.
        List<THDialogButtonModel> dialogList = new ArrayList<>();
        dialogList.add(new THDialogButtonModel("取消", (THDialogContract dialog, THDialogButtonModel model) -> {
            dialog.dismiss();
        }));
        dialogList.add(new THDialogButtonModel("立即补全", (THDialogContract dialog, THDialogButtonModel model) -> {
            dialog.dismiss();
            goModifyCarInfo(mCarInfoModel, 2);
        }));
        new THDialogBuilder()
                .setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setIconColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setTitleText("请补全车辆信息")
                .setTitleColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setContentTextGravity(Gravity.CENTER)
                .setContentText("当前到店车辆信息不完整")
                .setButtonList(dialogList)
                .show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_arrive_shop_v2_activity);
        SoftKeyboardAssist.assistActivity(this);
        // Registers for EventBus messages once, before any request can trigger events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears any mileage recognition left from an earlier visit so it cannot be sent with this
        // record.
        WelcomeCarInfoHelper.getInstance().cleanMileageRecognitionInfo();
        ViewUtils.inject(this);
        // Intent data must be read before the config request, which sends those values, and views
        // bound before it, because its callbacks touch them.
        initIntentData();
        initView();
        initTitleBar();
        loadCreateArriveConfig();
        // The switch query and the config request are both asynchronous and can finish in either
        // order.
        queryModifyCarSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so a finished page no longer gets status messages.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishTransparent runs on key down, and super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from a garage or edit page, reload the required fields
        // for the current car and then the customer's cars; the customer reload runs even when the
        // required-field load delivers nothing.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        } else {
            WelcomeCarInfoHelper.getInstance().getRequiredCarField(CreateArriveShopV2Activity.this, "",
                    mUserId, ObjectUtil.checkNotNull(this.mCarInfoModel) ? this.mCarInfoModel.getCarId() : mCarId,
                    (requiredCarFieldModel) -> {
                        if (ObjectUtil.checkNotNull(requiredCarFieldModel)) {
                            //加载到了数据
                            CreateArriveShopV2Activity.this.requiredCarFieldModel = requiredCarFieldModel;
                        }
                        loadCustomerDetail();
                    });
        }
    }


    public void setCompany(InsuranceCompanyListModel n) {
        // Stores the pending insurer, shows its name and enables the confirm button with the
        // light-blue background; this assumes the button's background is a
        // QMUIRoundButtonDrawable.
        this.mInsuranceCompanyListModel = n;
        if (this.tvInsuranceCompanyTextView != null) {
            this.tvInsuranceCompanyTextView.setText(n.getInsuranceCompanyName());
            if (this.btConfirmTextView != null) {
                QMUIRoundButtonDrawable meRoundButtonBgData = (QMUIRoundButtonDrawable) this.btConfirmTextView.getBackground();
                this.btConfirmTextView.setEnabled(true);
                meRoundButtonBgData.setBgData(getResources().getColorStateList(R.color.button_bg_light_blue_normor));
            }
        }
    }

    /**
     * 更新客户车辆列表及当前选中车辆
     */
    private void applyCustomerCars(WelcomingUserInfo n) {
        //如果当前客户车辆列表不为空
        if (ObjectUtil.checkNotNull(n.getVehicleList())) {
            //如果是第一次请求，则默认选中第一辆车
            if (firstInitCar) {
                mCarInfoModel = n.getVehicleList().get(0);
                firstInitCar = false;
            } else { // 如果是新增或者替换车辆后
                boolean changeFlag = false;
                ArrayList<CarBrandModel> carList = n.getVehicleList();
                for (int i = 0; i < carList.size(); i++) {
                    CarBrandModel carbrandModel = carList.get(i);
                    //如果当前选中项不为空，并且两辆车一致，则记录当前车辆
                    if (ObjectUtil.checkNotNull(mCarInfoModel) && mCarInfoModel.getCarId().equals(carbrandModel.getCarId())) {
                        changeFlag = true;
                        mCarInfoModel = carbrandModel;
                    }
                }
                //没有就替换第一辆车
                if (!changeFlag) {
                    mCarInfoModel = n.getVehicleList().get(0);
                }
            }
            //如果是多辆车，则显示更换按钮
            boolean showAddCar = (n.getVehicleList().size() == 1);
            boolean isDefaultCustomer = TextUtils.equals(mCustomerType, AppConfig.DEFAULT_CATEGORY);
            mAddCustomer.setVisibility((showAddCar && isDefaultCustomer) ? View.VISIBLE : View.GONE);
            mChangeCar.setVisibility((!showAddCar || !isDefaultCustomer) ? View.VISIBLE : View.GONE);
        } else {
            //如果当前客户车辆列表为空，则现隐藏按钮，且置空车辆
            mCarInfoModel = null;
            firstInitCar = true;
            mAddCustomer.setVisibility(View.GONE);
            mChangeCar.setVisibility(View.GONE);
        }

        // The card and create button are always refreshed after the car is chosen.
        showCarInfo();
        //重新判断按钮状态
        if (btCreateArriveCreate != null) {
            btCreateArriveCreate.setButtonEnable(isCreateArriveButtonEnable());
        }
    }

    /**
     * 刷新当前车辆信息卡片
     */
    private void showCarInfo() {
        // The card needs both a model and a vehicle name; otherwise it is hidden and the scan-VIN
        // button shows instead.
        if (ObjectUtil.checkNotNull(mCarInfoModel) &&
                ObjectUtil.checkNotNull(mCarInfoModel.getVehicle())
        ) {
            String otherCarInfo = mCarInfoModel.getSalesName();
            // Sales name and year are joined as "sales name | year年产", for example "X | 2019年产";
            // without a year only the sales name is shown.
            if (ObjectUtil.checkNotNull(otherCarInfo) && ObjectUtil.checkNotNull(mCarInfoModel.getNian())) {
                otherCarInfo = otherCarInfo + " | " + mCarInfoModel.getNian() + "年产";
            }
            mCarInfoLayout
                    .setCarBrandWithCertified(mCarInfoModel.getVehicle(), ObjectUtil.checkNotNull(requiredCarFieldModel) && requiredCarFieldModel.isVerifiedCar())
                    .setCarDetail(mCarInfoModel.getPlateNoRegion(), mCarInfoModel.getCarNumber(), mCarInfoModel.getTotalMileage() + "公里", mCarInfoModel.getTireSizeForSingle(), mCarInfoModel.getVinCode())
                    .setCarBrandPicture(mCarInfoModel.getBrandUrl())
                    .setCarOtherInfo(otherCarInfo)
                    .setShowCarEditBtn(ObjectUtil.checkNotNull(mCarInfoModel.getBrand()) &&
                            TextUtils.equals(mCustomerType, AppConfig.DEFAULT_CATEGORY))
                    .setEditClickListener(this::onEditCarClick);
            mScanVinChangeCarTB.setVisibility(View.GONE);
            mCarInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mScanVinChangeCarTB.setVisibility(View.VISIBLE);
            mCarInfoLayout.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onEditCarClick(View v) {
        // Opens the edit page for the current car; Flutter gets state 1 and the native page action
        // type 2, and both return under REQUEST_CODE_EDIT_CAR. Only the native path calls
        // openTransparent.
        if (!FastClickUtil.isFastDoubleClick()) {
            SensorBuryData.trackClickElement("edit_car_click", "welcome/createArriveShopV2", "新迎客-编辑车辆", "clickElement");
            if (mCarInfoModel != null) {
                if (useModifyFlutter) {
                    IBusinessFlutterBaseDispatch flutterDispather = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                    if (flutterDispather != null) {
                        //Flutter的编辑界面
                        Map<String, Object> flutterMap = new HashMap<>();
                        if (ObjectUtil.checkNotNull(mCarInfoModel)) {
                            flutterMap.put("car", JSON.toJSONString(mCarInfoModel));
                        }
                        flutterMap.put("userId", mUserId);
                        flutterMap.put("modifyContentTypeEnum", 0);
                        flutterMap.put("modifyContentStateEnum", 1);
                        Intent carInfoIntent = flutterDispather.getFlutterBoost("/th_flutter_router/checkCar/modifyCar/carInfoAddOrEdit", flutterMap);
                        startActivityForResult(carInfoIntent, REQUEST_CODE_EDIT_CAR);
                    }
                } else {
                    Intent carInfoIntent = new Intent(this, ArriveShopEditCarInfoActivity.class);
                    carInfoIntent.putExtra("mCarBrandInfo", mCarInfoModel);
                    carInfoIntent.putExtra("mUserId", mUserId);
                    carInfoIntent.putExtra("actionType", 2);
                    carInfoIntent.putExtra("pageType", "new-receive-supplement");
                    startActivityForResult(carInfoIntent, REQUEST_CODE_EDIT_CAR);
                    openTransparent();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void applyConfig(CreateArriveConfigModel config) {
        // Reuses the existing holder so later reloads update it in place.
        if (mWelcomingUserInfo == null) {
            mWelcomingUserInfo = new WelcomingUserInfo();
        }
        mWelcomingUserInfo.setUserModel(config.getUserInfo());
        mWelcomingUserInfo.setVehicleList(config.getVehicleInfoList());
        mWelcomingUserInfo.setVirtualMobile(config.getVirtualMobile());
        CustomerModel customerModel = mWelcomingUserInfo.getUserModel();
        if (customerModel != null) {
            // The server's user id replaces the one from the intent, and later requests use it.
            mUserId = customerModel.getUserID();
            String name = customerModel.getUserName();
            if (ObjectUtil.checkNull(name)) {
                // With no user name, the masked mobile number is shown instead.
                name = mWelcomingUserInfo.getVirtualMobile().getMaskMobile();
            }
            mCustomerInfoTV.setText(name);
        }
        // Member tags load in parallel while the cars are applied at once.
        loadVipTag();
        applyCustomerCars(mWelcomingUserInfo);
    }

    @Override
    public String getTrackPrefixName() {
        // Prefix used for this page's tracking names.
        return "创建到店 - ";
    }

    @Override
    public String getTrackUrl() {
        // Path used by tracking for this page.
        return "/welcome/createArriveShop";
    }
}
