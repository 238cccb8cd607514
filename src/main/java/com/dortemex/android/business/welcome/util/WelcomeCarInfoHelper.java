/*
 * Provides car-information helpers for the welcome and arrival screens. It checks whether a
 * CarBrandModel is complete, either against a fixed set of fields or against a server-supplied
 * required-field config. It merges non-empty fields from one car model, or from a duplicate-check
 * result, into another. It makes network calls for duplicate checking, for the required-field
 * config and for manual mileage validation, each answering through a callback, and it sends
 * analytics events for the plate and mileage photo steps. The shared instance from getInstance
 * holds the only mutable state: a per-car map of mileage recognition results that callers fill,
 * read back by car id and clear. The config from getRequiredCarField carries an
 * ArriveRequiredFieldModel, the type taken by the two-argument isAllRequired and by
 * isLastThreeCarTypeHasEmpty.
 */
package com.dortemex.android.business.welcome.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredCarFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShowFieldModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import dealer.callback.DuplicateCarInfoCallback;
import logging.Logger2;

import java.util.HashMap;

/**
 * 车辆信息工具类
 */
public class WelcomeCarInfoHelper {


    /**
     * Maps a car id to a JSON object holding isMileagePhotoRecognition and mileageImageUrl. It is
     * created lazily on the first save and set back to null by cleanMileageRecognitionInfo, so
     * every reader must treat null as "nothing recorded". Because it sits on the shared instance,
     * entries stay across screens until they are cleaned.
     */
    private HashMap<String, JSONObject> mileageRecognitionInfo;

    /**
     * The constructor is public, so code can also build separate instances beside the shared one.
     * Each such instance keeps its own mileage map, and that map is not visible through
     * getInstance.
     */
    public WelcomeCarInfoHelper() {
    }

    /**
     * Returns the holder's single instance. The holder class is initialised by the JVM only on
     * first use, so the instance is created on the first call and only once.
     */
    public static WelcomeCarInfoHelper getInstance() {
        return WelcomeCarInfoHelper.SingleTonHolder.instance();
    }

    /**
     * The holder class is not loaded until instance() is first called, which defers building
     * INSTANCE until getInstance runs.
     */
    private static class SingleTonHolder {
        private static final WelcomeCarInfoHelper INSTANCE = new WelcomeCarInfoHelper();

        static WelcomeCarInfoHelper instance() {
            return INSTANCE;
        }
    }

    /**
     * 检查车辆信息（含车牌和里程）是否都已录入
     *
     * @param carModel 车辆信息
     */
    public boolean isAllRequired(CarBrandModel carModel) {
        // A null model counts as incomplete rather than throwing.
        if (ObjectUtil.checkNull(carModel)) {
            return false;
        }

        // All seven getters must pass the negated checkNull, and the mileage must also differ from
        // the literal "0". For example, a model with every field set but mileage "0" returns
        // false. Tire size and engine number are not checked here.
        return !ObjectUtil.checkNull(carModel.getCarNumber())
                && !ObjectUtil.checkNull(carModel.getVinCode()) && !ObjectUtil.checkNull(carModel.getVehicleId())
                && !ObjectUtil.checkNull(carModel.getPaiLiang()) && !ObjectUtil.checkNull(carModel.getNian())
                && !ObjectUtil.checkNull(carModel.getTID()) && !ObjectUtil.checkNull(carModel.getTotalMileage())
                && !TextUtils.equals("0", carModel.getTotalMileage());
    }

    /**
     * 按必填项配置检查车辆信息是否都已录入，没有配置时按全部必填检查
     */
    public boolean isAllRequired(CarBrandModel carModel, ArriveRequiredFieldModel arriveRequiredModel) {
        if (ObjectUtil.checkNull(carModel)) {
            return false;
        }
        // With no config, the check falls back to the seven-field form, which demands plate and
        // mileage and ignores tire size and engine number.
        if (ObjectUtil.checkNull(arriveRequiredModel)) {
            return isAllRequired(carModel);
        }

        // Each clause reads "field present, or field not required", so a field fails the check
        // only when the config marks it required and it is missing. Mileage has two clauses: when
        // mileage is required it must be present and must not be "0". For example, mileage "0"
        // with isMileageRequired true gives false, while mileage null with isMileageRequired false
        // still passes.
        boolean isAll = (ObjectUtil.checkNotNull(carModel.getCarNumber()) || !arriveRequiredModel.isCarPlateRequired())
                && (ObjectUtil.checkNotNull(carModel.getVinCode()) || !arriveRequiredModel.isVinCodeRequired())
                && (ObjectUtil.checkNotNull(carModel.getVehicleId()) || !arriveRequiredModel.isVehicleRequired())
                && (ObjectUtil.checkNotNull(carModel.getPaiLiang()) || !arriveRequiredModel.isPaiLiangRequired())
                && (ObjectUtil.checkNotNull(carModel.getNian()) || !arriveRequiredModel.isNianRequired())
                && (ObjectUtil.checkNotNull(carModel.getTID()) || !arriveRequiredModel.isSalesNameRequired())
                && (ObjectUtil.checkNotNull(carModel.getTotalMileage()) || !arriveRequiredModel.isMileageRequired())
                && (!TextUtils.equals("0", carModel.getTotalMileage()) || !arriveRequiredModel.isMileageRequired())
                && (ObjectUtil.checkNotNull(carModel.getTireSizeForSingle()) || !arriveRequiredModel.isTireSizeForSingleRequired())
                && (ObjectUtil.checkNotNull(carModel.getEngineNo()) || !arriveRequiredModel.isEngineNoRequired());
        return isAll;
    }

