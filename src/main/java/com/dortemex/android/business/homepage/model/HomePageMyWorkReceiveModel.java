/*
 * Serializable bundle for one entry of the work list. It groups the bay number, car, order, rec,
 * service and user models plus a bottom button text and a list of profile strings. It is a pure
 * container: each accessor returns or replaces the held reference as is, so lists handed out can
 * be changed by the caller, and any nested model stays null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageMyWorkReceiveModel implements Serializable {
    /**
     * A list, so one entry can carry several bay numbers; null if never set.
     */
    private List<HomePageMyWorkBayNumberInfoModel> bayNumberInfo;
    private String bottomButtonText;
    private HomePageMyWorkCarInfoModel carInfo;
    private HomePageMyWorkOrderInfoModel orderInfo;
    private HomePageMyWorkRecInfoModel recInfo;
    /**
     * Several service entries per receive, held as a list like bayNumberInfo.
     */
    private List<HomePageMyWorkServiceInfoModel> serviceInfo;
    private HomePageMyWorkUserInfoModel userInfo;
    /**
     * Plain strings, with no model type behind them.
     */
    private List<String> userProfile;

    public List<HomePageMyWorkBayNumberInfoModel> getBayNumberInfo() {
        return bayNumberInfo;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public HomePageMyWorkCarInfoModel getCarInfo() {
        return carInfo;
    }

    public HomePageMyWorkOrderInfoModel getOrderInfo() {
        return orderInfo;
    }

    public HomePageMyWorkRecInfoModel getRecInfo() {
        return recInfo;
    }

    public List<HomePageMyWorkServiceInfoModel> getServiceInfo() {
        return serviceInfo;
    }

    public HomePageMyWorkUserInfoModel getUserInfo() {
        return userInfo;
    }

    public List<String> getUserProfile() {
        return userProfile;
    }

    public void setBayNumberInfo(List<HomePageMyWorkBayNumberInfoModel> bayNumberInfo) {
        this.bayNumberInfo = bayNumberInfo;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public void setCarInfo(HomePageMyWorkCarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setOrderInfo(HomePageMyWorkOrderInfoModel orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setRecInfo(HomePageMyWorkRecInfoModel recInfo) {
        this.recInfo = recInfo;
    }

    public void setServiceInfo(List<HomePageMyWorkServiceInfoModel> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setUserInfo(HomePageMyWorkUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }
}
