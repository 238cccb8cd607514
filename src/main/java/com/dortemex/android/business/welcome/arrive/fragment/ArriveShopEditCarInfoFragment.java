/*
 * Edits one customer car's plate, VIN, model, mileage, tyre size and engine number across four
 * flows chosen by actionType: add (1), edit (2) and the two reception steps labelled in tracking
 * as pre-check (3) and confirm (4). The host calls a setData overload before the view exists;
 * onCreateView builds the views and requests the shown and required field rules, and onLazyLoad
 * fetches the car by recId when none was passed in. Every sub-screen is started for a result, and
 * onActivityResult changes the shared carBrand, sometimes through a duplicate-car check. After
 * that it calls refreshCarInfoViews, which repaints the fields and rewires the bottom buttons
 * through updateBottomUi. Saving goes through saveCarInfoByType to an add, supplement or confirm
 * request, and results reach the host through carInfoListener and statusListener. The confirmModel
 * flags decide whether the plate and mileage must first be captured by photo recognition before
 * they can be typed.
 */
package com.dortemex.android.business.welcome.arrive.fragment;

import dealer.callback.CarInfoDataCallback;
import dealer.callback.CarStatusCallback;
import dealer.callback.DuplicateCarChoiceCallback;
import dealer.callback.DuplicateCarInfoCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveCustomerGarageActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopCarInfoConfirmActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopEditCarInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredCarFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarConfirmModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShowFieldModel;
import com.dortemex.android.business.welcome.dialog.RepeatCarInfoDialog;
import com.dortemex.android.business.welcome.util.WelcomeCarInfoHelper;
import com.dortemex.android.business.welcome.welcoming.model.WelcomingUserInfo;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.config.ConfigCallback;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.input.CarPlateInputActivityV2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 编辑车辆信息 Fragment
 */
public class ArriveShopEditCarInfoFragment extends BaseFragment2 {

    /**
     * contentLayout and scrollView are hidden and carLoadEmptyView is shown in their place when
     * loading the car by recId fails before any car is known; a later successful load reverses
     * this.
     */
    private LinearLayout contentLayout;
    private LinearLayout carTypeClickLayout;
    private EditText mileageEditText;
    private EditText engineNoEditText;
    private THTextView carTypeView;
    private THTextView carInfoEmptyTipView;
    private THTextView carPlaceView;
    private THButton saveButton;
    private THTextButton goChangeCarButton;
    private THNoticeBar headerTipBar;
    private THTextView tyreSpecView;
    private THEmptyView carLoadEmptyView;
    private THTextView carTypeIconView;
    private THTextView tyreIconView;
    private THTextView engineNoView;
    private THTextView mileageView;
    private NestedScrollView scrollView;
    private THTextButton carNumberPhotoButton;
    private THTextButton mileagePhotoButton;
    private THTextButton scanVinChangeCarButton;
    private THTextView vinView;

    /**
     * Reception record id, sent with most requests and passed on to sub-screens; onLazyLoad
     * fetches the car with it only when no car was supplied through setData.
     */
    private String recId;
    private String userId;

    /**
     * Flow selector: 1 add, 2 edit, 3 and 4 the reception steps. It changes at runtime: 1 becomes
     * 2 after switching to a complete existing car, and 2 becomes 1 when a scanned VIN matches
     * neither the current car nor any duplicate.
     */
    private int actionType;
    /**
     * Sent as the pageType parameter by confirmReceiveCar and saveSupplementCar only when
     * non-empty.
     */
    private String pageType;
    /**
     * Forwarded to ArriveShopInfoActivity; in flow 4 a false value also shows the continue-work
     * success toast in goNextStep.
     */
    private boolean goVerifyCode;

    /**
     * Working copy of the car that every field, watcher and sub-screen result writes into, and
     * that every save request reads from.
     */
    private CarBrandModel carBrand;
    /**
     * Snapshot of the car taken when it is first set or loaded. The save requests fall back to its
     * VIN and mileage when the working copy has none.
     */
    private CarBrandModel originalCarBrand;
    /**
     * Passed on to the customer garage picker and to the new-car screen; it is also written into
     * the saved state.
     */
    private String customerType;
    private LinearLayout carPlateLayout;
    private LinearLayout vinLayout;
    private LinearLayout carTypeLayout;
    private LinearLayout mileageLayout;
    private LinearLayout tyreSizeLayout;
    private LinearLayout engineNoLayout;
    /**
     * Root of the inflated layout; updateBottomUi looks up two extra views from it on each call.
     */
    private View rootView;
    /**
     * Makes the first onResume skip the visibility refresh, so only later resumes re-apply
     * setUserVisibleHint.
     */
    private boolean skipFirstResume = true;
    private THTextView carPlateTipView;
    private THTextView vinTipView;
    private THTextView carTypeTipView;
    private THTextView mileageTipView;
    private THTextView tyreTipView;
    private THTextView engineNoTipView;
    private THTextView carPlateView;

