/*
 * Carries a purchase order's detail: vehicle, action buttons, order type, inquiry number, product
 * list, purchase info, two feature switches and sign logs. Besides plain accessors,
 * getInquiryListModel builds a fresh InquiryDetailModel from carInfo, inquiryNo, purchaseInfo and
 * items. It reads them at call time, so values set after a call do not appear in an earlier
 * result. The list getters return the stored reference, which may be null, and both switches are
 * false until set.
 */
package com.dortemex.android.business.purchase.purchase.model;

import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailModel implements Serializable {

    //车辆信息
    private CarInfoModel carInfo;
    //操作按钮
    private List<QPLOrderOperationModel> operateBtn;
    //订单类型
    private String orderType;
    //询价单号
    private String inquiryNo;
    //商品列表
    private List<PurchaseProductModel> items;

    /**
     * Source of the enquiry id in getInquiryListModel; when this is null, that id is left unset.
     */
    private PurchaseInfoModel purchaseInfo;

    //是否开通询价协同
    private boolean openQplInquire;

    //是否开启技术支持开关
    private boolean techSupportSwitchOn;
    //核销日志
    private List<QPLSignLogModel> signLogs;

    public CarInfoModel getCarInfo() {
        return carInfo;
    }

    //转换成询价详情
    public InquiryDetailModel getInquiryListModel() {
        InquiryDetailModel inquiryDetailModel = new InquiryDetailModel();
        // VIN and car type are copied only when a car is present; otherwise both stay at the new
        // model's defaults.
        if (ObjectUtil.checkNotNull(carInfo)){
            inquiryDetailModel.setVinCode(carInfo.getVinCode());
            inquiryDetailModel.setCarType(carInfo.getCarSalesName());
        }
        // Copied with no guard, so a null inquiryNo becomes a null enquiry number.
        inquiryDetailModel.setEnquiryNo(inquiryNo);
        if (ObjectUtil.checkNotNull(purchaseInfo)){
            inquiryDetailModel.setEnquiryId(purchaseInfo.getPkId());
        }
        // When items is null this stays an empty, non-null list, so the result always carries a
        // goods list.
        List<InquiryProductModel> inquiryProductModelList = new ArrayList<>();
        if(ObjectUtil.checkNotNull(items)){
            // Makes one inquiry product per purchase product, in the same order: two items named A
            // and B yield two entries named A and B.
            for (PurchaseProductModel purchaseProductModel:items){
                InquiryProductModel inquiryProductModel = new InquiryProductModel();
                inquiryProductModel.setItemName(purchaseProductModel.getPname());
                // Quality and description are set to empty strings, not taken from the purchase
                // product.
                inquiryProductModel.setExpectQuality("");
                inquiryProductModel.setItemDescription("");
                inquiryProductModelList.add(inquiryProductModel);
            }
        }
        inquiryDetailModel.setGoodsItemList(inquiryProductModelList);
        return inquiryDetailModel;
    }

    public String getInquiryNo() {
        return inquiryNo;
    }

    public List<PurchaseProductModel> getItems() {
        return items;
    }

    public List<QPLOrderOperationModel> getOperateBtn() {
        return operateBtn;
    }

    public String getOrderType() {
        return orderType;
    }

    public PurchaseInfoModel getPurchaseInfo() {
        return purchaseInfo;
    }

    public List<QPLSignLogModel> getSignLogs() {
        return signLogs;
    }

    public boolean isOpenQplInquire() {
        return openQplInquire;
    }

    public boolean isTechSupportSwitchOn() {
        return techSupportSwitchOn;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    public void setItems(List<PurchaseProductModel> items) {
        this.items = items;
    }

    public void setOpenQplInquire(boolean openQplInquire) {
        this.openQplInquire = openQplInquire;
    }

    public void setOperateBtn(List<QPLOrderOperationModel> operateBtn) {
        this.operateBtn = operateBtn;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPurchaseInfo(PurchaseInfoModel purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public void setSignLogs(List<QPLSignLogModel> signLogs) {
        this.signLogs = signLogs;
    }

    public void setTechSupportSwitchOn(boolean techSupportSwitchOn) {
        this.techSupportSwitchOn = techSupportSwitchOn;
    }
}