    /**
     * 检查除车牌外的车辆信息是否都已录入
     *
     * @param carModel 车辆信息
     */
    public boolean isAllCarInfoRequired(CarBrandModel carModel) {
        // A null model counts as incomplete.
        if (ObjectUtil.checkNull(carModel)) {
            return false;
        }

        // Same as the seven-field check without plate and mileage: VIN, vehicle id, paiLiang, nian
        // and TID must all be present.
        return !ObjectUtil.checkNull(carModel.getVinCode())
                && !ObjectUtil.checkNull(carModel.getVehicleId())
                && !ObjectUtil.checkNull(carModel.getPaiLiang())
                && !ObjectUtil.checkNull(carModel.getNian())
                && !ObjectUtil.checkNull(carModel.getTID());

    }

    /**
     * 车型、排量、年款和TID是否都已录入
     *
     * @param carModel 车辆信息
     */
    public boolean isAllCarFiveInfoRequired(CarBrandModel carModel) {
        // A null model counts as incomplete.
        if (ObjectUtil.checkNull(carModel)) {
            return false;
        }

        // Only four fields are checked: vehicle id, paiLiang, nian and TID. The VIN is not part of
        // this check.
        return !ObjectUtil.checkNull(carModel.getVehicleId())
                && !ObjectUtil.checkNull(carModel.getPaiLiang())
                && !ObjectUtil.checkNull(carModel.getNian())
                && !ObjectUtil.checkNull(carModel.getTID());

    }

    /**
     * 车架号和车型都已录入
     *
     * @param carModel 车辆信息
     */
    public boolean isVINAndVehicleIdRequired(CarBrandModel carModel) {
        // A null model counts as incomplete.
        if (ObjectUtil.checkNull(carModel)) {
            return false;
        }

        return !ObjectUtil.checkNull(carModel.getVinCode())
                && !ObjectUtil.checkNull(carModel.getVehicleId());

    }

    /**
     * 必填的年款、排量和TID存在未填写
     *
     * @param carModel                 车辆信息
     * @param arriveRequiredFieldModel 必填项配置
     */
    public boolean isLastThreeCarTypeHasEmpty(CarBrandModel carModel, ArriveRequiredFieldModel arriveRequiredFieldModel) {
        // Returns false whenever either argument is null, so a missing config never reports empty
        // fields.
        if (ObjectUtil.checkNotNull(arriveRequiredFieldModel) && ObjectUtil.checkNotNull(carModel)) {
            // Returns true as soon as any one of nian, paiLiang or TID is both required and
            // missing. For example, nian required and null gives true even when the other two are
            // filled or not required.
            return (arriveRequiredFieldModel.isNianRequired() && ObjectUtil.checkNull(carModel.getNian()))
                    || (arriveRequiredFieldModel.isPaiLiangRequired() && ObjectUtil.checkNull(carModel.getPaiLiang()))
                    || (arriveRequiredFieldModel.isSalesNameRequired() && ObjectUtil.checkNull(carModel.getTID()));
        }
        return false;
    }

