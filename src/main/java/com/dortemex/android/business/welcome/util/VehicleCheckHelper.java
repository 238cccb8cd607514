/*
 * Checks whether a car's tid is accepted by the shop gateway and, when it is not, guides the user
 * through correcting the car model and uploads the corrected data. checkValidTid asks the server:
 * on true it hands the car to TidValidCallback, and on false it shows a dialog. That dialog opens
 * a VIN search when the car has a VIN, or manual car selection otherwise. Those screens start with
 * this class's request codes, so the hosting activity must pass its results to onActivityResult,
 * which may open a car-type screen next and ends in postSupplementCar. The supplement result goes
 * to the listener given to onActivityResult, not to the one given to checkValidTid.
 */
package com.dortemex.android.business.welcome.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.HashMap;
import java.util.Map;

public class VehicleCheckHelper {

    /**
     * 输入vin进行车型校验
     */
    private static final int REQUEST_VIN_SEARCH = 10001;
    /**
     * 手动选择车型
     */
    private static final int REQUEST_SELECT_CAR = 10002;
    /**
     * 补充车型信息
     */
    public static final int REQUEST_CAR_TYPE = 10003;

    /**
     * 校验tid是否有效，有效时回调carTidValid，无效时提示校验车型
     */
    public static void checkValidTid(@NonNull TuhuShopBaseActivity context, CarBrandModel carBrandModel, @NonNull TidValidCallback callback) {
        // A null car ends the check silently: no request is sent and neither callback method runs.
        if (carBrandModel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tid", carBrandModel.getTID());

        // The request is sent without the loading indicator, and the response body is read as a
        // Boolean.
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + context.getResources().getString(R.string.welcome_shop_receive_check_tid_valid)).params(map).loading(false)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        if (result) {
                            callback.carTidValid(carBrandModel);
                        } else { //无效提醒校验车型
                            // For an invalid tid no callback is invoked; the user is prompted
                            // instead, and the outcome arrives later through onActivityResult.
                            String VinCode = carBrandModel.getVinCode();
                            promptVehicleCheck(context, VinCode);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String json) {
                        // A request failure passes only the server message on.
                        callback.failed(message);
                    }
                })
                .build().get();
    }

    /**
     * 补充车型信息
     */
    private static void postSupplementCar(TuhuShopBaseActivity context, String userId, String recId, CarBrandModel receivedCar, CarBrandModel checkedCar, TidValidCallback listener) {
        // Both cars are required. When either is null, for example when a result screen returned
        // no car, the method returns and the listener is never told.
        if (checkedCar == null || receivedCar == null) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brand", checkedCar.getBrand());
        jsonObject.put("pageType", "receive-detail-supplement");//固定值
        // The plate is taken from getCarNumber, falling back to getCarNo when that is empty, and
        // it is left out of the body when ObjectUtil.checkNotNull rejects the result.
        String carNo = !TextUtils.isEmpty(receivedCar.getCarNumber()) ? receivedCar.getCarNumber() : receivedCar.getCarNo();
        if (ObjectUtil.checkNotNull(carNo)) {
            jsonObject.put("carNumber", carNo);
        }
        // Model fields come from the checked car, while carId and the plate come from the received
        // car.
        jsonObject.put("carFrameNumber", checkedCar.getVinCode());
        jsonObject.put("carId", receivedCar.getCarId());
        jsonObject.put("engineNo", checkedCar.getEngineNo());
        jsonObject.put("nian", checkedCar.getNian());
        jsonObject.put("paiLiang", checkedCar.getPaiLiang());
        jsonObject.put("recId", recId);
        jsonObject.put("salesName", checkedCar.getSalesName());
        jsonObject.put("sendMiniMessage", true);
        jsonObject.put("tid", checkedCar.getTID());
        jsonObject.put("tireSizeForSingle", checkedCar.getTireSizeForSingle());
        jsonObject.put("totalMileage", checkedCar.getTotalMileage());
        jsonObject.put("userId", userId);
        jsonObject.put("vehicle", checkedCar.getVehicle());
        jsonObject.put("vehicleId", checkedCar.getVehicleId());
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.welcome_supplement_user_car))
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        // Success ignores the response body and reports the checked car, so the
                        // listener receives the corrected model.
                        if (listener != null) {
                            listener.carTidValid(checkedCar);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String json) {
                        if (listener != null) {
                            listener.failed(message);
                        }
                    }
                })
                .build().postBody(jsonObject);
    }

    /**
     * 输入vin重新进行校验车型
     */
    private static void openVinSearch(String VinCode, TuhuShopBaseActivity context, BaseDialog dialog) {
        // The dialog is closed before the search screen starts. The VIN is passed as the search
        // input together with the isFromArriveShop flag.
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("vinCode", VinCode);
        bundle.putBoolean("isFromArriveShop", true);

        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            // The search result returns to onActivityResult under REQUEST_VIN_SEARCH.
            service.goVINSearchResultActivity(context, bundle, REQUEST_VIN_SEARCH);
        }
    }

    /**
     * 手动选择车型进行校验车型
     */
    private static void openCarSelection(TuhuShopBaseActivity context, BaseDialog dialog) {
        dialog.dismiss();
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            // No preset car is passed, and the user's choice returns under REQUEST_SELECT_CAR.
            service.goSelectCarView(context, null, REQUEST_SELECT_CAR);
        }
    }

    /**
     * 提示用户进行车型校验对话框
     */
    private static void showVehicleCheckDialog(@NonNull TuhuShopBaseActivity context, String vinCode) {
        // A VIN accepted by ObjectUtil.checkNotNull leads to the VIN search, and anything else
        // leads to manual selection. In both dialogs the cancel button only dismisses.
        if (ObjectUtil.checkNotNull(vinCode)) {
            THDialogHelper.showDialog(context, "车型校验", "请选择匹配的车型信息", false,
                    "选择车型", baseDialog -> openVinSearch(vinCode, context, baseDialog),
                    "取消", BaseDialog::dismiss);
        } else {
            THDialogHelper.showDialog(context, "车型校验失败", "您的车型校验失败，请重新录入车型信息", false,
                    "录入车型", baseDialog -> openCarSelection(context, baseDialog),
                    "取消", BaseDialog::dismiss);
        }
    }

    public static void onActivityResult(TuhuShopBaseActivity context,
                                        int requestCode,
                                        Intent data,
                                        String userId,
                                        String recId,
                                        CarBrandModel receivedCar,
                                        TidValidCallback listener) {
        // Request codes other than the three listed here are ignored, so the host may pass every
        // result through.
        if (requestCode == REQUEST_VIN_SEARCH) {
            if (data == null || data.getExtras() == null) return;
            //车型校验结果,补充车信息
            CarBrandModel checkedCar = (CarBrandModel) data.getExtras().get("carBrandModels");
            postSupplementCar(context, userId, recId, receivedCar, checkedCar, listener);
        } else if (requestCode == REQUEST_SELECT_CAR) {//手动选车的回调
            CarBrandModel model = null;
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    model = (CarBrandModel) extras.get("model");
                }
            }
            // The flow continues only when a model came back. A non-null model implies the extras
            // existed, so getExtras() below returns a bundle.
            if (model != null) {
                boolean isScan = false;
                if (data != null) {
                    if (data.getExtras().containsKey("isScan")) {
                        isScan = data.getExtras().getBoolean("isScan");
                    }
                }
                // A scanned result is posted directly. A manual pick first goes to the car-type
                // screen, which fills in details and answers under REQUEST_CAR_TYPE.
                if (isScan) {
                    postSupplementCar(context, userId, recId, receivedCar, model, listener);
                } else {
                    // An empty vehicle id is filled from the product id before the car is handed
                    // to the type screen.
                    if (TextUtils.isEmpty(model.getVehicleId())) {
                        model.setVehicleId(model.getProductID());
                    }
                    if (context != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", model);
                        bundle.putBoolean("noTireSize", true);

                        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                        if (service != null) {
                            service.goSelectCarTypeActivity(context, bundle, REQUEST_CAR_TYPE);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CAR_TYPE) {
            if (data == null) return;
            //车型信息补充，提交服务器
            CarBrandModel model = (CarBrandModel) data.getSerializableExtra("car");
            postSupplementCar(context, userId, recId, receivedCar, model, listener);
        }
    }

    /**
     * Called from the invalid branch of checkValidTid, and it only shows the check dialog.
     */
    static void promptVehicleCheck(TuhuShopBaseActivity context, String vinCode) {
        // 手动车型校验
        showVehicleCheckDialog(context, vinCode);
    }
}
