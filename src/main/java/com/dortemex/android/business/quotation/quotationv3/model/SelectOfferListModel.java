/*
 * Describes one offer sheet in a list. Each setter stores its value and also mirrors it into a
 * generic field inherited from BaseHandleTargetItemModel, so those inherited fields carry the
 * time, id, number, title, products, item count, status text and price.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.util.List;

public class SelectOfferListModel extends BaseHandleTargetItemModel {
    private String createdTime;
    private String offerSheetId;
    private List<SelectOfferItemModel> offerSheetItems;
    private String offerSheetNo;
    private int offerSheetStatus;
    private String statusName;
    private String totalAmount;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getOfferSheetId() {
        return offerSheetId;
    }

    public List<SelectOfferItemModel> getOfferSheetItems() {
        return offerSheetItems;
    }

    public String getOfferSheetNo() {
        return offerSheetNo;
    }

    public int getOfferSheetStatus() {
        return offerSheetStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
        setShowTime(createdTime);
    }

    public void setOfferSheetId(String offerSheetId) {
        this.offerSheetId = offerSheetId;
        setOddId(offerSheetId);
    }

    public void setOfferSheetItems(List<SelectOfferItemModel> offerSheetItems) {
        this.offerSheetItems = offerSheetItems;
        setProducts(offerSheetItems);
        // The count is the list size as text, so three items give "3"; a null list gives "0"
        // instead of throwing.
        setTotalCount(String.valueOf(offerSheetItems == null ? 0 : offerSheetItems.size()));
    }

    public void setOfferSheetNo(String offerSheetNo) {
        this.offerSheetNo = offerSheetNo;
        setOddNo(offerSheetNo);
        // Setting the number also sets a fixed title label, so the title exists only after this
        // setter has run.
        setTitle("报价单号");
    }

    /**
     * The numeric status has no inherited counterpart; only statusName reaches the shown status
     * value.
     */
    public void setOfferSheetStatus(int offerSheetStatus) {
        this.offerSheetStatus = offerSheetStatus;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
        setShowStatusVal(statusName);
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
        setTotalPrice(totalAmount);
    }
}