    /**
     * @param newCarModel 传入的carModel，只有变更信息
     * @return 合并变更信息后的车辆信息
     */
    public CarBrandModel onlyPartChangeCarInfoModel(CarBrandModel carModel, CarBrandModel newCarModel) {
        // When either side is null, a new empty model is returned instead of carModel. The caller
        // then gets a fresh object, not the one it passed in.
        if (carModel == null || newCarModel == null) {
            return new CarBrandModel();
        }
        // The VIN is taken only when the current one is missing, so an existing VIN is never
        // overwritten. The fields below overwrite carModel whenever the new value is present.
        if (ObjectUtil.checkNull(carModel.getVinCode()) && ObjectUtil.checkNotNull(newCarModel.getVinCode())) {
            carModel.setVinCode(newCarModel.getVinCode());
        }
        if (ObjectUtil.checkNotNull(newCarModel.getPaiLiang())) {
            carModel.setPaiLiang(newCarModel.getPaiLiang());
        }
        if (ObjectUtil.checkNotNull(newCarModel.getNian())) {
            carModel.setNian(newCarModel.getNian());
        }
        if (ObjectUtil.checkNotNull(newCarModel.getTID())) {
            carModel.setTID(newCarModel.getTID());
        }
        if (ObjectUtil.checkNotNull(newCarModel.getSalesName())) {
            carModel.setSalesName(newCarModel.getSalesName());
        }
        // Returns the same carModel instance, which has been changed in place.
        return carModel;
    }

    /**
     * duplicateCarModel转换成carModel
     *
     * @param duplicateCarModel 查重返回的数据
     */
    public CarBrandModel carInfoToCarBrandModel(ArriveShopDuplicateCarModel.DuplicateCar duplicateCarModel) {
        // duplicateCarModel is dereferenced without a check, so a null argument throws a
        // NullPointerException on the next line.
        CarBrandModel carBrandModel = new CarBrandModel();
        carBrandModel.setBrand(duplicateCarModel.getBrand());
        // The duplicate's carFrameNumber becomes the vinCode, and its carPlate becomes the
        // carNumber.
        carBrandModel.setVinCode(duplicateCarModel.getCarFrameNumber());
        carBrandModel.setCarId(duplicateCarModel.getCarId());
        carBrandModel.setCarNumber(duplicateCarModel.getCarPlate());
        carBrandModel.setLogoUrl(duplicateCarModel.getLogoUrl());
        carBrandModel.setNian(duplicateCarModel.getNian());
        carBrandModel.setPaiLiang(duplicateCarModel.getPaiLiang());
        carBrandModel.setSalesName(duplicateCarModel.getSalesName());
        carBrandModel.setTID(duplicateCarModel.getTid());
        carBrandModel.setVehicle(duplicateCarModel.getVehicle());
        carBrandModel.setVehicleId(duplicateCarModel.getVehicleId());
        // The mileage is converted with String.valueOf. A value that prints as "0" is stored as an
        // empty string, so the car reads as having no mileage and fails the mileage-required
        // checks above.
        if (TextUtils.equals("0", String.valueOf(duplicateCarModel.getTotalMileage()))) {
            carBrandModel.setTotalMileage("");
        } else {
            carBrandModel.setTotalMileage(String.valueOf(duplicateCarModel.getTotalMileage()));
        }
        carBrandModel.setTireSizeForSingle(duplicateCarModel.getTireSizeForSingle());
        carBrandModel.setEngineNo(duplicateCarModel.getEngineNo());
        carBrandModel.setPlateNoRegion(duplicateCarModel.getPlateNoRegion());

        return carBrandModel;
    }


    /**
     * 查重车辆转车辆model，车型相关信息取原车辆的
     *
     * @param oldCarModel       原车辆信息
     * @param duplicateCarModel 查重返回的车辆
     */
    public CarBrandModel carInfoToCarBrandModel(CarBrandModel oldCarModel, ArriveShopDuplicateCarModel.DuplicateCar duplicateCarModel) {
        // Builds the model from the duplicate first, then overrides parts of it from oldCarModel.
        // oldCarModel must be non-null.
        CarBrandModel carBrandModel = carInfoToCarBrandModel(duplicateCarModel);
        // The VIN falls back to the old car's VIN only when the duplicate has none.
        if (ObjectUtil.checkNull(carBrandModel.getVinCode())) {
            carBrandModel.setVinCode(oldCarModel.getVinCode());
        }
        // paiLiang, nian, TID and salesName always come from oldCarModel, even when they are empty
        // there, and they replace whatever the duplicate had.
        carBrandModel.setPaiLiang(oldCarModel.getPaiLiang());
        carBrandModel.setNian(oldCarModel.getNian());
        carBrandModel.setTID(oldCarModel.getTID());
        carBrandModel.setSalesName(oldCarModel.getSalesName());
        return carBrandModel;
    }

