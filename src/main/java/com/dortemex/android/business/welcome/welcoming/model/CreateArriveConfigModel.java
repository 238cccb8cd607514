/*
 * Serializable container of the options used when creating an arrival order: bay and service-type
 * configs, customer, candidate vehicles, home-service flag, masked number and an optional prompt
 * dialog. Each getter returns the stored reference itself, so a caller that changes a returned
 * list or sub-model changes this model too.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * @desc : 车辆用于创建接车单时，设置可选服务项
 */

public class CreateArriveConfigModel implements Serializable {
    private CreateArriveLineUpConfigModel bayNumberTypeConfig;//工位配置
    private CreateArriveServiceConfigModel serviceTypeConfig;//服务类型配置
    private CustomerModel userInfo;//用户信息
    /**
     * Declared as a concrete ArrayList, so the setter needs an ArrayList, not just any List.
     */
    private ArrayList<CarBrandModel> vehicleInfoList;//车辆信息
    /**
     * A primitive, so it is false when never set or absent from the parsed data.
     */
    private boolean beHomeService;//是否是上门服务
    private CreateArriveVirtualMobileModel virtualMobile;//虚拟号码
    /**
     * Only this member implements Parcelable rather than Serializable. It is serialized along with
     * this object, so its class must also be serializable.
     */
    private CreateArriveDialogModel dialog;//消息提示

    public CreateArriveLineUpConfigModel getBayNumberTypeConfig() {
        return bayNumberTypeConfig;
    }

    public CreateArriveDialogModel getDialog() {
        return dialog;
    }

    public CreateArriveServiceConfigModel getServiceTypeConfig() {
        return serviceTypeConfig;
    }

    public CustomerModel getUserInfo() {
        return userInfo;
    }

    public ArrayList<CarBrandModel> getVehicleInfoList() {
        return vehicleInfoList;
    }

    public CreateArriveVirtualMobileModel getVirtualMobile() {
        return virtualMobile;
    }

    public boolean isBeHomeService() {
        return beHomeService;
    }

    public void setBayNumberTypeConfig(CreateArriveLineUpConfigModel bayNumberTypeConfig) {
        this.bayNumberTypeConfig = bayNumberTypeConfig;
    }

    public void setBeHomeService(boolean beHomeService) {
        this.beHomeService = beHomeService;
    }

    public void setDialog(CreateArriveDialogModel dialog) {
        this.dialog = dialog;
    }

    public void setServiceTypeConfig(CreateArriveServiceConfigModel serviceTypeConfig) {
        this.serviceTypeConfig = serviceTypeConfig;
    }

    public void setUserInfo(CustomerModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setVehicleInfoList(ArrayList<CarBrandModel> vehicleInfoList) {
        this.vehicleInfoList = vehicleInfoList;
    }

    public void setVirtualMobile(CreateArriveVirtualMobileModel virtualMobile) {
        this.virtualMobile = virtualMobile;
    }
}
