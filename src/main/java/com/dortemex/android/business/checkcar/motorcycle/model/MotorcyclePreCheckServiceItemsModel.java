/*
 * Serializable response of the service-items request. The transit activity copies checkId into its
 * own field for both follow-up screens and searches carInfoList for the entry keyed "Motor"; a
 * null response ends the flow with false.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 摩托预检详情
 */
public class MotorcyclePreCheckServiceItemsModel implements Serializable {
    /**
     * May be null or lack a "Motor" entry; the activity then routes with an empty image list,
     * which leads to the video screen.
     */
    private List<MotorcycleCarInfoModel> carInfoList;
    private String checkId;
    private String recStatus;
    private int serviceType;
    private boolean showAnimation;

    public List<MotorcycleCarInfoModel> getCarInfoList() {
        return carInfoList;
    }

    public String getCheckId() {
        return checkId;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setCarInfoList(List<MotorcycleCarInfoModel> carInfoList) {
        this.carInfoList = carInfoList;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

}