    /**
     * 最新车型转老车辆信息
     *
     * @param oldCarModel         基本信息
     * @param newCAndVersionModel 基本信息
     */
    public CarBrandModel carInfoToCarBrandModel(CarBrandModel oldCarModel, CarBrandModel newCAndVersionModel) {
        // Same null rule as onlyPartChangeCarInfoModel: an empty new model is returned and neither
        // argument is changed.
        if (oldCarModel == null || newCAndVersionModel == null) {
            return new CarBrandModel();
        }

        // Each field is copied only when the new model has it, so a missing value never wipes the
        // old one.
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getBrand())) {
            oldCarModel.setBrand(newCAndVersionModel.getBrand());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getVinCode())) {
            oldCarModel.setVinCode(newCAndVersionModel.getVinCode());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getCarId())) {
            oldCarModel.setCarId(newCAndVersionModel.getCarId());
        }
        // The new model's getCarPlate value is written through setCarNumber.
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getCarPlate())) {
            oldCarModel.setCarNumber(newCAndVersionModel.getCarPlate());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getLogoUrl())) {
            oldCarModel.setLogoUrl(newCAndVersionModel.getLogoUrl());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getNian())) {
            oldCarModel.setNian(newCAndVersionModel.getNian());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getPaiLiang())) {
            oldCarModel.setPaiLiang(newCAndVersionModel.getPaiLiang());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getSalesName())) {
            oldCarModel.setSalesName(newCAndVersionModel.getSalesName());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getTID())) {
            oldCarModel.setTID(newCAndVersionModel.getTID());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getVehicle())) {
            oldCarModel.setVehicle(newCAndVersionModel.getVehicle());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getVehicleId())) {
            oldCarModel.setVehicleId(newCAndVersionModel.getVehicleId());
        }
        // Unlike the other fields, mileage is always overwritten. A null or "0" mileage clears the
        // old value to "". For example, old "12000" and new null gives "".
        if (newCAndVersionModel.getTotalMileage() == null
                || TextUtils.equals("0", String.valueOf(newCAndVersionModel.getTotalMileage()))) {
            oldCarModel.setTotalMileage("");
        } else {
            oldCarModel.setTotalMileage(String.valueOf(newCAndVersionModel.getTotalMileage()));
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getTireSizeForSingle())) {
            oldCarModel.setTireSizeForSingle(newCAndVersionModel.getTireSizeForSingle());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getEngineNo())) {
            oldCarModel.setEngineNo(newCAndVersionModel.getEngineNo());
        }
        if (ObjectUtil.checkNotNull(newCAndVersionModel.getPlateNoRegion())) {
            oldCarModel.setPlateNoRegion(newCAndVersionModel.getPlateNoRegion());
        }


        // Returns oldCarModel itself, changed in place.
        return oldCarModel;
    }


    /**
     * Posts the userId plus a nested vinCarInfo object, which holds the car's brand, id, type
     * fields and VIN, to the duplicate-check endpoint while a loading indicator shows. Plate and
     * mileage are not sent. On success the response goes to the callback unchanged. On failure
     * only a toast is shown and the callback is never invoked.
     */
    public void doCheckDuplicateCar(Activity activity, CarBrandModel carInfo, String userId, DuplicateCarInfoCallback callback) {
        JSONObject rsp = new JSONObject();
        rsp.put("userId", userId);
        JSONObject vinCarInfo = new JSONObject();
        vinCarInfo.put("brand", carInfo.getBrand());
        vinCarInfo.put("carId", carInfo.getCarId());
        vinCarInfo.put("nian", carInfo.getNian());
        vinCarInfo.put("paiLiang", carInfo.getPaiLiang());
        vinCarInfo.put("salesName", carInfo.getSalesName());
        vinCarInfo.put("tid", carInfo.getTID());
        vinCarInfo.put("vehicle", carInfo.getVehicle());
        vinCarInfo.put("vehicleId", carInfo.getVehicleId());
        vinCarInfo.put("vinCode", carInfo.getVinCode());
        rsp.put("vinCarInfo", vinCarInfo);

        // The URL is the shop gateway host joined to a path from string resources. The activity is
        // used here without a null guard.
        THHttpPlatFormRequest thHttpPlatFormRequest = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_check_duplicate_car))
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopDuplicateCarModel>() {
                    @Override
                    public void success(ArriveShopDuplicateCarModel response) {
                        callback.onDuplicateCarInfoCallBack(response);
                    }

                    @Override
                    public void failed(int errorType, String errorMsg, String errorDesc) {
                        THToast.getInstance().showTHToast(activity, errorMsg);
                    }
                }).build();
        // The request is not sent until postBody is called with the assembled JSON body.
        thHttpPlatFormRequest.postBody(rsp);
    }

    /**
     * 获取车辆必填项配置
     *
     * @param checkRecordId
     * @param userId
     * @param carId
     * @param callback
     */
    public void getRequiredCarField(Activity activity, String checkRecordId, String userId, String carId, IDispatchOneResultCallback<ArriveRequiredCarFieldModel> callback) {
        // A null activity returns at once, and the callback is never called.
        if (activity == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        // Optional parameters are left out of the query when absent, instead of being sent empty.
        if (ObjectUtil.checkNotNull(checkRecordId)) {
            param.put("recId", checkRecordId);
        }
        if (ObjectUtil.checkNotNull(userId)) {
            param.put("userId", userId);
        } else {
            Logger2.e("getRequiredCarField userId为 null");
        }
        // A missing carId is only logged; the request still goes out without it.
        if (ObjectUtil.checkNotNull(carId)) {
            param.put("carId", carId);
        } else {
            Logger2.e("getRequiredCarField userId为 null");
        }
        // Sends a GET request with a loading indicator. Both paths below call the callback, so
        // once the request completes the caller always receives a config.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_welcome_car_required_car_field))
                .loading(true)
                .params(param).response(new THHttpPlatFormResponse<ArriveRequiredCarFieldModel>() {
            // On a request failure, the fixed default config from createDefaultCarFieldModel is
            // returned instead of an error.
            @Override
            public void failed(int code, String message, String data) {
                //默认全展示
                ArriveRequiredCarFieldModel defaultModel = createDefaultCarFieldModel();
                callback.callback(defaultModel);
            }

            @Override
            public void success(ArriveRequiredCarFieldModel arriveRequiredCarFieldModel) {
                // An empty success body is treated the same as a failure and is replaced by the
                // default config.
                if (ObjectUtil.checkNotNull(arriveRequiredCarFieldModel)) {
                    callback.callback(arriveRequiredCarFieldModel);
                } else {
                    //默认全展示
                    ArriveRequiredCarFieldModel defaultModel = createDefaultCarFieldModel();
                    callback.callback(defaultModel);
                }

            }
        }).build().get();
    }

    /**
     * Builds the fallback config from fixed flags: ten for the required-field model and six for
     * the show-field model, all six of which are true. The meaning of each position is set by
     * those models' constructors.
     */
    private ArriveRequiredCarFieldModel createDefaultCarFieldModel() {
        ArriveRequiredCarFieldModel arriveRequiredCarFieldModel = new ArriveRequiredCarFieldModel();
        ArriveRequiredFieldModel arriveRequiredFieldModel = new ArriveRequiredFieldModel(false, true, false,
                false, true, true, true, false, true, false);

        arriveRequiredCarFieldModel.setRequiredField(arriveRequiredFieldModel);
        ArriveShowFieldModel arriveShowFieldModel = new ArriveShowFieldModel(true, true,
                true, true, true, true);
        arriveRequiredCarFieldModel.setShowField(arriveShowFieldModel);
        return arriveRequiredCarFieldModel;
    }

    /**
     * 埋点入口类型：
     * 1：新增
     * 2：迎客-编辑
     * 3：预检-编辑
     * 4：接车-编辑
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    /**
     * Unlike the other three mode constants this one is private, so callers outside this class
     * pass the literal 4 to reach its branch.
     */
    private final int modeFour = 4;


    /**
     * 进入车牌拍照页面埋点
     *
     * @param mode               入口类型
     * @param preCheckSourceType 新增时的来源：1 迎客，2 预检，3 接车
     */
    public void trackOnTapCarPlate(int mode, int preCheckSourceType) {
        // Any exception from the analytics call is caught below, so tracking can never break the
        // calling screen.
        try {
            // Each mode sends the event "scan_plate_click" with its own page path and label. Mode
            // 1 also splits on preCheckSourceType 1 to 3; any other source, or a mode outside 1 to
            // 4, sends nothing.
            switch (mode) {
                case modeOne:
                    if (preCheckSourceType == 1) {
                        SensorBuryData.trackClickElement("scan_plate_click", "welcome/addCar/scanPlate", "迎客-新增-进入车牌拍照页面", "clickElement");
                    } else if (preCheckSourceType == 2) {
                        SensorBuryData.trackClickElement("scan_plate_click", "precheck/addCar/scanPlate", "预检-新增-进入车牌拍照页面", "clickElement");
                    } else if (preCheckSourceType == 3) {
                        SensorBuryData.trackClickElement("scan_plate_click", "confirmation/addCar/scanPlate", "接车-新增-进入车牌拍照页面", "clickElement");
                    }
                    break;
                case modeTwo:
                    SensorBuryData.trackClickElement("scan_plate_click", "welcome/editCar/scanPlate", "迎客-编辑-进入车牌拍照页面", "clickElement");
                    break;
                case modeThree:
                    SensorBuryData.trackClickElement("scan_plate_click", "precheck/editCar/scanPlate", "预检-编辑-进入车牌拍照页面", "clickElement");
                    break;
                case modeFour:
                    SensorBuryData.trackClickElement("scan_plate_click", "confirmation/editCar/scanPlate", "接车-编辑-进入车牌拍照页面", "clickElement");
                    break;
                default:

            }
        } catch (Exception e) {
            // After printing, the error is reported to the usability tracker only when that
            // service is registered. Otherwise it is dropped.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }


    /**
     * 车牌识别成功并保存埋点
     *
     * @param mode               入口类型
     * @param preCheckSourceType 新增时的来源：1 迎客，2 预检，3 接车
     */
    public void trackOnTapSaveCarPlate(int mode, int preCheckSourceType) {
        // Same branching as trackOnTapCarPlate, but it sends the event "save_plate_click".
        try {
            switch (mode) {
                case modeOne:
                    if (preCheckSourceType == 1) {
                        SensorBuryData.trackClickElement("save_plate_click", "welcome/addCar/scanPlate", "迎客-新增-车牌识别成功并保存", "clickElement");
                    } else if (preCheckSourceType == 2) {
                        SensorBuryData.trackClickElement("save_plate_click", "precheck/addCar/scanPlate", "预检-新增-车牌识别成功并保存", "clickElement");
                    } else if (preCheckSourceType == 3) {
                        SensorBuryData.trackClickElement("save_plate_click", "confirmation/addCar/scanPlate", "接车-新增-车牌识别成功并保存", "clickElement");
                    }
                    break;
                case modeTwo:
                    SensorBuryData.trackClickElement("save_plate_click", "welcome/editCar/scanPlate", "迎客-编辑-车牌识别成功并保存", "clickElement");
                    break;
                case modeThree:
                    SensorBuryData.trackClickElement("save_plate_click", "precheck/editCar/scanPlate", "预检-编辑-车牌识别成功并保存", "clickElement");
                    break;
                case modeFour:
                    SensorBuryData.trackClickElement("save_plate_click", "confirmation/editCar/scanPlate", "接车-编辑-车牌识别成功并保存", "clickElement");
                    break;
                default:

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }



    /**
     * 车牌识别成功修改保存埋点
     *
     * @param mode               入口类型
     * @param preCheckSourceType 新增时的来源：1 迎客，2 预检，3 接车
     */
    public void trackOnTapDoubleEditSaveCarPlate(int mode, int preCheckSourceType) {
        // Sends the same event name and page paths as trackOnTapSaveCarPlate. The two events can
        // be told apart only by the label text.
        try {
            switch (mode) {
                case modeOne:
                    if (preCheckSourceType == 1) {
                        SensorBuryData.trackClickElement("save_plate_click", "welcome/addCar/scanPlate", "迎客-新增-车牌识别成功修改保存", "clickElement");
                    } else if (preCheckSourceType == 2) {
                        SensorBuryData.trackClickElement("save_plate_click", "precheck/addCar/scanPlate", "预检-新增-车牌识别成功修改保存", "clickElement");
                    } else if (preCheckSourceType == 3) {
                        SensorBuryData.trackClickElement("save_plate_click", "confirmation/addCar/scanPlate", "接车-新增-车牌识别成功修改保存", "clickElement");
                    }
                    break;
                case modeTwo:
                    SensorBuryData.trackClickElement("save_plate_click", "welcome/editCar/scanPlate", "迎客-编辑-车牌识别成功修改保存", "clickElement");
                    break;
                case modeThree:
                    SensorBuryData.trackClickElement("save_plate_click", "precheck/editCar/scanPlate", "预检-编辑-车牌识别成功修改保存", "clickElement");
                    break;
                case modeFour:
                    SensorBuryData.trackClickElement("save_plate_click", "confirmation/editCar/scanPlate", "接车-编辑-车牌识别成功修改保存", "clickElement");
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }


    /**
     * 里程拍照埋点，isCheckSuccess：
     * 1：进入里程拍照页面
     * 2：里程识别成功并保存
     * 3：里程识别成功修改保存
     * 4：里程识别成功修改不通过提示
     * 5：里程识别成功修改不通过-保存成功
     * 6：里程识别成功不通过-保存成功
     */
    public void trackOnTapSaveMileage(int mode, int preCheckSourceType, int isCheckSuccess) {
        // Sends "scan_mileage_click". mode and preCheckSourceType pick the page path and label
        // prefix, and isCheckSuccess 1 to 6 picks the step. Any other step value keeps the initial
        // "enter page" label, the same as step 1. For example, mode 2 with step 9 sends
        // "迎客-编辑-进入里程拍照页面".
        try {
            switch (mode) {
                case modeOne:
                    if (preCheckSourceType == 1) {
                        String item = "迎客-新增-进入里程拍照页面";
                        switch (isCheckSuccess) {
                            case 1:
                                item = "迎客-新增-进入里程拍照页面";
                                break;
                            case 2:
                                item = "迎客-新增-里程识别成功并保存";
                                break;
                            case 3:
                                item = "迎客-新增-里程识别成功修改保存";
                                break;
                            case 4:
                                item = "迎客-新增-里程识别成功修改不通过提示";
                                break;
                            case 5:
                                item = "迎客-新增-里程识别成功修改不通过-保存成功";
                                break;
                            case 6:
                                item = "迎客-新增-里程识别成功不通过-保存成功";
                                break;
                            default:
                                break;
                        }
                        SensorBuryData.trackClickElement("scan_mileage_click", "welcome/addCar/scanMileage", item, "clickElement");
                    } else if (preCheckSourceType == 2) {
                        String item = "预检-新增-进入里程拍照页面";
                        switch (isCheckSuccess) {
                            case 1:
                                item = "预检-新增-进入里程拍照页面";
                                break;
                            case 2:
                                item = "预检-新增-里程识别成功并保存";
                                break;
                            case 3:
                                item = "预检-新增-里程识别成功修改保存";
                                break;
                            case 4:
                                item = "预检-新增-里程识别成功修改不通过提示";
                                break;
                            case 5:
                                item = "预检-新增-里程识别成功修改不通过-保存成功";
                                break;
                            case 6:
                                item = "预检-新增-里程识别成功不通过-保存成功";
                                break;
                            default:
                                break;
                        }
                        SensorBuryData.trackClickElement("scan_mileage_click", "precheck/addCar/scanMileage", item, "clickElement");
                    } else if (preCheckSourceType == 3) {
                        String item = "接车-新增-进入里程拍照页面";
                        switch (isCheckSuccess) {
                            case 1:
                                item = "接车-新增-进入里程拍照页面";
                                break;
                            case 2:
                                item = "接车-新增-里程识别成功并保存";
                                break;
                            case 3:
                                item = "接车-新增-里程识别成功修改保存";
                                break;
                            case 4:
                                item = "接车-新增-里程识别成功修改不通过提示";
                                break;
                            case 5:
                                item = "接车-新增-里程识别成功修改不通过-保存成功";
                                break;
                            case 6:
                                item = "接车-新增-里程识别成功不通过-保存成功";
                                break;
                            default:
                                break;
                        }
                        SensorBuryData.trackClickElement("scan_mileage_click", "confirmation/addCar/scanMileage", item, "clickElement");
                    }
                    break;
                case modeTwo:
                    // This item is declared directly in the switch block, so its scope covers the
                    // later cases. modeThree and modeFour therefore reassign it without declaring
                    // it again.
                    String item = "迎客-编辑-进入里程拍照页面";
                    switch (isCheckSuccess) {
                        case 1:
                            item = "迎客-编辑-进入里程拍照页面";
                            break;
                        case 2:
                            item = "迎客-编辑-里程识别成功并保存";
                            break;
                        case 3:
                            item = "迎客-编辑-里程识别成功修改保存";
                            break;
                        case 4:
                            item = "迎客-编辑-里程识别成功修改不通过提示";
                            break;
                        case 5:
                            item = "迎客-编辑-里程识别成功修改不通过-保存成功";
                            break;
                        case 6:
                            item = "迎客-编辑-里程识别成功不通过-保存成功";
                            break;
                        default:
                            break;
                    }
                    SensorBuryData.trackClickElement("scan_mileage_click", "welcome/editCar/scanMileage", item, "clickElement");
                    break;
                case modeThree:
                    item = "预检-编辑-进入里程拍照页面";
                    switch (isCheckSuccess) {
                        case 1:
                            item = "预检-编辑-进入里程拍照页面";
                            break;
                        case 2:
                            item = "预检-编辑-里程识别成功并保存";
                            break;
                        case 3:
                            item = "预检-编辑-里程识别成功修改保存";
                            break;
                        case 4:
                            item = "预检-编辑-里程识别成功修改不通过提示";
                            break;
                        case 5:
                            item = "预检-编辑-里程识别成功修改不通过-保存成功";
                            break;
                        case 6:
                            item = "预检-编辑-里程识别成功不通过-保存成功";
                            break;
                        default:
                            break;
                    }
                    SensorBuryData.trackClickElement("scan_mileage_click", "precheck/editCar/scanMileage", item, "clickElement");
                    break;
                case modeFour:
                    item = "接车-编辑-进入里程拍照页面";
                    switch (isCheckSuccess) {
                        case 1:
                            item = "接车-编辑-进入里程拍照页面";
                            break;
                        case 2:
                            item = "接车-编辑-里程识别成功并保存";
                            break;
                        case 3:
                            item = "接车-编辑-里程识别成功修改保存";
                            break;
                        case 4:
                            item = "接车-编辑-里程识别成功修改不通过提示";
                            break;
                        case 5:
                            item = "接车-编辑-里程识别成功修改不通过-保存成功";
                            break;
                        case 6:
                            item = "接车-编辑-里程识别成功不通过-保存成功";
                            break;
                        default:
                            break;
                    }
                    // As in the other branches, the event is sent after the inner switch, so an
                    // unknown step still produces an event.
                    SensorBuryData.trackClickElement("scan_mileage_click", "confirmation/editCar/scanMileage", item, "clickElement");
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 校验手动输入的里程
     *
     * @param context
     * @param checkRecordId
     * @param targetMileage
     * @param callback
     */
    public void checkManualMileage(Activity context, String checkRecordId, String targetMileage, String userId, String carId, IDispatchOneResultCallback<Boolean> callback) {
        // A missing context, record id or mileage reports true at once, so validation passes when
        // it cannot run. userId and carId are not checked and may be sent as null.
        if (context == null || ObjectUtil.checkNull(checkRecordId) || ObjectUtil.checkNull(targetMileage)) {
            Logger2.e("checkManualMileage", "checkRecordId is null or targetMileage is null !");
            //参数不全时默认通过
            callback.callback(true);
            return;
        }
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("checkRecordId", checkRecordId);
        parmas.put("targetMileage", targetMileage);
        parmas.put("userId", userId);
        parmas.put("carId", carId);
        // Sends a GET request to the mileage-check endpoint with a loading indicator.
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + context.getResources().getString(R.string.business_welcome_car_md_iot_mileage_check))
                .loading(true)
                .params(parmas)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    // A request failure also reports true, so a network error never blocks saving.
                    @Override
                    public void failed(int errorType, String errorCode, String errorDesc) {
                        //请求失败时默认通过
                        callback.callback(true);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        // A null body counts as passing; only an explicit false rejects the
                        // mileage.
                        callback.callback(aBoolean == null || aBoolean.booleanValue());
                    }
                }).build().get();
    }

    /**
     * Records how the car's mileage was captured and the photo URL, keyed by car id. A missing
     * carId is logged and nothing is stored.
     */
    public void saveCarIdAndMileageRecognitionPhoto(String carId, boolean isMileagePhotoRecognition, String mileageImageUrl) {
        if (ObjectUtil.checkNull(carId)) {
            Logger2.e("saveCarIdAndMileageRecognitionPhoto", "carId is null!");
            return;
        }
        // Creates the map on first use, and again after cleanMileageRecognitionInfo has dropped
        // it.
        if (ObjectUtil.checkNull(mileageRecognitionInfo)) {
            mileageRecognitionInfo = new HashMap<>();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isMileagePhotoRecognition", isMileagePhotoRecognition);
        jsonObject.put("mileageImageUrl", mileageImageUrl);
        // A second save for the same car replaces the earlier entry.
        mileageRecognitionInfo.put(carId, jsonObject);
    }

    /**
     * Returns null when the car id is missing, when nothing has been saved since the last clean,
     * or when the car has no entry. Exceptions are logged and reported, and also give null.
     */
    public JSONObject getMileageRecognitionResByCarId(String carId) {
        try {
            if (ObjectUtil.checkNull(carId)) {
                Logger2.e("getMileageRecognitionResByCarId", "carId is null!");
                return null;
            }
            if (ObjectUtil.checkNull(mileageRecognitionInfo)) {
                Logger2.e("getMileageRecognitionResByCarId", "mileageRecognitionInfo is null!");
                return null;
            }
            return mileageRecognitionInfo.get(carId);
        } catch (Exception e) {
            Logger2.e("getMileageRecognitionResByCarId", e.getMessage());
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return null;
    }

    /**
     * Drops the whole map rather than emptying it. Later reads get null until the next save
     * creates a new map.
     */
    public void cleanMileageRecognitionInfo() {
        if (ObjectUtil.checkNotNull(mileageRecognitionInfo)) {
            mileageRecognitionInfo = null;
        }
    }

}
