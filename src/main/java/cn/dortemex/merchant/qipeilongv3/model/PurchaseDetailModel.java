/*
 * Holds a purchase order's detail: car model info, product lines, order header, logs and operation
 * buttons. getInquiryListModel turns these into a new InquiryDetailModel so the same goods can be
 * asked about again as an inquiry. The conversion reads only this object's fields and changes none
 * of them.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import cn.dortemex.merchant.qipeilong.model.QPLSignLogModel;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailModel implements Serializable {
    private CarInfoModel carInfo; //车型信息
    private List<PurchaseProductModel> items; //采购商品列表
    private PurchaseInfoModel purchaseInfo; //采购单信息
    private List<QPLSignLogModel> signLogs; //订单日志
    private List<QPLOrderOperationModel> operateBtn; //操作按钮
    /**
     * Kept as plain text; nothing in this class checks its value.
     */
    private String orderType;
    private String inquiryNo;
    private boolean openQplInquire;

    public CarInfoModel getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public List<PurchaseProductModel> getItems() {
        return items;
    }

    public void setItems(List<PurchaseProductModel> items) {
        this.items = items;
    }

    public PurchaseInfoModel getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfoModel purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public List<QPLSignLogModel> getSignLogs() {
        return signLogs;
    }

    public void setSignLogs(List<QPLSignLogModel> signLogs) {
        this.signLogs = signLogs;
    }

    public List<QPLOrderOperationModel> getOperateBtn() {
        return operateBtn;
    }

    public void setOperateBtn(List<QPLOrderOperationModel> operateBtn) {
        this.operateBtn = operateBtn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInquiryNo() {
        return inquiryNo;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    public boolean isOpenQplInquire() {
        return openQplInquire;
    }

    public void setOpenQplInquire(boolean openQplInquire) {
        this.openQplInquire = openQplInquire;
    }

    /**
     * Builds a new InquiryDetailModel on each call, so edits to the result never touch this order.
     * Each source is null-checked with ObjectUtil.checkNotNull, and a missing carInfo or
     * purchaseInfo just leaves those fields unset on the result.
     */
    public InquiryDetailModel getInquiryListModel() {
        InquiryDetailModel model = new InquiryDetailModel();

        //车型信息
        if (ObjectUtil.checkNotNull(carInfo)) {
            model.setVinCode(carInfo.getVinCode());
            model.setCarType(carInfo.getCarSalesName());
        }
        //询价单号
        model.setEnquiryNo(inquiryNo);
        //询价主ID
        if (ObjectUtil.checkNotNull(purchaseInfo)) {
            // The order header's int pkId becomes the enquiry id, while the enquiry number comes
            // from this class's own inquiryNo rather than from purchaseInfo.
            model.setEnquiryId(purchaseInfo.getPkId());
        }

        //询价赋值
        List<InquiryProductModel> list = new ArrayList<>();
        // A null items list yields an empty goods list rather than null.
        if (ObjectUtil.checkNotNull(items)) {
            for (PurchaseProductModel m : items) {
                // Each product becomes one inquiry line in the same order, carrying only its name;
                // quality and description are blanked to empty strings. For example, three
                // products named A, B and C give three lines A, B and C with empty extra fields.
                InquiryProductModel l = new InquiryProductModel();
                l.setItemName(m.getPname());
                l.setExpectQuality("");
                l.setItemDescription("");
                list.add(l);
            }
        }
        // Always set, even when empty, so readers of the result need no null check for the goods
        // list.
        model.setGoodsItemList(list);

        return model;
    }

}
