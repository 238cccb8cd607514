/*
 * Declares the navigation and lookup calls that quotation screens depend on, without bodies, so
 * callers work only through this type. Most methods take the launching Activity and a Bundle of
 * extras. A few take an int request code, and two take a demand id string in place of a Bundle.
 * The getters at the end return the current shop's id and name, and the two string parameters for
 * the add-or-edit-car page.
 */
package com.dortemex.android.business.quotation.service;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

/**
 * 报价跳转接口
 */
@THServiceInterfaceDeclare
public interface IBusinessQuotationService {

    // 新车首保
    void goNewCarMaintenance(Activity activity, Bundle kv);

    // 调度中心
    Class<?> getEmployeeDispatchActivityClass();

    /**
     * 去完全匹配页面
     */
    void goFullCarPartsAdaptationActivity(Activity activity, Bundle kv);

    /**
     * 前往轮胎列表页面
     */
    void goTireListActivity(Activity activity, Bundle kv);

    /**
     * 轮胎型号选择
     */
    void goSelectTireSizeActivity(Activity activity, Bundle kv, int requestCode);

    /**
     * 选择车型
     */
    void goSelectCarTypeActivity(Activity activity, Bundle kv, int requestCode);

    /**
     * 新增用户车辆
     */
    void goCustomerAddOrEditCarActivity(Activity activity, Bundle kv, int requestCode);

    /**
     * VIN码扫描
     */
    void goVINBeginScanActivity(Activity activity, Bundle kv, int requestCode);

    /**
     * 去商品匹配页面
     */
    void goQuotationInquiryListActivity(Activity activity, Bundle kv);

    /**
     * 前往适配车型列表页面
     */
    void goFitCarListActivity(Activity activity, Bundle kv);

    /**
     * 去立即报价 创建需求
     */
    void goCreateDemand(Activity activity, String demandId);

    /**
     * 去报价选配件页面
     */
    void goQuotationPurchaseListActivity(Activity activity, Bundle kv);

    /**
     * 去报价选配件页面
     */
    void goQuotationBatchCreatePurchaseView(Activity activity, String demandId);

    /**
     * Takes the same Activity-and-Bundle form as goTireListActivity, with no request code, unlike
     * the car and tire selection calls above.
     */
    void goOnlineCheckMainActivity(Activity activity, Bundle kv);

    /**
     * 外部 URL跳转页面
     */
    void goWebActivity(Activity context, String url, String titlename, boolean showTracker, int requestCode);

    // 获取当前门店Id
    String getShopId();

    // 获取当前门店名字
    String getShopName();

    // 获取创建车辆信息页面 跳转参数
    String getCustomerAddOrEditCarPageType();

    // 获取创建车辆信息页面 页面参数
    String getCustomerAddOrEditCarCreateType();

}
