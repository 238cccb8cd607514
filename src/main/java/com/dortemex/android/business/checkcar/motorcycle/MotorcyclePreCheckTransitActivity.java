/*
 * Serves as a transit page in the motorcycle pre-check flow: it may create a pre-check, loads the
 * service items, opens one of two follow-up screens, and then closes with a boolean result. When
 * operateScene is not "0", it first posts recId to the create endpoint and goes on only if a
 * response arrives and the customer did not refuse; otherwise it calls getData directly. getData
 * stores checkId and picks out the motor item's images, and routeByImageType then opens the detail
 * screen (request 7102) if any image has type 1, or the video screen (request 7101) if none does.
 * Every failure and every handled child result ends in finishWithResult.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcycleCarInfoModel;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcycleCreatePreCheckModel;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcycleImgModel;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcyclePreCheckItemModel;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcyclePreCheckServiceItemsModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 摩托车预检页
 */
@Route(path = "/checkCar/preCheck/motorcycleTransit")
public class MotorcyclePreCheckTransitActivity extends TuhuShopBaseActivity {

    /**
     * Filled from the Intent extra of the same name by the generated injector; sent to both
     * endpoints and forwarded to both follow-up screens.
     */
    @Autowired
    String recId;

    @Autowired
    String serviceId;

    /**
     * Exactly "0" skips pre-check creation; any other value, including null, creates the pre-check
     * first.
     */
    @Autowired
    String operateScene;

    /**
     * Not injected; it stays null until the service-items response sets it, which happens before
     * either follow-up screen is opened.
     */
    String checkId;

