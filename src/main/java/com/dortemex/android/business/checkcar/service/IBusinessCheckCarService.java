package com.dortemex.android.business.checkcar.service;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBaseCallback;

import java.util.HashMap;

/**
 * Check-car entry points exposed through the THServiceInterfaceDeclare service mechanism; callers
 * deal only in Activity, Fragment, Bundle and Class types. Each set...FragmentData method expects
 * a Fragment already created by the matching get...Fragment method and updates it in place. The
 * get...FragmentClass methods return the page class without creating an instance.
 */
@THServiceInterfaceDeclare
public interface IBusinessCheckCarService {

    /**
     * 获取服务在店编辑车辆信息的Fragment
     * @param carId 车辆ID
     * @param platForm 车辆来源
     * @param source 业务线来源
     * @param callback 回调
     */
    Fragment getArriveShopEditCarInfoFragment(String carId, int platForm, String source, IDispatchOneResultCallback<Boolean> callback);

    /**
     * 更新服务在店编辑车辆信息
     * @param fragment 已创建的服务在店编辑车辆Fragment
     * @param carId 车辆ID
     * @param platForm 车辆来源
     * @param parkId 停车位ID
     * @param callback 回调
     */
    void setArriveShopEditCarInfoFragmentData(Fragment fragment, String carId, int platForm, String parkId, IDispatchOneResultCallback<Boolean> callback);

    /**
     * 服务在店编辑车辆信息的Class
     */
    Class<?> getArriveShopEditCarInfoFragmentClass();

    /**
     * 获取洗车订单依赖页的Fragment
     * @param orderId 订单ID
     * @param carId 车辆ID
     * @param carPlate 车牌号
     * @param type 类型
     * @param isInsurance 是否保险
     * @param pageIndex 页面索引
     */
    Fragment getCarWashOrderDependentFragment(Activity activity, String orderId, String carId, String carPlate, String type, boolean isInsurance, int pageIndex);

    /**
     * 获取洗车订单依赖页的Class
     * @param type 类型
     */
    Class<?> getCarWashOrderDependentFragmentClass(int type);

    /**
     * 更新洗车订单依赖页的Fragment
     * @param fragment 已创建的洗车订单依赖页的Fragment
     * @param orderId 订单ID
     * @param carId 车辆ID
     * @param carPlate 车牌号
     * @param type 类型
     * @param isInsurance 是否保险
     * @param pageIndex 页面索引
     */
    void setCarWashOrderDependentFragmentData(Fragment fragment, String orderId, String carId, String carPlate, String type, boolean isInsurance, int pageIndex);

    /**
     * 更新洗车订单依赖页的Fragment -- 记录状态
     * @param fragment 已创建的洗车订单依赖页的Fragment
     * @param recordStatus 记录状态
     */
    void setCarWashOrderDependentFragmentRecordStatus(Fragment fragment, String recordStatus);

    /**
     * 保险-现场图片页面跳转
     *
     * @param context
     * @param onlineOrderId         线上单id
     * @param maintenanceInProgress 是否为作业中
     */
    void goToInsuranceOperatePhoto(Activity context, String onlineOrderId, String maintenanceInProgress);

    /**
     * 快修检添加检测项
     * @param activity
     * @param params
     * @param callback
     */
    void FastCheckAddCheckItem(Activity activity, HashMap<String, Object> params, ThfLibBaseCallback callback);

    /**
     * H5页面跳转
     *
     * @param context   活动
     * @param clickUrl  跳转地址
     * @param titleName H5-标题名
     * @param isShow    是否显示
     */
    void goWebActivity(Activity context, String clickUrl, String titleName, boolean isShow);

    /**
     * 内嵌H5页面
     *
     * @param url 页面地址
     * @return 展示该页面的Fragment
     */
    Fragment addH5Fragment(String url);

    /**
     * 添加轮毂质保服务
     * @param activity 当前上下文
     * @param arm
     */
    void addWheelWarrantyService(Activity activity, String arm);

    /**
     * 图片质量识别
     *
     * @param imageData     图片数据
     * @param width         宽度
     * @param height        高度
     * @param modelBytes
     * @param modelChars
     * @param targetInitMod 识别目标
     * @param assetManager  AssetManager
     * @return 识别结果
     */
    String[] doImageQualityJniRecognition(
            byte[] imageData,
            int width, int height,
            String modelBytes, String modelChars, int targetInitMod, android.content.res.AssetManager assetManager);


    /**
     * 跳转新车保养
     * @param context
     * @param bundle
     */
    void goNewCarMaintenance(Activity context, Bundle bundle);

    /**
     * 获取员工ID
     */
    int getEmployeeId();

    /**
     * 显示原因对话框
     * @param context
     * @param reasonCode
     * @param title
     * @param reason
     */
    void showReasonDialog(Activity context, int reasonCode, String title, String reason);
}