    /**
     * Fetches the car for recId. On success it seeds carBrand and the snapshot, then the
     * confirmation flags, the required flags, editability and the enterprise marker, and finally
     * repaints.
     */
    private void loadCarByRecId() {
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.welcome_ger_user_car_by_rec_id))
                .loading(true)
                .response(new THHttpPlatFormResponse<CarBrandModel>() {
                    @Override
                    public void failed(int code, String msg, String rawString) {
                        // The empty view replaces the content only when no car is held yet, so a
                        // failed retry after a car was shown keeps the old content on screen.
                        THToast.getInstance().showFailIconTHToast(getActivity(), msg);
                        if (ObjectUtil.checkNull(carBrand)) {
                            if (ObjectUtil.checkNotNull(contentLayout)) {
                                contentLayout.setVisibility(View.GONE);
                            }
                            if (ObjectUtil.checkNotNull(scrollView)) {
                                scrollView.setVisibility(View.GONE);
                            }
                            if (ObjectUtil.checkNotNull(carLoadEmptyView)) {
                                carLoadEmptyView.setVisibility(View.VISIBLE);
                                carLoadEmptyView.setEmptyText(msg);
                            }
                        }
                    }

                    @Override
                    public void success(CarBrandModel data) {
                        if (ObjectUtil.checkNotNull(data)) {

                            if (ObjectUtil.checkNotNull(contentLayout)) {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                            if (ObjectUtil.checkNotNull(scrollView)) {
                                scrollView.setVisibility(View.VISIBLE);
                            }
                            if (ObjectUtil.checkNotNull(carLoadEmptyView)) {
                                carLoadEmptyView.setVisibility(View.GONE);
                            }

                            carBrand = data;
                            // A separate copy keeps the loaded VIN and mileage even after the user
                            // clears them in the working copy; the save requests use it as a
                            // fallback.
                            originalCarBrand = new CarBrandModel();
                            WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(originalCarBrand, carBrand);
                            // The confirmation flags depend on the carId that has only just
                            // arrived, so they are requested here and not earlier.
                            loadNeedConfirmCar();
                            if (ObjectUtil.checkNotNull(data.getRequiredProperty())) {
                                vinRequired = data.getRequiredProperty().isVinCodeRequired();
                                mileageRequired = data.getRequiredProperty().isMileageRequired();
                            }
                            if (ObjectUtil.checkNotNull(carBrand.getUserId())) {
                                userId = carBrand.getUserId();
                            }
                            // Both flags come from the server's needs-confirmation state: a car
                            // that still needs confirming stays editable, and a confirmed one is
                            // shown read-only in flows 3 and 4.
                            editable = carBrand.isNeedConfirm();
                            needConfirm = carBrand.isNeedConfirm();
                            enterprise = carBrand.isEnterprise();
                            // Must run after needConfirm and enterprise are set, because the guide
                            // checks both before it shows.
                            showNoviceGuidance();

                            // A car that still needs confirming but has no carId means the
                            // customer's car record is gone, so the user is told to fill the car
                            // in again.
                            if (ObjectUtil.checkNull(carBrand.getCarId()) && editable) {
                                THToast.getInstance().showFailIconTHToast(getActivity(), "客户车辆信息被删除，请重新填写车辆信息");
                            }
                            // For flows 3 and 4 initView attaches the watchers only when
                            // needConfirm is already true, and needConfirm is set only here, so
                            // this is where those flows get them.
                            if (actionType == 3 || actionType == 4) {
                                setupWatchers();
                            }
                            refreshCarInfoViews();
                        }
                    }
                }).build().get(params);
    }

    /**
     * Receives the final car, together with the new carId or an empty string, after an add,
     * supplement or confirm succeeds.
     */
    private CarInfoDataCallback carInfoListener;

    public void setCarInfoListener(CarInfoDataCallback carInfoListener) {
        this.carInfoListener = carInfoListener;
    }

    /**
     * Setup for the confirm flow; no car is passed in, so onLazyLoad will load it by recId.
     */
    public void setData(String recId, int actionType, boolean goVerifyCode) {
        this.recId = recId;
        this.actionType = actionType;
        this.goVerifyCode = goVerifyCode;
    }

    /**
     * Requests whether the plate and mileage must be re-captured. The carId and recId parameters
     * are added only when present, and the response updates confirmModel and triggers a repaint.
     */
    private void loadNeedConfirmCar() {
        Map<String, String> parameters = new HashMap<>();
        if (ObjectUtil.checkNotNull(carBrand) && ObjectUtil.checkNotNull(carBrand.getCarId())) {
            parameters.put("carId", carBrand.getCarId());
        }
        if (ObjectUtil.checkNotNull(recId)) {
            parameters.put("recId", recId);
        }
        THHttpPlatFormRequest.builder(getActivity(),
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_get_need_confirm_car))
                .loading(true)
                .params(parameters)
                .response(new THHttpPlatFormResponse<ArriveShopCarConfirmModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        Logger2.e(message);
                        THToast.getInstance().showFailIconTHToast(getContext(), message);
                    }

                    @Override
                    public void success(ArriveShopCarConfirmModel data) {
                        if (ObjectUtil.checkNotNull(data)) {
                            // A null response keeps the previous confirmModel, which
                            // initConfirmModel makes non-null at view creation.
                            confirmModel = data;
                        }

                        // Runs once for the first response only. When mileage still needs
                        // confirming, or the box is empty and no re-capture has happened yet, the
                        // box becomes clickable but not focusable, so a tap opens recognition
                        // through its click listener instead of the keyboard.
                        if (needMileageRecheck) {
                            needMileageRecheck = false;

                            if ((confirmModel.isNeedConfirmMileage() && !confirmModel.isMileageRemake())
                                    || ((null != mileageEditText && ObjectUtil.checkNull(mileageEditText.getText().toString().trim())) && !confirmModel.isMileageRemake())) {
                                mileageEditText.setEnabled(true);
                                mileageEditText.setFocusable(false);
                                mileageEditText.setFocusableInTouchMode(false);
                                mileageEditText.setClickable(true);
                            }
                        }

                        // Repaints with the new flags; refreshCarInfoViews clears the plate and
                        // mileage while they are still awaiting re-capture.
                        refreshCarInfoViews();
                    }
                }).build().get();
    }

    /**
     * Re-requests the field rules after the car changes. The callback updates the stored rules and
     * repaints but does not re-apply field visibility, unlike the request made at view creation.
     */
    private void loadRequiredCarField() {
        WelcomeCarInfoHelper.getInstance().getRequiredCarField(getActivity(), recId, userId,
                ObjectUtil.checkNotNull(carBrand) ? carBrand.getCarId() : null, requiredCarField -> onRequiredCarFieldLoaded(requiredCarField));
    }

    /**
     * 车辆字段必填或者显示字段信息
     */
    private ArriveRequiredCarFieldModel requiredCarField;
    /**
     * Customer record fetched just before the add confirmation; showAddCarDialog reads the phone
     * number from it.
     */
    private WelcomingUserInfo customerDetail;

    /**
     * Fetches the customer record for the add-car confirmation text. Both success and failure go
     * on to showAddCarDialog; after a failure the phone placeholder stays empty.
     */
    private void loadCustomerDetail() {
        Map<String, String> parameters = new HashMap<>();
        // Any exception while reading carBrand is reported to the usability tracker, and the
        // request still goes out with whatever parameters were added.
        try {
            if (ObjectUtil.checkNotNull(carBrand.getCarId())) {
                parameters.put("carId", carBrand.getCarId());
            }
            parameters.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_customer_detail_by_id))
                .params(parameters)
                .response(new THHttpPlatFormResponse<WelcomingUserInfo>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        THToast.getInstance().showTHToast(getActivity(), message);
                        showAddCarDialog();
                    }

                    @Override
                    public void success(WelcomingUserInfo welcomingUserInfo) {
                        customerDetail = welcomingUserInfo;

                        showAddCarDialog();
                    }
                }).build().get();
    }

    /**
     * Setup with a known user but no car; the car is then loaded by recId if one is set.
     */
    public void setData(String recId, String userId, int actionType, String pageType) {
        this.recId = recId;
        this.userId = userId;
        this.actionType = actionType;
        this.pageType = pageType;
    }

    /**
     * Setup with an existing car; the snapshot copy is taken here so later edits do not touch it.
     */
    public void setData(CarBrandModel carBrand, int actionType, String pageType) {
        this.carBrand = carBrand;
        originalCarBrand = new CarBrandModel();
        WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(originalCarBrand, carBrand);
        this.actionType = actionType;
        this.pageType = pageType;

    }

    /**
     * Full setup used when a car screen opens this fragment. recId is replaced only when non-null,
     * so an earlier value survives a null argument.
     */
    public void setData(CarBrandModel car, int addCarInfoType, String recId, int actionType, String pageType, String userId,
                        String customerType, boolean isVinRequired, boolean isMileageRequired) {
        this.carBrand = car;
        originalCarBrand = new CarBrandModel();
        WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(originalCarBrand, carBrand);
        this.addCarInfoType = addCarInfoType;
        if (ObjectUtil.checkNotNull(recId)) {
            this.recId = recId;
        }
        this.actionType = actionType;
        this.pageType = pageType;
        this.userId = userId;
        this.customerType = customerType;
        this.vinRequired = isVinRequired;
        this.mileageRequired = isMileageRequired;
    }

    /**
     * Notified with a new action type and car when the flow switches between add and edit after a
     * car change.
     */
    public void setmChangeEditOrCreateStatusListener(CarStatusCallback mChangeEditOrCreateStatusListener) {
        this.statusListener = mChangeEditOrCreateStatusListener;
    }

    /**
     * Request codes that route each sub-screen's result to its branch in onActivityResult; they
     * must stay distinct from one another.
     */
    private final int vinScanRequestCode = 9090;
    private final int carPlateInputRequestCode = 9080;
    private final int selectCarTypeWithTypeRequestCode = 9070;
    private final int customerGarageRequestCode = 9060;
    private final int carReselectRequestCode = 9050;
    private final int selectCarTypeRequestCode = 9040;
    private final int editCarRequestCode = 9030;
    private final int selectBrandRequestCode = 9020;
    private final int carPlateRecognitionRequestCode = 9010;
    private final int mileageRecognitionRequestCode = 9000;
    /**
     * Passed to the new-car screen by openEditCarInfo; loadCarByRecId overwrites both from the
     * server's required-property flags.
     */
    private boolean mileageRequired;
    private boolean vinRequired;
    /**
     * 车牌
     */
    private String recognizedCarPlate;

    /**
     * 哪个国家的车牌
     */
    private String placeNum = "86";
    /**
     * 图片地址
     */
    private String dashboardImageUrl;
    /**
     * Mileage read by recognition, or an empty string after a failed read; the save tracking
     * compares it with the mileage finally saved.
     */
    private String recognizedMileage;
    /**
     * True only when recognition returned both a record id and a mileage; sent with every save so
     * the server knows the value came from a photo.
     */
    private boolean confirmMileage;
    /**
     * 车牌是否确认过
     */
    private boolean confirmCarPlate;
    /**
     * Recognition record id. When it is present and the car is editable, saving first asks the
     * server whether the typed mileage fits the photo.
     */
    private String checkRecordId;
    /**
     * Channel passed to doNextStep when flow 3 moves on.
     */
    private String channel;
    /**
     * Told by notifyResultCallback whether a guide popover is on screen.
     */
    private IDispatchOneResultCallback<Boolean> resultCallback;
    /**
     * 新增车辆 类型
     */
    public final int addType = 1;
    /**
     * 选择重复信息 类型
     */
    public final int duplicateType = 2;
    /**
     * 预检时点击车牌信息
     */
    public final int preCheckType = 3;
    /**
     * 接车时点击车牌信息
     */
    private final int receptionType = 4;
    /**
     * 是否是预检环节中的换车
     */
    private boolean isReplacingCar = true;
    /**
     * Set when a brand was picked, so the car-type result that follows runs through the duplicate
     * check instead of replacing the car directly.
     */
    private boolean pendingBrandSelect = false;

    /**
     * Picks the add-dialog wording and what happens after confirmReceiveCar succeeds; defaults to
     * the plain add case.
     */
    private int addCarInfoType = addType;
    private boolean needConfirm;//是否需要员工确认信息
    private boolean editable = true;//默认是可再编辑
    private CarStatusCallback statusListener;
    /**
     * Kept so the mileage and engine-number watchers exist only once per setup call; they write
     * typed text back into carBrand.
     */
    private TextWatcher mileageWatcher;
    private TextWatcher engineNoWatcher;

    /**
     * 新手引导弹框Popover
     */
    private PopoverWindow carPlateTipPopover;
    /**
     * Second guide popover, pointing at the mileage photo button; it is shown after the plate
     * guide is dismissed.
     */
    private PopoverWindow mileageTipPopover;
    private boolean enterprise;//车辆是否是企业车辆


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated without a parent. initView must run before the field-rule request,
     * because that callback applies visibility and repaints through the view fields.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_arrive_shop_edit_car_info_fragment, null);
        initView();
        WelcomeCarInfoHelper.getInstance().getRequiredCarField(getActivity(), recId, userId,
                ObjectUtil.checkNotNull(carBrand) ? carBrand.getCarId() : null, requiredCarField -> onRequiredCarFieldReloaded(requiredCarField));
        if (actionType == 3) {
            SensorBuryData.trackShowElement("car_info_show", "welcome/receptionNonLunBaoCarV2", "接车-确认车辆信息", "showElement");
        }
        loadRecognitionFailureConfig();
        return rootView;
    }

    /**
     * Loads the car only when none was handed over and a recId exists; a car passed through
     * setData is shown as given.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (ObjectUtil.checkNull(carBrand) && ObjectUtil.checkNotNull(recId)) {
            loadCarByRecId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 首次 onResume 不刷新可见状态
        if (!skipFirstResume) {
            setUserVisibleHint(isFragmentVisible());
        } else {
            skipFirstResume = false;
        }
    }

    /**
     * Writes the working car and the flow settings under these keys; confirmModel, editable and
     * the recognition results are not written.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCarBrandInfo", carBrand);
        outState.putInt("addCarInfoType", addCarInfoType);
        outState.putString("recId", recId);
        outState.putInt("actionType", actionType);
        outState.putString("pageType", pageType);
        outState.putString("mUserId", userId);
        outState.putString("mCustomerType", customerType);
    }

    /**
     * Only successful results are handled. carBrand is created first when missing so every branch
     * can set fields on it, and super still receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null == carBrand) {
                carBrand = new CarBrandModel();
            }
            switch (requestCode) {
                // Mileage recognition result. With no data, or with either the record id or the
                // mileage missing, confirmMileage turns false and the user is asked to type the
                // value; the image URL is kept whenever data exists.
                case mileageRecognitionRequestCode:
                    if (ObjectUtil.checkNull(data)) {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "里程数识别未生效，请手动输入");
                        confirmMileage = false;
                    } else {
                        String checkRecordId = data.getStringExtra("checkRecordId");
                        String mileage = data.getStringExtra("mileage");
                        //图片地址
                        dashboardImageUrl = data.getStringExtra("imageUrl");

                        if (ObjectUtil.checkNotNull(checkRecordId) &&
                                ObjectUtil.checkNotNull(mileage)) {
                            confirmMileage = true;
                            this.checkRecordId = checkRecordId;
                            carBrand.setTotalMileage(mileage);
                            recognizedMileage = mileage;
                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "里程识别成功", "照片将保存到预检报告");
                        } else {
                            confirmMileage = false;
                            recognizedMileage = "";
                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "里程数识别未生效，请手动输入");
                        }
                    }
                    // Records the recognition outcome against an existing carId; a new car gets
                    // this record after submitNewCar returns its id.
                    if (ObjectUtil.checkNotNull(carBrand) && ObjectUtil.checkNotNull(carBrand.getCarId())) {
                        WelcomeCarInfoHelper.getInstance().saveCarIdAndMileageRecognitionPhoto(carBrand.getCarId(), confirmMileage, dashboardImageUrl);
                    }
                    // Marking the mileage as re-made stops refreshCarInfoViews from clearing it
                    // and stops taps from forcing recognition again.
                    if (ObjectUtil.checkNotNull(confirmModel)) {
                        confirmModel.setMileageRemake(true);
                    }
                    refreshCarInfoViews();
                    // Makes the box editable and focused again and raises the keyboard so the user
                    // can correct the reading; failures here are only printed.
                    try {
                        if (ObjectUtil.checkNotNull(mileageEditText)) {
                            mileageEditText.setEnabled(true);
                            mileageEditText.setFocusable(true);
                            mileageEditText.setFocusableInTouchMode(true);
                            mileageEditText.setClickable(true);
                            mileageEditText.requestFocus();
                        }
                        showSoftKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Plate recognition result. On success the plate is stored and the type maps to a
                // region: CN clears it, HK sets 港, MO sets 澳, and any other type leaves the
                // current region unchanged.
                case carPlateRecognitionRequestCode:
                    String carPlate = "";
                    String plateNoRegion = "";
                    if (ObjectUtil.checkNull(data)) {
                        THToast.getInstance().showFailIconTHToast(getActivity(), "识别失败，请输入");
                        confirmCarPlate = false;
                    } else {
                        String plateType = data.getStringExtra("plateType");
                        carPlate = data.getStringExtra("carPlate");
                        if (ObjectUtil.checkNotNull(plateType) &&
                                ObjectUtil.checkNotNull(carPlate)) {
                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "车牌识别成功");
                            carBrand.setCarNumber(carPlate);
                            recognizedCarPlate = carPlate;
                            confirmCarPlate = true;
                            switch (plateType) {
                                case "CN":
                                    carBrand.setPlateNoRegion("");
                                    break;
                                case "HK":
                                    carBrand.setPlateNoRegion("港");
                                    plateNoRegion = "港";
                                    break;
                                case "MO":
                                    carBrand.setPlateNoRegion("澳");
                                    plateNoRegion = "澳";
                                    break;
                            }
                        } else {
                            confirmCarPlate = false;
                            THToast.getInstance().showFailIconTHToast(getActivity(), "识别失败，请输入");
                        }
                    }
                    //修改二次编辑标记
                    if (ObjectUtil.checkNotNull(confirmModel)) {
                        confirmModel.setCarPlateRemake(true);
                    }
                    refreshCarInfoViews();
                    //跳转到车牌输入页面
                    openCarPlateInput(plateNoRegion, carPlate);
                    break;
                // A picked brand is completed with the VIN from the result, or with the last
                // scanned VIN, then the model picker opens; pendingBrandSelect routes that
                // picker's result into the duplicate check.
                case selectBrandRequestCode:
                    CarBrandModel car = (CarBrandModel) data.getSerializableExtra("model");
                    if (ObjectUtil.checkNotNull(car)) {
                        pendingBrandSelect = true;
                        String vin = data.getStringExtra("vin");
                        if (!TextUtils.isEmpty(vin)) {
                            car.setVinCode(vin);
                        } else {
                            car.setVinCode(this.vin);
                        }
                        openSelectCarTypeFor(0, car);
                    }
                    break;
                // Result from the new-car screen. An actionType containing addFlag locks editing,
                // and in flow 4 the app moves to the shop info page and closes the confirm screen.
                case editCarRequestCode:
                    carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    String resultActionType = data.getStringExtra("actionType");
                    if (ObjectUtil.checkNotNull(resultActionType) && resultActionType.contains("addFlag")) {
                        editable = false;
                    }
                    refreshCarInfoViews();
                    if (this.actionType == 4) {
                        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
                        intent.putExtra("recId", recId);
                        intent.putExtra("goVerifyCode", goVerifyCode);
                        startActivity(intent);
                        openTransparent();
                        BaseApplication.getInstance().finishActivity(ArriveShopCarInfoConfirmActivity.class);
                    }
                    break;
                // Tyre-size picker result; the returned car replaces the working copy only when it
                // is non-null.
                case selectCarTypeRequestCode:
                    CarBrandModel car1 = (CarBrandModel) data.getSerializableExtra("car");
                    if (car1 != null) {
                        carBrand = car1;
                        Logger2.e("品牌:" + carBrand.getBrand());
                        Logger2.e("车型:" + carBrand.getVehicle());
                        Logger2.e("车型id:" + carBrand.getProductID());
                        Logger2.e("轮胎规格:" + carBrand.getTireSizeForSingle());
                        Logger2.e("轮胎尺寸:" + carBrand.getTires());
                    }
                    refreshCarInfoViews();
                    break;
                // A car picked from the garage or reselected replaces the working copy, and its
                // confirmation flags are fetched again.
                case carReselectRequestCode:
                case customerGarageRequestCode:
                    carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    loadNeedConfirmCar();
                    refreshCarInfoViews();
                    break;
                // Model picker result. When no brand pick is pending, or the car is an enterprise
                // car, the result replaces the car directly; otherwise the flag is cleared and the
                // car goes through the duplicate check.
                case selectCarTypeWithTypeRequestCode:
                    CarBrandModel carInfo = (CarBrandModel) data.getSerializableExtra("car");
                    if (ObjectUtil.checkNotNull(carInfo)) {
                        if (!pendingBrandSelect || enterprise) {
                            carBrand = carInfo;
                            refreshCarInfoViews();
                            Logger2.e("品牌:" + carBrand.getBrand());
                            Logger2.e("车型:" + carBrand.getVehicle());
                            Logger2.e("车型id:" + carBrand.getProductID());
                            Logger2.e("轮胎规格:" + carBrand.getTireSizeForSingle());
                            Logger2.e("轮胎尺寸:" + carBrand.getTires());

                        } else {
                            pendingBrandSelect = false;
                            checkDuplicateCar(carInfo);
                            refreshCarInfoViews();
                        }
                    }
                    break;
                // Manual plate entry result: the plate is stored and placeNum picks the region
                // label.
                case carPlateInputRequestCode:
                    //手动输入车牌
                    String inputCarPlate = data.getStringExtra("carplate");
                    placeNum = data.getStringExtra("placeNum");
                    carBrand.setCarNumber(inputCarPlate);
                    Logger2.e("车牌号: ", inputCarPlate);
                    if ("852".equals(placeNum)) {
                        carBrand.setPlateNoRegion("港");
                    } else if ("853".equals(placeNum)) {
                        carBrand.setPlateNoRegion("澳");
                    } else {
                        carBrand.setPlateNoRegion("");
                    }
                    refreshCarInfoViews();
                    break;
                // VIN scan result. For enterprise cars only the VIN is updated. Otherwise the
                // scanned model takes the new VIN, and in flows 2 to 4 it also inherits the
                // current carId when it has none, before the duplicate check decides what happens
                // to it.
                case vinScanRequestCode:
                    CarBrandModel carBrandModels = (CarBrandModel) data.getSerializableExtra("carBrandModels");
                    if (null == carBrand) {
                        carBrand = new CarBrandModel();
                    }
                    vin = data.getStringExtra("vin");
                    if (enterprise) {
                        carBrand.setVinCode(vin);
                        refreshCarInfoViews();
                    } else {
                        if (carBrandModels != null) {
                            if (ObjectUtil.checkNotNull(vin) && !TextUtils.equals(carBrandModels.getVinCode(), vin)) {
                                carBrandModels.setVinCode(vin);
                            }
                            if ((actionType == 2 || actionType == 3 || actionType == 4)
                                    && ObjectUtil.checkNull(carBrandModels.getCarId()) && ObjectUtil.checkNotNull(carBrand.getCarId())) {
                                carBrandModels.setCarId(carBrand.getCarId());
                            }
                            checkDuplicateCar(carBrandModels);
                        } else {
                            carBrand.setVinCode(vin);
                            checkDuplicateCar(carBrand);
                        }
                        refreshCarInfoViews();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出键盘
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (null != mileageEditText) {
                imm.showSoftInput(mileageEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * loadRecognitionFailureConfig
     * <p>
     * 加载车牌识别启动失败最大次数配置信息
     */
    private void loadRecognitionFailureConfig() {
        try {
            ConfigManager
                    .getInstance()
                    .asyncCommonConfig("recognitionFailureMaxCount", new ConfigCallback() {
                        @Override
                        public void onSuccess(String value) {
                            JSONObject configModel = JSON.parseObject(value);
                            if (null != configModel) {
                                carPlateFailureMaxCount = configModel.getIntValue("carPlateRecognitionFailureMaxCount");
                                mileageFailureMaxCount = configModel.getIntValue("mileageRecognitionFailureMaxCount");
                            }
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Binds the views, wires the click handlers and watchers, then sets up confirmModel before the
     * first repaint, because the repaint and the click handlers read it.
     */
    private void initView() {
        carTypeClickLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_edit_car_type);
        carPlateLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_carPlate_layout);
        vinLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_vin_layout);
        carTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_car_type_layout);
        mileageLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_mileage_layout);
        tyreSizeLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_tyre_size_layout);
        engineNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_engineNo_layout);
        carPlateView = rootView.findViewById(R.id.tv_bwasecif_edit_car_code);
        vinView = rootView.findViewById(R.id.tv_bwasecif_edit_vin);
        scanVinChangeCarButton = rootView.findViewById(R.id.btn_bwasecif_scan_vin_change_car);
        carTypeView = rootView.findViewById(R.id.tv_bwasecif_edit_car_type);
        carInfoEmptyTipView = rootView.findViewById(R.id.tv_bwasecif_car_info_empty_tip);
        carPlaceView = rootView.findViewById(R.id.tv_bwasecif_carPlace);
        mileageEditText = rootView.findViewById(R.id.et_bwasecif_edit_mileage);
        //保存按钮
        saveButton = rootView.findViewById(R.id.btn_bwasecif_save_car_info);
        //顶部，接车与预检，for待编辑状态
        headerTipBar = rootView.findViewById(R.id.tnb_bwasecif_header_tip);
        //去换车按钮
        goChangeCarButton = rootView.findViewById(R.id.btn_bwicasecif_go_change_car);
        //轮胎规格
        tyreSpecView = rootView.findViewById(R.id.tv_bwicasecif_edit_tyre_specification);
        carLoadEmptyView = rootView.findViewById(R.id.ev_bwasdcif_empty_view);
        carNumberPhotoButton = rootView.findViewById(R.id.btn_bwasecif_car_number_take_photo);
        mileagePhotoButton = rootView.findViewById(R.id.btn_bwasecif_mileage_take_photo);
        carTypeIconView = rootView.findViewById(R.id.tv_bwasecif_car_type_right_icon);
        tyreIconView = rootView.findViewById(R.id.tv_bwicasecif_tyre_right_icon);
        engineNoEditText = rootView.findViewById(R.id.et_bwasecif_edit_engineNo);
        engineNoView = rootView.findViewById(R.id.tv_bwasecif_engineNo);
        mileageView = rootView.findViewById(R.id.tv_bwasecif_mileage);
        scrollView = rootView.findViewById(R.id.sv_bwasecif_scroll_view);
        carPlateTipView = rootView.findViewById(R.id.tv_bwasecif_carPlate_tip);
        vinTipView = rootView.findViewById(R.id.tv_bwasecif_vin_tip);
        carTypeTipView = rootView.findViewById(R.id.tv_bwasecif_car_type_tip);
        mileageTipView = rootView.findViewById(R.id.tv_bwasecif_mileage_tip);
        tyreTipView = rootView.findViewById(R.id.tv_bwasecif_tyre_tip);
        engineNoTipView = rootView.findViewById(R.id.tv_bwasecif_engineNo_tip);


        // Both photo buttons ignore fast repeated taps, keyed by view id, and report every tap to
        // the click tracker.
        carNumberPhotoButton.setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bwasecif_car_number_take_photo)) {
                startCarPlateRecognition();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mileagePhotoButton.setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bwasecif_mileage_take_photo)) {
                startMileageRecognition();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Retry from the empty view repeats the load by recId.
        carLoadEmptyView.setButtonListener(v -> {
            loadCarByRecId();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_bwasecif_content);
        // Flows 1 and 2 attach the watchers at once; flows 3 and 4 attach them only when
        // needConfirm is already set.
        if (actionType == 1 || actionType == 2) {
            setupWatchers();
        } else if (actionType == 3 || actionType == 4) {
            if (needConfirm) {
                setupWatchers();
            }
        }
        // In flows 3 and 4 a read-only car ignores the tap. Flow 1 opens the brand picker; flows 2
        // to 4 open the brand picker when the model text is empty and the model picker otherwise.
        carTypeClickLayout.setOnClickListener(v -> {
            if (!editable) {
                if (actionType == 3 || actionType == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if (FastDoubleClickUtils.isFastDoubleClick(R.id.ll_bwasecif_edit_car_type)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            switch (actionType) {
                case 1:
                    openSelectBrand();
                    SensorBuryData.trackClickElement("car_type_click", "welcome/addCarV2", "新增车辆-点击车型", "clickElement");
                    break;
                case 2:
                    SensorBuryData.trackClickElement("car_type_click", "welcome/editCarV2", "编辑车辆-点击车型", "clickElement");
                    if (ObjectUtil.checkNull(carTypeView.getText().toString().trim())) {
                        openSelectBrand();
                    } else {
                        openSelectCarTypeByType(0);
                    }
                    break;
                case 3:
                    SensorBuryData.trackClickElement("car_type_click", "welcome/receptionLunBaoCarV2", "接车-预检车辆信息-点击车型", "clickElement");
                    if (ObjectUtil.checkNull(carTypeView.getText().toString().trim())) {
                        openSelectBrand();
                    } else {
                        openSelectCarTypeByType(0);
                    }
                    break;
                case 4:
                    SensorBuryData.trackClickElement("car_type_click", "welcome/receptionNonLunBaoCarV2", "接车-确认车辆信息-点击车型", "clickElement");
                    if (ObjectUtil.checkNull(carTypeView.getText().toString().trim())) {
                        openSelectBrand();
                    } else {
                        openSelectCarTypeByType(0);
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The plate tap is refused for enterprise cars. If the plate needs confirming and has not
        // been re-made, or the shown plate is empty and not re-made, recognition opens; otherwise
        // manual entry opens with the current plate.
        carPlateView.setOnClickListener(v -> {
            if (!editable) {
                if (actionType == 3 || actionType == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bwasecif_edit_car_code)) {
                if (enterprise) {
                    THToast.getInstance().showFailIconTHToast(getActivity(), "不可修改客户车辆号码");
                } else {
                    if (confirmModel.isNeedConfirmCarPlate() && !confirmModel.isCarPlateRemake()) {
                        startCarPlateRecognition();
                    } else {
                        if ((null != carPlateView && ObjectUtil.checkNull(carPlateView.getText().toString().trim())) && !confirmModel.isCarPlateRemake()) {
                            startCarPlateRecognition();

                        } else {
                            //跳转到手动输入页面
                            openCarPlateInput(carBrand.getPlateNoRegion(), carBrand.getCarNumber());
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // An existing VIN or an enterprise car opens the scanner in edit mode with the current
        // VIN; an empty VIN opens the new-car scan. In flows 3 and 4 this counts as correcting the
        // car, not replacing it.
        vinView.setOnClickListener(v -> {
            if (!editable) {
                if (actionType == 3 || actionType == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bwasecif_edit_vin)) {
                if (actionType == 3
                        || actionType == 4) {
                    isReplacingCar = false;
                }
                if (ObjectUtil.checkNotNull(vinView.getText().toString().trim()) || enterprise) {
                    startVinScan();
                } else {
                    startVinScanForNew();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Scan-to-change-car tracks the tap for the current flow and opens the new-car scan; in
        // flows 3 and 4 it also clears isReplacingCar.
        scanVinChangeCarButton.setOnClickListener(v -> {
            if (!editable) {
                if (actionType == 3 || actionType == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bwasecif_scan_vin_change_car)) {
                switch (actionType) {
                    case 1:
                        SensorBuryData.trackClickElement("scan_click", "welcome/addCarV2", "新增车辆-点击扫码识车", "clickElement");
                        break;
                    case 2:
                        SensorBuryData.trackClickElement("scan_click", "welcome/editCarV2", "编辑车辆-点击扫码识车", "clickElement");
                        break;
                    case 3:
                        SensorBuryData.trackClickElement("scan_click", "welcome/receptionLunBaoCarV2", "接车-预检车辆信息-点击扫码识车", "clickElement");
                        break;
                    case 4:
                        SensorBuryData.trackClickElement("scan_click", "welcome/receptionNonLunBaoCarV2", "接车-确认车辆信息-点击扫码识车", "clickElement");
                        break;
                }
                if (actionType == 3
                        || actionType == 4) {
                    isReplacingCar = false;
                }
                startVinScanForNew();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The tyre-size picker opens only when the helper reports all five model fields filled;
        // otherwise the user is asked to finish the model first.
        tyreSpecView.setOnClickListener(v -> {
            if (!editable) {
                if (actionType == 3 || actionType == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bwicasecif_edit_tyre_specification)) {
                switch (actionType) {
                    case 1:
                        SensorBuryData.trackClickElement("tire_click", "welcome/addCarV2", "新增车辆-点击轮胎规格", "clickElement");
                        break;
                    case 2:
                        SensorBuryData.trackClickElement("tire_click", "welcome/editCarV2", "编辑车辆-点击轮胎规格", "clickElement");
                        break;
                    case 3:
                        SensorBuryData.trackClickElement("tire_click", "welcome/receptionLunBaoCarV2", "接车-预检车辆信息-点击轮胎规格", "clickElement");
                        break;
                    case 4:
                        SensorBuryData.trackClickElement("tire_click", "welcome/receptionNonLunBaoCarV2", "接车-确认车辆信息-点击轮胎规格", "clickElement");
                        break;
                }
                if (WelcomeCarInfoHelper.getInstance().isAllCarFiveInfoRequired(carBrand)) {
                    openSelectCarType();
                } else {
                    THToast.getInstance().showFailIconTHToast(getActivity(), "请补全“车型信息”后", "再选择“轮胎规格”");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // confirmModel must be non-null before the repaint and before any tap reads its flags.
        initConfirmModel();


        // The field rules usually have not arrived yet, so this may do nothing; the reload
        // callback applies them again.
        applyFieldVisibility();
        refreshCarInfoViews();


    }

    /**
     * 初始化车辆确认需求model
     */
    private void initConfirmModel() {
        if (ObjectUtil.checkNull(confirmModel)) {
            confirmModel = new ArriveShopCarConfirmModel();
        }
        if (actionType == 1 || actionType == 2) {
            loadNeedConfirmCar();
        }
    }

    /**
     * Opens the brand picker from the welcome service; nothing happens when that service is not
     * registered.
     */
    private void openSelectBrand() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service == null) {
            return;
        }
        Intent middleIntent = new Intent(getActivity(), service.getSelectCarView());
        middleIntent.putExtra("source", "请选择品牌");
        middleIntent.putExtra("recId", recId);
        startActivityForResult(middleIntent, selectBrandRequestCode);
    }

    /**
     * Opens the model picker in type 3 with the current car; the result comes back on the
     * tyre-size request code.
     */
    private void openSelectCarType() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service == null) {
            return;
        }
        Intent middleIntent = new Intent(getActivity(), service.getSelectCarTypeActivity());
        middleIntent.putExtra("car", carBrand);
        middleIntent.putExtra("type", 3);
        startActivityForResult(middleIntent, selectCarTypeRequestCode);
    }

    private void openSelectCarTypeByType(@Size(max = 3, min = 0) int type) {
        openSelectCarTypeFor(type, carBrand);
    }

    /**
     * Opens the model picker for the given car without the tyre-size step; the result goes to the
     * branch that checks pendingBrandSelect.
     */
    private void openSelectCarTypeFor(@Size(max = 3, min = 0) int type, CarBrandModel carBrand) {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service == null) {
            return;
        }
        Intent middleIntent = new Intent(getActivity(), service.getSelectCarTypeActivity());
        middleIntent.putExtra("car", carBrand);
        middleIntent.putExtra("type", type);
        middleIntent.putExtra("noTireSize", true);
        startActivityForResult(middleIntent, selectCarTypeWithTypeRequestCode);
    }


    /**
     * Opens a new-car screen in add mode for the given car. The car's carId is blanked first, on
     * the caller's object, so it is saved as a new car; flow 3 sends addCarInfoType 2, flow 4
     * sends 3, and other flows send none.
     */
    private void openEditCarInfo(CarBrandModel carBrandInfo) {
        Intent intent = new Intent(getActivity(), ArriveShopEditCarInfoActivity.class);
        if (ObjectUtil.checkNotNull(carBrandInfo) && ObjectUtil.checkNotNull(carBrandInfo.getCarId())) {
            carBrandInfo.setCarId("");
        }
        intent.putExtra("mCarBrandInfo", carBrandInfo);
        intent.putExtra("mUserId", userId);
        intent.putExtra("mCustomerType", customerType);

        intent.putExtra("actionType", 1);
        intent.putExtra("recId", recId);
        intent.putExtra("isVinRequired", vinRequired);
        intent.putExtra("isMileageRequired", mileageRequired);
        switch (actionType) {
            case 3:
                intent.putExtra("addCarInfoType", 2);
                break;

            case 4:
                intent.putExtra("addCarInfoType", 3);
                break;
        }

        intent.putExtra("pageType", "new-receive-supplement");
        startActivityForResult(intent, editCarRequestCode);
    }


    /**
     * Scanner in edit mode with the current VIN; the result arrives on vinScanRequestCode.
     */
    private void startVinScan() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            Intent scanIntent = new Intent(getActivity(), service.getBeginScanActivity());
            scanIntent.putExtra("vinCode", vinView.getText().toString());
            scanIntent.putExtra("isEdit", true);
            scanIntent.putExtra("isEnterPrise", enterprise);
            scanIntent.putExtra("isHaveCarInfo", true);
            scanIntent.putExtra("channel", "carModificationRegulation");
            scanIntent.putExtra("recId", recId);
            startActivityForResult(scanIntent, vinScanRequestCode);
        }
    }

    /**
     * Scanner for finding or adding a car without a current VIN; enterprise cars also send
     * needConfirm false.
     */
    private void startVinScanForNew() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            Intent scanIntent = new Intent(getActivity(), service.getBeginScanActivity());
            if (enterprise) {
                scanIntent.putExtra("needConfirm", false);
            }
            scanIntent.putExtra("isHaveCarInfo", true);
            scanIntent.putExtra("isEnterPrise", enterprise);
            scanIntent.putExtra("channel", "carModificationRegulation");
            scanIntent.putExtra("recId", recId);
            startActivityForResult(scanIntent, vinScanRequestCode);
        }

    }

    /**
     * 打开车牌识别页面
     */
    private void startCarPlateRecognition() {
        try {
            welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
            if (welcomeService != null) {
                Intent carPlateRecognitionIntent = new Intent(getActivity(),
                        welcomeService.getCarPlateRecognitionActivity());
                carPlateRecognitionIntent.putExtra("recognitionFailureMaxCount", carPlateFailureMaxCount);
                startActivityForResult(carPlateRecognitionIntent, carPlateRecognitionRequestCode);
                WelcomeCarInfoHelper.getInstance().trackOnTapCarPlate(actionType, addCarInfoType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 打开里程表识别页面
     */
    private void startMileageRecognition() {
        try {
            welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
            if (welcomeService != null) {
                Intent mileageRecognitionIntent = new Intent(getActivity(),
                        welcomeService.getMileageRecognitionActivity());
                mileageRecognitionIntent.putExtra("recognitionFailureMaxCount", mileageFailureMaxCount);
                startActivityForResult(mileageRecognitionIntent, mileageRecognitionRequestCode);
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 打开手动输入车牌
     *
     * @param plateNoRegion
     * @param carPlate
     */
    private void openCarPlateInput(String plateNoRegion, String carPlate) {
        SensorBuryData.trackClickElement("car_plate_click", "welcome/addCarV2", "新增车辆-点击添加车牌", "clickElement");
        Intent intent = new Intent(getActivity(), CarPlateInputActivityV2.class);
        intent.putExtra("plateNoRegion", plateNoRegion);
        intent.putExtra("carPlate", carPlate);
        startActivityForResult(intent, carPlateInputRequestCode);
        openTransparent();
    }

    /**
     * Last VIN from a scan, reused when a brand pick returns without one.
     */
    private String vin;

    /**
     * Moves on after confirmation: flow 3 hands off to the welcome service with channel; flow 4
     * opens the shop info page and tells carInfoListener with an empty carId. Other flows do
     * nothing here.
     */
    private void goNextStep() {
        switch (actionType) {
            case 3:
                IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                if (service != null) {
                    service.doNextStep(getActivity(), channel);
                }
                break;
            case 4:
                if (!goVerifyCode) {
                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "确认成功，请继续施工");
                }
                Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
                intent.putExtra("recId", recId);
                intent.putExtra("goVerifyCode", goVerifyCode);
                startActivity(intent);
                openTransparent();
                if (carInfoListener != null) {
                    carInfoListener.onCarInfoDataCallBack(carBrand, "");
                }
                break;
        }
    }

    /**
     * Sets the texts and visibility for the flow and editability, enables the save button, and
     * reassigns the save and change-car listeners. It runs after each repaint and each watched
     * text change.
     */
    private void updateBottomUi() {
        THNoticeBar cItipBar = rootView.findViewById(R.id.tnb_bwasecif_cia_tip);
        ImageView shadowView = rootView.findViewById(R.id.iv_bwasecif_shadow);
        switch (actionType) {
            case 1:
                headerTipBar.setVisibility(View.GONE);
                goChangeCarButton.setVisibility(View.GONE);
                saveButton.setText("确认新增");
                cItipBar.setVisibility(View.VISIBLE);
                // The notice text depends on addCarInfoType; receptionType has no case, so the bar
                // keeps its previous text.
                switch (addCarInfoType) {
                    case addType:
                        cItipBar.setNoticeBarText("新增车辆将通过蓝驰公众号/短信告知客户，请确保信息真实准确。");
                        break;
                    case duplicateType:
                    case preCheckType:
                        cItipBar.setNoticeBarText("新增车辆将通过蓝驰公众号/短信告知客户，请确保信息真实准确，新增成功后，无法再修改车辆信息。");
                        break;
                }
                shadowView.setVisibility(View.GONE);
                engineNoView.setVisibility(View.GONE);
                mileageView.setVisibility(View.GONE);
                break;
            case 2:
                headerTipBar.setVisibility(View.GONE);
                cItipBar.setVisibility(View.GONE);
                shadowView.setVisibility(View.VISIBLE);
                goChangeCarButton.setVisibility(View.GONE);
                saveButton.setText("保存");
                engineNoView.setVisibility(View.GONE);
                mileageView.setVisibility(View.GONE);
                break;
            case 3:
                headerTipBar.setVisibility(View.VISIBLE);
                saveButton.setText("确认，下一步");
                cItipBar.setVisibility(View.GONE);
                shadowView.setVisibility(View.VISIBLE);
                // An editable car shows the inputs and photo buttons; a confirmed car hides them
                // and shows plain text views. Enterprise cars also hide the plate photo and
                // change-car buttons.
                if (editable) {
                    mileagePhotoButton.setVisibility(View.VISIBLE);
                    carTypeIconView.setVisibility(View.VISIBLE);
                    tyreIconView.setVisibility(View.VISIBLE);
                    if (enterprise) {
                        goChangeCarButton.setVisibility(View.GONE);
                        carNumberPhotoButton.setVisibility(View.GONE);
                    } else {
                        goChangeCarButton.setVisibility(View.VISIBLE);
                        carNumberPhotoButton.setVisibility(View.VISIBLE);
                    }
                    scanVinChangeCarButton.setVisibility(View.VISIBLE);

                    mileageEditText.setVisibility(View.VISIBLE);
                    engineNoEditText.setVisibility(View.VISIBLE);
                    engineNoView.setVisibility(View.GONE);
                    mileageView.setVisibility(View.GONE);
                    tyreSpecView.setHint("请选择");
                    headerTipBar.setNoticeBarText("请真实准确填写，确认后无法再修改车辆信息。");
                } else {
                    carNumberPhotoButton.setVisibility(View.GONE);
                    mileagePhotoButton.setVisibility(View.GONE);
                    carTypeIconView.setVisibility(View.GONE);
                    tyreIconView.setVisibility(View.GONE);
                    goChangeCarButton.setVisibility(View.GONE);
                    scanVinChangeCarButton.setVisibility(View.GONE);
                    headerTipBar.setNoticeBarText("车辆信息已确认，已无法修改。");
                    tyreSpecView.setHint("");
                    mileageEditText.setVisibility(View.GONE);
                    engineNoEditText.setVisibility(View.GONE);
                    engineNoView.setVisibility(View.VISIBLE);
                    mileageView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                saveButton.setText("确认，继续施工");
                headerTipBar.setVisibility(View.VISIBLE);
                cItipBar.setVisibility(View.GONE);
                shadowView.setVisibility(View.VISIBLE);
                if (editable) {
                    mileagePhotoButton.setVisibility(View.VISIBLE);
                    carTypeIconView.setVisibility(View.VISIBLE);
                    tyreIconView.setVisibility(View.VISIBLE);
                    if (enterprise) {
                        carNumberPhotoButton.setVisibility(View.GONE);
                        goChangeCarButton.setVisibility(View.GONE);
                    } else {
                        carNumberPhotoButton.setVisibility(View.VISIBLE);
                        goChangeCarButton.setVisibility(View.VISIBLE);
                    }
                    scanVinChangeCarButton.setVisibility(View.VISIBLE);
                    mileageEditText.setVisibility(View.VISIBLE);
                    engineNoEditText.setVisibility(View.VISIBLE);
                    engineNoView.setVisibility(View.GONE);
                    mileageView.setVisibility(View.GONE);
                    tyreSpecView.setHint("请选择");
                    headerTipBar.setNoticeBarText("请真实准确填写，确认后无法再修改车辆信息。");
                } else {
                    carNumberPhotoButton.setVisibility(View.GONE);
                    mileagePhotoButton.setVisibility(View.GONE);
                    carTypeIconView.setVisibility(View.GONE);
                    tyreIconView.setVisibility(View.GONE);
                    goChangeCarButton.setVisibility(View.GONE);
                    scanVinChangeCarButton.setVisibility(View.GONE);
                    mileageEditText.setVisibility(View.GONE);
                    engineNoEditText.setVisibility(View.GONE);
                    engineNoView.setVisibility(View.VISIBLE);
                    mileageView.setVisibility(View.VISIBLE);
                    tyreSpecView.setHint("");
                    headerTipBar.setNoticeBarText("车辆信息已确认，已无法修改。");
                }
                break;
        }
        // 调整按钮的enable
        if (null != requiredCarField && WelcomeCarInfoHelper.getInstance().isAllRequired(
                carBrand,
                requiredCarField.getRequiredField()
        )) {
            saveButton.setEnabled(true);
            saveButton.setButtonEnable(true);
        } else {
            saveButton.setEnabled(false);
            saveButton.setButtonEnable(false);
        }
        // The save click re-checks completeness. With a recognition record on an editable car the
        // server first checks the typed mileage, and a mismatch opens a dialog instead of saving.
        // Plate tracking fires right after the save starts, before any response.
        saveButton.setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bwasecif_save_car_info)) {
                //判断信息是否填写完整
                if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                    //判断是否有里程数
                    if (!ObjectUtil.checkNull(checkRecordId) && editable) {
                        //检测里程是否可以
                        WelcomeCarInfoHelper.getInstance().checkManualMileage(getActivity(), checkRecordId, carBrand.getTotalMileage(),
                                userId, carBrand.getCarId(), result -> {
                                    if (result) {
                                        saveCarInfoByType();
                                    } else {
                                        showMileageMismatchDialog();
                                    }
                                });
                    } else {
                        saveCarInfoByType();
                    }
                    trackSaveCarPlate();
                } else {
                    THToast.getInstance().showFailIconTHToast(getContext(), "必填信息不全，请完善");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // In flows 3 and 4 this marks the change as a replacement, then looks up the customer's
        // other cars.
        goChangeCarButton.setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bwicasecif_go_change_car)) {
                switch (actionType) {
                    case 3:
                        SensorBuryData.trackClickElement("change_car_click", "welcome/receptionLunBaoCarV2", "接车-预检车辆信息-去换车", "clickElement");
                        break;
                    case 4:
                        SensorBuryData.trackClickElement("change_car_click", "welcome/receptionNonLunBaoCarV2", "接车-确认车辆信息-去换车", "clickElement");
                        break;
                }
                if (actionType == 3
                        || actionType == 4) {
                    isReplacingCar = true;
                }
                queryCustomerCars();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Lists the customer's cars. More than one opens the garage picker; one, none or a null list
     * opens the new-car scan. A failure does nothing.
     */
    private void queryCustomerCars() {
        Map<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNotNull(userId)) {
            params.put("userId", userId);
        }
        THHttpPlatFormRequest.builder(getActivity(),
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_query_user_car_info_by_user_id))
                .params(params)
                .loading(true)
                .response(new THHttpPlatFormResponse<List<CarBrandModel>>() {

                    @Override
                    public void failed(int code, String message, String data) {

                    }

                    @Override
                    public void success(List<CarBrandModel> data) {
                        if (ObjectUtil.checkNotNull(data)) {
                            if (data.size() > 1) {
                                Intent intent = new Intent(getActivity(), ArriveCustomerGarageActivity.class);
                                intent.putExtra("userId", userId);
                                intent.putExtra("customerType", customerType);
                                intent.putExtra("car", carBrand);
                                intent.putExtra("mCarInfoList", (Serializable) data);
                                startActivityForResult(intent, customerGarageRequestCode);
                            } else {
                                startVinScanForNew();
                            }
                            openTransparent();
                        } else {
                            startVinScanForNew();
                        }
                    }
                }).build().get();
    }

    /**
     * Applies a car picked in the duplicate dialog. Completeness is judged on the picked car with
     * the current rules; flow 1 with a complete car switches to edit and tells statusListener.
     * Every flow then reloads the flags and rules and repaints.
     */
    private void handleChangedCar(CarBrandModel carBrand) {
        switch (actionType) {
            case 1:
                if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                    actionType = 2;
                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功");
                    if (ObjectUtil.checkNotNull(statusListener)) {
                        statusListener.changeStatus(2, carBrand);
                    }
                } else {
                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功", "请补全车辆信息");
                }
                this.carBrand = carBrand;
                //存新的车牌状态等信息
                loadNeedConfirmCar();
                loadRequiredCarField();
                refreshCarInfoViews();
                break;
            case 2:
                if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "已切换到重复车辆", "可继续编辑");
                    //操作成功
                } else {
                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功", "请补全车辆信息");
                }
                this.carBrand = carBrand;
                //存新的车牌状态等信息
                loadNeedConfirmCar();
                loadRequiredCarField();
                refreshCarInfoViews();
                break;
            case 3:
            case 4:
                // In flows 3 and 4 only a replacement notifies statusListener; a correction just
                // shows the toast.
                if (isReplacingCar) {
                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功");
                        //操作成功，改变状态和变化carBrand
                        if (ObjectUtil.checkNotNull(statusListener)) {
                            statusListener.changeStatus(2, carBrand);
                        }
                    } else {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功", "请补全车辆信息");
                    }
                } else {
                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功");
                    } else {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "换车成功", "请补全车辆信息");
                    }
                }
                this.carBrand = carBrand;
                //存新的车牌状态等信息
                loadNeedConfirmCar();
                loadRequiredCarField();
                refreshCarInfoViews();
                break;
        }
    }

    /**
     * Writes carBrand into the views; with no car it does nothing. While an editable,
     * non-enterprise car's plate awaits re-capture, the plate is cleared in the model as well as
     * on screen, so it cannot be saved until recognised or typed.
     */
    private void refreshCarInfoViews() {

        if (ObjectUtil.checkNotNull(carBrand)) {
            if (editable) {
                if (!enterprise && ObjectUtil.checkNotNull(confirmModel) && confirmModel.isNeedConfirmCarPlate() && !confirmModel.isCarPlateRemake()) {
                    if (ObjectUtil.checkNotNull(carPlateView)) {
                        carPlateView.setText("");
                    }
                    carBrand.setCarNumber("");
                    carBrand.setPlateNoRegion("");
                    carPlaceView.setVisibility(View.GONE);
                } else {
                    if (ObjectUtil.checkNotNull(carPlateView)) {
                        carPlateView.setText(carBrand.getCarNumber());
                    }
                    if (ObjectUtil.checkNotNull(carBrand.getPlateNoRegion())) {
                        carPlaceView.setVisibility(View.VISIBLE);
                        carPlaceView.setText(String.format("%s ", carBrand.getPlateNoRegion()));
                    } else {
                        carPlaceView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ObjectUtil.checkNotNull(carPlateView)) {
                    carPlateView.setText(carBrand.getCarNumber());
                }

                if (ObjectUtil.checkNotNull(carBrand.getPlateNoRegion())) {
                    carPlaceView.setVisibility(View.VISIBLE);
                    carPlaceView.setText(String.format("%s ", carBrand.getPlateNoRegion()));
                } else {
                    carPlaceView.setVisibility(View.GONE);
                }

            }
            vinView.setText(carBrand.getVinCode());

            // Builds the model line from brand, vehicle, displacement, year and sales name,
            // skipping nulls. For example brand A, vehicle null, year 2018 and sales name null
            // give "A 2018 ".
            StringBuilder sb = new StringBuilder();
            if (ObjectUtil.checkNotNull(carBrand.getBrand())) {
                sb.append(carBrand.getBrand());
                sb.append(" ");
            }
            if (ObjectUtil.checkNotNull(carBrand.getVehicle())) {
                sb.append(carBrand.getVehicle());
                sb.append(" ");
            }
            if (ObjectUtil.checkNotNull(carBrand.getPaiLiang())) {
                sb.append(carBrand.getPaiLiang());
                sb.append(" ");
            }
            if (ObjectUtil.checkNotNull(carBrand.getNian())) {
                sb.append(carBrand.getNian());
                sb.append(" ");
            }
            if (ObjectUtil.checkNotNull(carBrand.getSalesName())) {
                sb.append(carBrand.getSalesName());
            }
            carTypeView.setText(sb);

            // The warning appears when a vehicleId is set and the helper reports one of the last
            // three model fields empty; it needs the field rules to be loaded.
            if (null != requiredCarField && ObjectUtil.checkNotNull(carBrand.getVehicleId())
                    && WelcomeCarInfoHelper.getInstance().isLastThreeCarTypeHasEmpty(carBrand, requiredCarField.getRequiredField())) {
                //展示警告文字
                carInfoEmptyTipView.setVisibility(View.VISIBLE);
            } else {
                carInfoEmptyTipView.setVisibility(View.GONE);
            }
            // Mileage awaiting re-capture is cleared in the view and in the model, and the box is
            // clickable but not focusable. Otherwise a stored "0" is shown as empty.
            if (editable) {
                if (ObjectUtil.checkNotNull(confirmModel) && confirmModel.isNeedConfirmMileage() && !confirmModel.isMileageRemake()) {
                    mileageEditText.setText("");
                    mileageEditText.setEnabled(true);
                    mileageEditText.setFocusable(false);
                    mileageEditText.setFocusableInTouchMode(false);
                    mileageEditText.setClickable(true);
                    carBrand.setTotalMileage("");
                } else {
                    if ("0".equals(carBrand.getTotalMileage())) {
                        mileageEditText.setText("");
                    } else {
                        mileageEditText.setText(carBrand.getTotalMileage());
                    }
                }
            } else {
                if ("0".equals(carBrand.getTotalMileage())) {
                    mileageEditText.setText("");
                } else {
                    mileageEditText.setText(carBrand.getTotalMileage());
                }
            }

            // The text views mirror the inputs for the read-only layout that updateBottomUi shows
            // once the car is confirmed.
            engineNoEditText.setText(carBrand.getEngineNo());
            engineNoView.setText(carBrand.getEngineNo());
            mileageView.setText(carBrand.getTotalMileage());
            tyreSpecView.setText(carBrand.getTireSizeForSingle());

            updateBottomUi();
        }
    }

    /**
     * One-shot flag used by the first loadNeedConfirmCar response.
     */
    private boolean needMileageRecheck = true;
    /**
     * Default failure limits, replaced by remote config when it loads.
     */
    private int carPlateFailureMaxCount = 4;
    private int mileageFailureMaxCount = 4;
    private IBusinessWelcomeService welcomeService;


    /**
     * 车辆信息确认需求
     */
    private ArriveShopCarConfirmModel confirmModel;

    /**
     * Watchers copy typed mileage and engine number into carBrand and refresh the buttons, but
     * only while editable. Mileage "0" is stored as empty. They are attached only when the car is
     * editable at the time of the call.
     */
    private void setupWatchers() {
        mileageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editable) {
                    if (ObjectUtil.checkNull(carBrand)) {
                        carBrand = new CarBrandModel();
                    }
                    String mileage = s.toString().trim();
                    if (TextUtils.equals("0", mileage)) {
                        carBrand.setTotalMileage("");
                    } else {
                        carBrand.setTotalMileage(mileage);
                    }
                    updateBottomUi();
                }
            }
        };
        if (editable) {
            mileageEditText.addTextChangedListener(mileageWatcher);
            // A mileage tap starts recognition when the mileage needs confirming or is still
            // empty, in both cases only if it has not been re-made.
            mileageEditText.setOnClickListener(v -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(R.id.et_bwasecif_edit_mileage)) {
                    if (confirmModel.isNeedConfirmMileage() && !confirmModel.isMileageRemake()) {
                        startMileageRecognition();
                    } else {
                        if ((null != mileageEditText && ObjectUtil.checkNull(mileageEditText.getText().toString().trim())) && !confirmModel.isMileageRemake()) {
                            startMileageRecognition();
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        engineNoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editable) {
                    String engineNo = s.toString();
                    if (ObjectUtil.checkNotNull(carBrand)) {
                        carBrand.setEngineNo(engineNo);
                    }
                    updateBottomUi();
                }
            }
        };
        if (editable) {
            engineNoEditText.addTextChangedListener(engineNoWatcher);
        }
    }


    /**
     * Keeps the previous rules when the response is null, then repaints without re-applying field
     * visibility.
     */
    private void onRequiredCarFieldLoaded(ArriveRequiredCarFieldModel requiredCarField) {
        if (ObjectUtil.checkNotNull(requiredCarField)) {
            this.requiredCarField = requiredCarField;
        }
        refreshCarInfoViews();
    }

    /**
     * 根据字段必填或者显示等情况控制界面展示
     */
    private void applyFieldVisibility() {
        if (ObjectUtil.checkNotNull(requiredCarField)) {
            ArriveShowFieldModel showField = requiredCarField.getShowField();
            if (ObjectUtil.checkNotNull(showField)) {
                carPlateLayout.setVisibility(showField.isShowCarPlate() ? View.VISIBLE : View.GONE);
                vinLayout.setVisibility(showField.isShowVinCode() ? View.VISIBLE : View.GONE);
                carTypeLayout.setVisibility(showField.isShowCarInfo() ? View.VISIBLE : View.GONE);
                mileageLayout.setVisibility(showField.isShowMileage() ? View.VISIBLE : View.GONE);
                tyreSizeLayout.setVisibility(showField.isShowTireSizeForSingle() ? View.VISIBLE : View.GONE);
                engineNoLayout.setVisibility(showField.isShowEngineNo() ? View.VISIBLE : View.GONE);
            }
            ArriveRequiredFieldModel requiredField = requiredCarField.getRequiredField();
            if (ObjectUtil.checkNotNull(requiredField)) {
                carPlateTipView.setVisibility(requiredField.isCarPlateRequired() ? View.VISIBLE : View.GONE);
                vinTipView.setVisibility(requiredField.isVinCodeRequired() ? View.VISIBLE : View.GONE);
                carTypeTipView.setVisibility(requiredField.isVehicleRequired() ? View.VISIBLE : View.GONE);
                mileageTipView.setVisibility(requiredField.isMileageRequired() ? View.VISIBLE : View.GONE);
                tyreTipView.setVisibility(requiredField.isTireSizeForSingleRequired() ? View.VISIBLE : View.GONE);
                engineNoTipView.setVisibility(requiredField.isEngineNoRequired() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Runs only in flow 3 for a non-enterprise car that needs confirming, and only while the
     * stored flag is still true. The flag is cleared before the popover is built, so the guide
     * appears at most once per store.
     */
    private void showNoviceGuidance() {
        if (actionType == 3 && !enterprise && needConfirm) {
            try {
                if (MmkvStore.getInstance(getActivity()).getBoolean("Display_Novice_Guidance", true)) {
                    MmkvStore.getInstance(getActivity()).saveBoolean("Display_Novice_Guidance", false);
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popover_tips_show_carplate_photo, null);

                    carPlateTipPopover = PopoverWindow.builder(getActivity())
                            .padding(DensityUtils2.dp2px(12f))
                            .backgroundColor(ColorPalette.getInstance().getBlue100())
                            .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                            .arrowMarginRight(24)
                            .customView(contentView).build();
                    THButton nextButton = contentView.findViewById(R.id.btn_ptscp_next);
                    // Next closes the plate guide and opens the mileage guide; the host is told
                    // after each change.
                    nextButton.setOnClickListener(v -> {
                        carPlateTipPopover.dismiss();
                        showMileagePhotoTip();
                        notifyResultCallback();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    carPlateTipPopover.setFocusable(false);
                    carPlateTipPopover.show(carNumberPhotoButton, -DensityUtils2.dp2px(16f), -DensityUtils2.dp2px(12f));
                    notifyResultCallback();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }


    /**
     * Second guide step, anchored to the mileage photo button; finishing it tells the host that no
     * guide is showing.
     */
    private void showMileagePhotoTip() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popover_tips_show_carplate_photo_next, null);
        mileageTipPopover = PopoverWindow.builder(getActivity())
                .padding(DensityUtils2.dp2px(12f))
                .backgroundColor(ColorPalette.getInstance().getBlue100())
                .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                .arrowMarginRight(24)
                .customView(contentView).build();
        THButton finishButton = contentView.findViewById(R.id.btn_ptscpv_finish);
        finishButton.setOnClickListener(v -> {
            mileageTipPopover.dismiss();
            notifyResultCallback();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mileageTipPopover.setFocusable(false);

        mileageTipPopover.show(mileagePhotoButton, -DensityUtils2.dp2px(16f), -DensityUtils2.dp2px(12f));
        notifyResultCallback();
    }

    /**
     * Lets the user choose among duplicate cars. It can be cancelled only in flow 1, or in flows 3
     * and 4 when replacing, and only for model duplicates; VIN duplicates and flow 2 force a
     * choice.
     */
    private void showDuplicateCarDialog(CarBrandModel carBrand, List<ArriveShopDuplicateCarModel.DuplicateCar> duplicateCarList, boolean isVinCodeDup) {
        RepeatCarInfoDialog repeatCarInfoDialog = RepeatCarInfoDialog.newInstance();
        boolean isCanCancel = false;
        switch (actionType) {
            case 1:
                if (!isVinCodeDup) {
                    isCanCancel = true;
                }
                break;
            case 3:
            case 4:
                if (isReplacingCar) {
                    if (!isVinCodeDup) {
                        isCanCancel = true;
                    }
                }
                break;
        }
        repeatCarInfoDialog.setData(carBrand, duplicateCarList, isCanCancel, "");
        repeatCarInfoDialog.setDispatchAddCarListener(new DuplicateCarChoiceCallback() {
            @Override
            public void addNewCarInfoCallBack() {
                // Adding as new merges the candidate car into the current one through the helper
                // and repaints.
                ArriveShopEditCarInfoFragment.this.carBrand = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(ArriveShopEditCarInfoFragment.this.carBrand, carBrand);
                refreshCarInfoViews();

            }

            @Override
            public void coverCarInfoCallBack(ArriveShopDuplicateCarModel.DuplicateCar duplicateCar) {
                CarBrandModel carBrandModel;
                // Picking a VIN duplicate adopts that record as it is; a model duplicate is merged
                // into the candidate car. Either result goes to handleChangedCar.
                if (isVinCodeDup) {
                    carBrandModel = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(duplicateCar);
                } else {
                    carBrandModel = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(carBrand, duplicateCar);
                }
                handleChangedCar(carBrandModel);
            }

            @Override
            public void cancelDialogCallBack() {
                //啥也不干
            }
        });

        // The dialog shows only while a fragment manager is available.
        if (ObjectUtil.checkNotNull(getFragmentManager())) {
            repeatCarInfoDialog.show(getFragmentManager(), "ArriveShopEditCarInfoFragment");
        }

    }

    /**
     * Checks a candidate car against the customer's cars, but only when the helper finds both VIN
     * and vehicle id present; otherwise the candidate is merged into the current car.
     */
    private void checkDuplicateCar(CarBrandModel carBrandModels) {
        if (WelcomeCarInfoHelper.getInstance().isVINAndVehicleIdRequired(carBrandModels)) {
            WelcomeCarInfoHelper.getInstance().doCheckDuplicateCar(getActivity(), carBrandModels, userId, new DuplicateCarInfoCallback() {
                @Override
                public void onDuplicateCarInfoCallBack(ArriveShopDuplicateCarModel duplicateCarModel) {
                    if (duplicateCarModel != null && duplicateCarModel.isDuplicate()) {
                        List<ArriveShopDuplicateCarModel.DuplicateCar> duplicateVinCodeList = new ArrayList<>();
                        List<ArriveShopDuplicateCarModel.DuplicateCar> duplicateVehicleIdList = new ArrayList<>();
                        // Each duplicate is classed by VIN first and vehicle id second. For
                        // example, one VIN match and two model matches take the single-VIN branch,
                        // and the model matches are ignored.
                        for (ArriveShopDuplicateCarModel.DuplicateCar car : duplicateCarModel.getDuplicateCarList()) {
                            if (TextUtils.equals(carBrandModels.getVinCode(), car.getCarFrameNumber())) {
                                duplicateVinCodeList.add(car);
                            } else if (TextUtils.equals(carBrandModels.getVehicleId(), car.getVehicleId())) {
                                duplicateVehicleIdList.add(car);
                            }
                        }

                        if (duplicateVinCodeList.size() == 1) {
                            // 若此VIN码对应一辆已添加车辆,则激活操作该车辆。
                            ArriveShopDuplicateCarModel.DuplicateCar car = duplicateVinCodeList.get(0);
                            // A single VIN match becomes the working car immediately, without a
                            // dialog; the toast and status change then depend on the flow and on
                            // completeness.
                            carBrand = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(car);
                            switch (actionType) {
                                case 1:
                                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                                        actionType = 2;
                                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车");
                                        if (ObjectUtil.checkNotNull(statusListener)) {
                                            statusListener.changeStatus(2, ArriveShopEditCarInfoFragment.this.carBrand);
                                        }
                                    } else {
                                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                                    }
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                    break;
                                case 3:
                                case 4:
                                    if (isReplacingCar) {
                                        if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车");
                                            //传递出去,更新展示UI
                                            if (ObjectUtil.checkNotNull(statusListener)) {
                                                statusListener.changeStatus(2, carBrand);
                                            }
                                        } else {
                                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                                        }
                                    } else {
                                        if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                                            THToast.getInstance().showFailIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车");
                                        } else {
                                            THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                                        }
                                    }
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                    break;
                                case 2:
                                    if (WelcomeCarInfoHelper.getInstance().isAllRequired(carBrand, requiredCarField.getRequiredField())) {
                                        THToast.getInstance().showFailIconTHToast(getActivity(), "识别车辆与客户已有车辆重复", "已为您切换到重复车辆，可继续编辑");
                                    } else {
                                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "客户车型库已有该车辆", "已为您成功换车，请补全车辆信息");
                                    }
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                    break;
                            }
                        } else if (duplicateVinCodeList.size() > 1) {
                            // 若此VIN码对应多辆已添加车辆,显示请选择要换车的车辆
                            showDuplicateCarDialog(carBrandModels, duplicateVinCodeList, true);
                        } else if (duplicateVehicleIdList.size() >= 1) {
                            // 若车型与1辆或多辆车辆重复,显示请选择要换车的车辆
                            showDuplicateCarDialog(carBrandModels, duplicateVehicleIdList, false);
                        }

                    } else {
                        // With no duplicates, flow 1 adopts the candidate. Flows 2 to 4 compare it
                        // with the current car: if both VIN and vehicle id differ, flow 2 switches
                        // to add mode and flows 3 and 4 open the new-car screen; otherwise the
                        // candidate is merged in.
                        switch (actionType) {
                            default:
                                break;
                            case 1:
                                carBrand = carBrandModels;
                                loadRequiredCarField();
                                loadNeedConfirmCar();
                                refreshCarInfoViews();
                                break;
                            case 2:
                                if (!TextUtils.equals(carBrand.getVinCode(), carBrandModels.getVinCode())
                                        && !TextUtils.equals(carBrand.getVehicleId(), carBrandModels.getVehicleId())) {
                                    THToast.getInstance().showFailIconTHToast(getActivity(), "该VIN码不属于原车辆，请新增车辆");
                                    actionType = 1;
                                    carBrand = carBrandModels;
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                    if (ObjectUtil.checkNotNull(statusListener)) {
                                        statusListener.changeStatus(actionType, carBrand);
                                    }
                                } else {
                                    carBrand = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(carBrand, carBrandModels);
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                }
                                break;
                            case 3:
                            case 4:
                                if (!TextUtils.equals(carBrand.getVinCode(), carBrandModels.getVinCode())
                                        && !TextUtils.equals(carBrand.getVehicleId(), carBrandModels.getVehicleId())) {
                                    THToast.getInstance().showFailIconTHToast(getActivity(), "该VIN码不属于原车辆，请新增车辆");
                                    openEditCarInfo(carBrandModels);
                                } else {
                                    carBrand = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(carBrand, carBrandModels);
                                    loadNeedConfirmCar();
                                    loadRequiredCarField();
                                    refreshCarInfoViews();
                                }
                                break;
                        }
                    }
                }
            });

        } else {
            // A candidate missing its VIN or vehicle id is merged without any duplicate check.
            carBrand = WelcomeCarInfoHelper.getInstance().carInfoToCarBrandModel(carBrand, carBrandModels);
            refreshCarInfoViews();
        }
    }

    /**
     * saveCarInfoByType
     */
    private void saveCarInfoByType() {
        switch (actionType) {
            case 1:
                loadCustomerDetail();
                break;
            case 2:
                saveSupplementCar();
                break;
            case 3:
            case 4:
                if (!editable) {
                    goNextStep();
                } else {
                    showConfirmCarDialog();
                }
                break;
        }
    }

    /**
     * Posts a new car with the current fields and the recognition flags. On success it records the
     * recognition photo against the returned carId and gives the carId to carInfoListener.
     */
    private void submitNewCar() {
        if (null != carBrand) {
            Logger2.i(String.format("ArriveShopEditCarInfoFragment addCar mCarBrandInfo: %s", JSON.toJSONString(carBrand)));
            JSONObject params = new JSONObject();
            params.put("brand", carBrand.getBrand());
            params.put("carFrameNumber", carBrand.getVinCode());
            params.put("carNumber", carBrand.getCarNumber());
            params.put("engineNo", carBrand.getEngineNo());
            params.put("nian", carBrand.getNian());
            params.put("paiLiang", carBrand.getPaiLiang());
            params.put("salesName", carBrand.getSalesName());
            params.put("sendMiniMessage", true);
            params.put("plateNoRegion", carBrand.getPlateNoRegion());
            params.put("tid", carBrand.getTID());
            params.put("tireSizeForSingle", carBrand.getTireSizeForSingle());
            params.put("totalMileage", carBrand.getTotalMileage());
            params.put("userId", userId);
            params.put("recId", recId);
            params.put("vehicle", carBrand.getVehicle());
            params.put("vehicleId", carBrand.getVehicleId());
            params.put("confirmMileage", confirmMileage);
            params.put("confirmCarPlate", confirmCarPlate);
            if (ObjectUtil.checkNotNull(dashboardImageUrl)) {
                params.put("dashboardImageUrl", dashboardImageUrl);
            }
            String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_add_car);
            THHttpPlatFormRequest.builder(getActivity(), url)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            THToast.getInstance().showTHToast(getActivity(), message);
                        }

                        @Override
                        public void success(String carId) {
                            switch (actionType) {
                                case 1:
                                case 2:
                                    THToast.getInstance().showSuccessIconTHToast(getActivity().getApplicationContext(), "新增成功");
                                    break;
                                case 3:
                                case 4:
                                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "新增车辆成功", "新增辆信息已发送客户");
                                    break;
                            }
                            if (ObjectUtil.checkNotNull(carId)) {
                                WelcomeCarInfoHelper.getInstance().saveCarIdAndMileageRecognitionPhoto(carId, confirmMileage, dashboardImageUrl);
                            }
                            if (null != carInfoListener) {
                                carInfoListener.onCarInfoDataCallBack(carBrand, carId);
                            }
                        }
                    }).build().postBody(params);
        }
    }

    /**
     * Posts the reception confirmation, falling back to the snapshot's VIN and mileage when the
     * working copy has none. On a true result editing is locked, and then the next step depends on
     * addCarInfoType; receptionType has no branch.
     */
    private void confirmReceiveCar() {
        if (ObjectUtil.checkNull(carBrand)) {
            return;
        }
        Logger2.i(String.format("ArriveShopEditCarInfoFragment doSupplementCar mCarBrandInfo: %s",
                JSON.toJSONString(carBrand)));
        JSONObject parameters = new JSONObject();
        parameters.put("brand", carBrand.getBrand());
        if (!TextUtils.isEmpty(pageType)) {
            parameters.put("pageType", pageType);
        }
        if (ObjectUtil.checkNotNull(carBrand.getVinCode())) {
            parameters.put("carFrameNumber", carBrand.getVinCode());
        } else if (ObjectUtil.checkNotNull(originalCarBrand) &&
                ObjectUtil.checkNotNull(originalCarBrand.getVinCode())) {
            parameters.put("carFrameNumber", originalCarBrand.getVinCode());
        }
        parameters.put("carId", carBrand.getCarId());
        parameters.put("carNumber", carBrand.getCarNumber());
        parameters.put("engineNo", carBrand.getEngineNo());
        parameters.put("nian", carBrand.getNian());
        parameters.put("paiLiang", carBrand.getPaiLiang());
        parameters.put("salesName", carBrand.getSalesName());
        parameters.put("sendMiniMessage", true);
        parameters.put("plateNoRegion", carBrand.getPlateNoRegion());
        parameters.put("tid", carBrand.getTID());
        parameters.put("tireSizeForSingle", carBrand.getTireSizeForSingle());
        if (ObjectUtil.checkNotNull(carBrand.getTotalMileage())) {
            parameters.put("totalMileage", carBrand.getTotalMileage());
        } else if (ObjectUtil.checkNotNull(originalCarBrand) &&
                ObjectUtil.checkNotNull(originalCarBrand.getTotalMileage())) {
            parameters.put("totalMileage", originalCarBrand.getTotalMileage());
        }
        parameters.put("confirmMileage", confirmMileage);
        parameters.put("confirmCarPlate", confirmCarPlate);
        if (ObjectUtil.checkNotNull(dashboardImageUrl)) {
            parameters.put("dashboardImageUrl", dashboardImageUrl);
        }
        parameters.put("userId", userId);
        parameters.put("vehicle", carBrand.getVehicle());
        parameters.put("vehicleId", carBrand.getVehicleId());
        parameters.put("recId", recId);

        THHttpPlatFormRequest.builder(getActivity(),
                AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.welcome_confirm_receive_car))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String rawString) {
                        THToast.getInstance().showTHToast(getActivity(), msg);
                    }

                    @Override
                    public void success(Boolean data) {
                        if (ObjectUtil.checkNotNull(data) && data) {
                            editable = false;//变为不可编辑
                            refreshCarInfoViews();
                            switch (addCarInfoType) {
                                case addType:
                                    goNextStep();
                                    break;
                                case duplicateType:
                                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "新增车辆成功", "新增车辆信息已发送客户");
                                    if (carInfoListener != null) {
                                        carInfoListener.onCarInfoDataCallBack(carBrand, "");
                                    }
                                    break;
                                case preCheckType:
                                    THToast.getInstance().showSuccessIconTHToast(getActivity(), "新增成功，请继续施工");
                                    if (carInfoListener != null) {
                                        carInfoListener.onCarInfoDataCallBack(carBrand, "");
                                    }
                                    break;
                            }
                            // Mileage tracking happens only after a successful confirmation, not
                            // on failure.
                            trackSaveMileage();
                        }
                    }
                }).build().postBody(parameters);
    }

    /**
     * doSupplementCar
     * 修改车辆
     */
    private void saveSupplementCar() {
        // Posts the edited car under its carId with the same fallbacks as confirmation. The plate
        // region is sent only when the login service exists and does not report the HKG variant.
        if (ObjectUtil.checkNull(carBrand)) {
            return;
        }
        Logger2.i(String.format("ArriveShopEditCarInfoFragment doSupplementCar mCarBrandInfo: %s",
                JSON.toJSONString(carBrand)));
        JSONObject parameters = new JSONObject();
        parameters.put("brand", carBrand.getBrand());
        if (!TextUtils.isEmpty(pageType)) {
            parameters.put("pageType", pageType);
        }
        if (!TextUtils.isEmpty(recId)) {
            parameters.put("recId", recId);
        }
        if (ObjectUtil.checkNotNull(carBrand.getVinCode())) {
            parameters.put("carFrameNumber", carBrand.getVinCode());
        } else if (ObjectUtil.checkNotNull(originalCarBrand) &&
                ObjectUtil.checkNotNull(originalCarBrand.getVinCode())) {
            parameters.put("carFrameNumber", originalCarBrand.getVinCode());
        }
        parameters.put("carId", carBrand.getCarId());
        parameters.put("carNumber", carBrand.getCarNumber());
        parameters.put("engineNo", carBrand.getEngineNo());
        parameters.put("nian", carBrand.getNian());
        parameters.put("paiLiang", carBrand.getPaiLiang());
        parameters.put("salesName", carBrand.getSalesName());
        parameters.put("sendMiniMessage", true);
        //港激活版本不需要区域号码
        ILoginDispatch registerService = THServiceManager.get(ILoginDispatch.class);
        if (registerService != null && !registerService.isHKG()) {
            parameters.put("plateNoRegion", carBrand.getPlateNoRegion());
        }
        parameters.put("tid", carBrand.getTID());
        parameters.put("tireSizeForSingle", carBrand.getTireSizeForSingle());
        if (ObjectUtil.checkNotNull(carBrand.getTotalMileage())) {
            parameters.put("totalMileage", carBrand.getTotalMileage());
        } else if (ObjectUtil.checkNotNull(originalCarBrand) &&
                ObjectUtil.checkNotNull(originalCarBrand.getTotalMileage())) {
            parameters.put("totalMileage", originalCarBrand.getTotalMileage());
        }
        parameters.put("confirmMileage", confirmMileage);
        parameters.put("confirmCarPlate", confirmCarPlate);
        if (ObjectUtil.checkNotNull(dashboardImageUrl)) {
            parameters.put("dashboardImageUrl", dashboardImageUrl);
        }
        parameters.put("userId", userId);
        parameters.put("vehicle", carBrand.getVehicle());
        parameters.put("vehicleId", carBrand.getVehicleId());
        THHttpPlatFormRequest.builder(getActivity(),
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_supplement_user_car))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String data) {
                        THToast.getInstance().showTHToast(getActivity(), message);
                    }

                    @Override
                    public void success(String carId) {
                        THToast.getInstance().showSuccessIconTHToast(getActivity(), "保存成功");
                        if (null != carInfoListener) {
                            carInfoListener.onCarInfoDataCallBack(carBrand, "");
                        }
                    }
                }).build().postBody(parameters);
    }

    /**
     * After a successful confirmation with a recognised mileage, code 2 means the saved mileage
     * equals the reading and code 3 means it was changed.
     */
    private void trackSaveMileage() {
        if (null != recognizedMileage && null != checkRecordId) {
            if (null != carBrand && recognizedMileage.equals(carBrand.getTotalMileage())) {
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 2);
            } else {
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 3);
            }
        }
    }

    /**
     * After saving through the mismatch dialog, code 6 means the reading was kept and code 5 means
     * it was changed.
     */
    private void trackSaveMileageEdited() {
        if (null != recognizedMileage && null != checkRecordId) {
            if (null != carBrand && recognizedMileage.equals(carBrand.getTotalMileage())) {
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 6);
            } else {
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 5);
            }
        }
    }

    /**
     * With a recognised plate, compares it to the car's plate and tracks either a plain save or an
     * edited save.
     */
    private void trackSaveCarPlate() {
        if (ObjectUtil.checkNotNull(recognizedCarPlate)) {
            if (null != carBrand && recognizedCarPlate.equals(carBrand.getCarPlate())) {
                WelcomeCarInfoHelper.getInstance().trackOnTapSaveCarPlate(actionType, addCarInfoType);
            } else {
                WelcomeCarInfoHelper.getInstance().trackOnTapDoubleEditSaveCarPlate(actionType, addCarInfoType);
            }
        }
    }

    /**
     * notifyResultCallback
     * <p>
     * 通知是否有引导弹框正在展示
     */
    private void notifyResultCallback() {
        // True while either guide popover is showing, false otherwise; nothing is sent without a
        // callback.
        if (null != resultCallback) {
            if ((null != carPlateTipPopover && carPlateTipPopover.isShowing()) ||
                    null != mileageTipPopover && mileageTipPopover.isShowing()) {
                resultCallback.callback(true);
            } else {
                resultCallback.callback(false);
            }
        }
    }

    /**
     * Setup for pre-check; resultCallback learns when the guides are visible.
     */
    public void setData(String recId, int actionType, String channel, IDispatchOneResultCallback<Boolean> resultCallback) {
        this.recId = recId;
        this.actionType = actionType;
        this.channel = channel;
        this.resultCallback = resultCallback;
    }

    /**
     * Result of the field-rule request made at view creation: stores the rules, applies field
     * visibility, then repaints.
     */
    private void onRequiredCarFieldReloaded(ArriveRequiredCarFieldModel requiredCarField) {
        if (ObjectUtil.checkNotNull(requiredCarField)) {
            this.requiredCarField = requiredCarField;
        }
        applyFieldVisibility();
        refreshCarInfoViews();
    }

    /**
     * Asks before confirming, since a confirmed car can no longer be edited; only the confirm
     * button sends the request.
     */
    private void showConfirmCarDialog() {
        List<THDialogButtonModel> btnModels = new ArrayList<>();
        btnModels.add(new THDialogButtonModel("暂不确认", (dialog, thDialogButtonModel) -> {
            dialog.dismiss();
        }));
        btnModels.add(new THDialogButtonModel("确认", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel button) {
                dialog.dismiss();
                confirmReceiveCar();
            }
        }));
        new THDialogBuilder()
                .setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setTitleText("确认车辆信息吗？")
                .setIconColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setTitleColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setContentText("确认后，到店记录中无法再修改车辆信息。")
                .setButtonList(btnModels).show(getActivity());
    }

    /**
     * showAddCarDialog
     */
    private void showAddCarDialog() {
        List<THDialogButtonModel> btnModels = new ArrayList<>();

        btnModels.add(new THDialogButtonModel("暂不新增", (dialog, thDialogButtonModel) -> {
            dialog.dismiss();
        }));

        String buttonText = "";
        String content = "新增成功后，到店记录中无法再修改车辆信息，新增信息将通过客户手机%s关注的蓝驰公众号或短信提醒客户。";
        switch (addCarInfoType) {
            case addType:
                buttonText = "新增";
                content = "新增车辆信息，将通过客户手机%s关注的蓝驰公众号或短信提醒客户。";
                break;
            case duplicateType:
                buttonText = "新增并继续预检";
                break;
            case preCheckType:
                buttonText = "新增并继续施工";
                break;
            default:
                buttonText = "";
                content = "";
        }
        btnModels.add(new THDialogButtonModel(buttonText, new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel button) {
                dialog.dismiss();
                switch (addCarInfoType) {
                    case addType:
                        SensorBuryData.trackClickElement("add_car_confirmation_click", "welcome/addCarV2", "新增车辆-二次确认新增", "clickElement");
                        submitNewCar();
                        break;
                    case preCheckType:
                    case duplicateType:
                        confirmReceiveCar();
                        break;
                }
            }
        }));
        // Prefers the server's masked number and masks the raw number otherwise; with no customer
        // record the phone is empty.
        String phone = "";
        if (ObjectUtil.checkNotNull(customerDetail)) {
            CustomerModel customerModel = customerDetail.getUserModel();
            if (ObjectUtil.checkNotNull(customerModel)) {
                if (ObjectUtil.checkNotNull(customerModel.getUserMaskTel())) {
                    phone = customerModel.getUserMaskTel();
                } else {
                    phone = maskPhone(customerModel.getUserTel());
                }
            }
        }
        new THDialogBuilder()
                .setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setTitleText("确认新增？")
                .setIconColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setTitleColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setContentLongText(String.format(content, phone))
                .setButtonList(btnModels).show(getActivity());
    }

    /**
     * showMileageMismatchDialog
     */
    private void showMileageMismatchDialog() {
        List<THDialogButtonModel> btnModels = new ArrayList<>();
        String action = "";

        switch (actionType) {
            case 1:
            case 2:
                action = "继续保存";
                break;
            case 3:
            case 4:
                action = "继续确认";
                break;
        }
        btnModels.add(new THDialogButtonModel(action, (dialog, thDialogButtonModel) -> {
            onConfirmDialogOk(dialog, thDialogButtonModel);
        }));


        btnModels.add(new THDialogButtonModel("返回修改", (dialog, thDialogButtonModel) -> onCancelDialogClick(dialog, thDialogButtonModel)));
        THDialogBuilder builder = new THDialogBuilder()
                .setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setTitleText("行驶里程不准确，请修改");
        builder.setIconColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500));
        builder.setTitleColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setContentText("系统判断当前行驶里程数不准确")
                .setButtonList(btnModels).show(getActivity());

        WelcomeCarInfoHelper.getInstance().trackOnTapSaveMileage(actionType, addCarInfoType, 4);
    }

    /**
     * onConfirmDialogOk
     */
    private void onConfirmDialogOk(THDialogContract dialog, THDialogButtonModel thDialogButtonModel) {
        dialog.dismiss();
        saveCarInfoByType();
        trackSaveMileageEdited();
    }

    private static void onCancelDialogClick(THDialogContract dialog, THDialogButtonModel thDialogButtonModel) {
        dialog.dismiss();
    }

    /**
     * Numbers that FormatUtils treats as local to those regions get a plus sign and display
     * formatting; others go through hidePhone.
     */
    private String maskPhone(String phone) {
        if (FormatUtils.isHKOrMCPhone(phone)) {
            return "+" + FormatUtils.formatPhoneNoShow(phone);
        } else {
            return UiHelper.hidePhone(phone);
        }
    }
}