    /**
     * After loadMotorItem this is never null: it is the motor item's list or a new empty list.
     */
    private List<MotorcycleImgModel> images;
    /**
     * Null when no "Motor" car entry or no "motor_item" child was found; openTakeVideo then leaves
     * out photoConfig.
     */
    private MotorcyclePreCheckItemModel motorItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_transit);

        // Must run before the operateScene check below, because the injected fields are null until
        // it does.
        RouterNavigator.inject(this); //页面跳转传参
        initTitleBar();

        // The constant is compared first, so a null operateScene takes the create branch rather
        // than throwing.
        if (!"0".equals(operateScene)) {
            createPreCheck();
        } else {
            getData();
        }

    }

    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        mEmptyView = findViewById(R.id.empty_view);
        finishLoadView();
    }

    private void createPreCheck() {
        // The create request body carries only recId.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("recId", recId);
        String ConstantUrl = getString(R.string.pre_check_create_pre_check);
        // The full URL is the gateway host followed by the path from a string resource.
        String url = BaseConstants.getShopGateWayHost() + ConstantUrl;
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<MotorcycleCreatePreCheckModel>() {

            @Override
            public void failed(int code, String message, String response) {
                showToast(message);
                // A failed request shows the server message and closes with false.
                finishWithResult(false);
            }

            @Override
            public void success(MotorcycleCreatePreCheckModel result) {
                // A null body and a customer refusal both end the flow with false, and the
                // data-missing tracking event is sent in both cases.
                if (result != null && !result.isCustomerRefuse()) {
                    getData();
                } else {
                    // Tracking is skipped when no ITrackUsabilityDispatch implementation is
                    // registered.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "摩托创建预检接口数据缺失");
                    }
                    finishWithResult(false);
                }
            }
        }).build().postBody(arrayMap);
    }

    private void getData() {
        ArrayMap arrayMap = new ArrayMap();
        // The body carries recId and serviceId; serviceId may be null if the extra was absent.
        arrayMap.put("recId", recId);
        arrayMap.put("serviceId", serviceId);
        String ConstantUrl = getString(R.string.pre_check_service_items_list);
        String url = BaseConstants.getShopGateWayHost() + ConstantUrl;
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<MotorcyclePreCheckServiceItemsModel>() {

            @Override
            public void failed(int code, String message, String response) {
                showToast(message);
                finishWithResult(false);
            }

            @Override
            public void success(MotorcyclePreCheckServiceItemsModel result) {
                if (result != null) {
                    // Stored here so both follow-up bundles carry it.
                    checkId = result.getCheckId();
                    // This must run before routeByImageType, which reads the images field that
                    // this call fills.
                    loadMotorItem(result);
                    routeByImageType();
                } else {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "摩托预检详情接口数据缺失");
                    }
                    finishWithResult(false);
                }

            }
        }).build().postBody(arrayMap);
    }

    /**
     * Walks two levels and takes the first match at each: the car entry with keyName "Motor", then
     * its child with keyName "motor_item". For example, with carInfoList [Body, Motor] it picks
     * Motor; if Motor has no "motor_item" child, motorItem becomes null and images becomes empty.
     */
    private void loadMotorItem(MotorcyclePreCheckServiceItemsModel motorCar) {

        MotorcycleCarInfoModel car = null;
        if (motorCar != null && !ObjectUtil.checkNull(motorCar.getCarInfoList())) {
            for (MotorcycleCarInfoModel item : motorCar.getCarInfoList()) {
                if (item != null && "Motor".equals(item.getKeyName())) {
                    car = item;
                    break;
                }
            }
        }

        MotorcyclePreCheckItemModel createOrCheckItem = null;
        if (car != null && !ObjectUtil.checkNull(car.getChildren())) {
            for (MotorcyclePreCheckItemModel item : car.getChildren()) {
                if ("motor_item".equals(item.getKeyName())) {
                    createOrCheckItem = item;
                    break;
                }
            }
        }

        motorItem = createOrCheckItem;
        // If the item is missing or its list is unusable, images is replaced by an empty list so
        // routing still has a list to scan.
        if (motorItem != null && ObjectUtil.checkNotNull(motorItem.getImgs())) {
            images = motorItem.getImgs();
        } else {
            images = new ArrayList<>();
        }

    }

    /**
     * Always sends RESULT_OK, even on failure, so the caller must read the boolean "result" extra
     * to learn the outcome; finish then closes this page.
     */
    private void finishWithResult(boolean success) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", success);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Scans for any non-null image whose imageType is 1. For example, types [0, 2, 1] open the
     * detail screen, while [] or [0, 2] open the video screen.
     */
    private void routeByImageType() {
        boolean hasType1Image = false;
        if (ObjectUtil.checkNotNull(images)) {
            for (MotorcycleImgModel image : images) {
                if (image != null && image.getImageType() == 1) {
                    hasType1Image = true;
                    break;
                }
            }
        }

        if (hasType1Image) {
            openMotorDetail();
        } else {
            openTakeVideo();
        }
    }

    /**
     * Request code 7102 must match the branch in onActivityResult that parses the nested
     * "ActivityResult" extra; checkType is always "wash".
     */
    private void openMotorDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("checkId", checkId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("operateScene", operateScene);
        bundle.putString("checkType", "wash");
        RouterNavigator.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/checkCar/preCheck/motorDetail",
                bundle, 7102 );
    }

    /**
     * Request code 7101 must match the onActivityResult branch that reads a plain boolean "result"
     * extra. photoConfig is passed as fastjson text of the motor item's config.
     */
    private void openTakeVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("cameraType", "1");
        bundle.putBoolean("isRetake", false);
        bundle.putString("recId", recId);
        bundle.putString("checkId", checkId);
        bundle.putBoolean("firstOpen", true);
        bundle.putString("serviceId", serviceId);
        bundle.putString("operateScene", operateScene);
        if (motorItem != null) {
            bundle.putString("photoConfig", JSON.toJSONString(motorItem.getPhotoConfig()));
        }
        RouterNavigator.goAnyActivityByRouterWithBundle(this, "/checkCar/preCheck/motorcycle/takeVideo",
                bundle, 7101);
    }

    /**
     * Each of the two handled request codes closes this page; any other code leaves it open. The
     * child's resultCode is not consulted, only its extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7101) {
            // 摩托录视频页
            if (data != null && data.hasExtra("result")) {
                boolean result = data.getBooleanExtra("result", false);
                finishWithResult(result);
            } else {
                finishWithResult(false);
            }
        } else if (requestCode == 7102) {
            // 摩托检查详情页
            if (data!=null&&data.getExtras()!=null) {
                // Round-trips the "ActivityResult" extra through JSON into a map and then reads
                // its "data" key. For example, {"data":true} finishes with true, while
                // {"data":"true"} finishes with false because only a Boolean is accepted.
                HashMap activityResultMap = JSON.parseObject(JSON.toJSONString(data.getExtras().get("ActivityResult")), HashMap.class);
                Object dataObject = activityResultMap != null ? activityResultMap.get("data") : null;
                if (ObjectUtil.checkNotNull(activityResultMap) && ObjectUtil.checkNotNull(dataObject) && dataObject instanceof Boolean) {
                    Boolean dataBoolean = (Boolean) dataObject;
                    boolean result = dataBoolean == null ? false : dataBoolean;
                    finishWithResult(result);
                } else {
                    finishWithResult(false);
                }
            } else {
                finishWithResult(false);
            }
        }
    }
}
