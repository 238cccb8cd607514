/*
 * Aggregates one arrival detail from the sibling models: base status info, bay number, car info,
 * user info, two valuables alerts, a dialog string and three lists of operation buttons. Getters
 * return the stored references directly, and setters keep the caller's objects without copying, so
 * changes made on either side are shared. No member defaults to an empty value, so any of them can
 * be null when it was never set.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.Serializable;
import java.util.List;

public class ArriveShopDetailModel implements Serializable {
    private ArriveShopDetailBaseInfoModel baseInfo;
    private ArriveShopDetailBayNumberInfoModel bayNumberInfo;
    /**
     * The bottom, more and top button lists share one element type and are told apart only by
     * field. Unlike ArriveShopData.getMaintainImage, their getters do not replace null with an
     * empty list, so check for null before iterating.
     */
    private List<ArriveShopDetailOperationButtonModel> bottomOperationButtons;
    /**
     * CarBrandModel comes from the shared base model package. When this field is set, that type
     * must also be Serializable for this object to serialize.
     */
    private CarBrandModel carInfo;
    private String dialog;
    private List<ArriveShopDetailOperationButtonModel> moreOperationButtons;
    private List<ArriveShopDetailOperationButtonModel> topOperationButtons;
    private ArriveShopDetailUserInfoModel userInfo;
    /**
     * valuablesAlert and valuablesAlertTop have the same type and are filled independently, so
     * either, both or neither may be set.
     */
    private ArriveShopDetailValuablesAlertModel valuablesAlert;
    private ArriveShopDetailValuablesAlertModel valuablesAlertTop;

    public ArriveShopDetailBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(ArriveShopDetailBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ArriveShopDetailBayNumberInfoModel getBayNumberInfo() {
        return bayNumberInfo;
    }

    public void setBayNumberInfo(ArriveShopDetailBayNumberInfoModel bayNumberInfo) {
        this.bayNumberInfo = bayNumberInfo;
    }

    public List<ArriveShopDetailOperationButtonModel> getBottomOperationButtons() {
        return bottomOperationButtons;
    }

    public void setBottomOperationButtons(List<ArriveShopDetailOperationButtonModel> bottomOperationButtons) {
        this.bottomOperationButtons = bottomOperationButtons;
    }

    public CarBrandModel getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarBrandModel carInfo) {
        this.carInfo = carInfo;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public List<ArriveShopDetailOperationButtonModel> getMoreOperationButtons() {
        return moreOperationButtons;
    }

    public void setMoreOperationButtons(List<ArriveShopDetailOperationButtonModel> moreOperationButtons) {
        this.moreOperationButtons = moreOperationButtons;
    }

    public List<ArriveShopDetailOperationButtonModel> getTopOperationButtons() {
        return topOperationButtons;
    }

    public void setTopOperationButtons(List<ArriveShopDetailOperationButtonModel> topOperationButtons) {
        this.topOperationButtons = topOperationButtons;
    }

    public ArriveShopDetailUserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ArriveShopDetailUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public ArriveShopDetailValuablesAlertModel getValuablesAlert() {
        return valuablesAlert;
    }

    public void setValuablesAlert(ArriveShopDetailValuablesAlertModel valuablesAlert) {
        this.valuablesAlert = valuablesAlert;
    }

    public ArriveShopDetailValuablesAlertModel getValuablesAlertTop() {
        return valuablesAlertTop;
    }

    public void setValuablesAlertTop(ArriveShopDetailValuablesAlertModel valuablesAlertTop) {
        this.valuablesAlertTop = valuablesAlertTop;
    }
}
