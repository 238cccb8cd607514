/*
 * Holds one product entry of an order feedback form: identifying strings, a category, a problem
 * description, and two lists of field and image items, plus two UI flags for completion and
 * expanded state. Both list getters create an empty ArrayList on first access when the field is
 * null, so callers can add to the returned list directly. The setters store whatever list is
 * given, null included.
 */
package com.dortemex.android.business.order.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackProductItem implements Serializable {
    private String Category;
    /**
     * Starts false and changes only through setComplete.
     */
    private boolean isComplete;//是否已经填写完成
    private String ListId;
    private String Name;
    private String OrderId;
    private String Pid;
    private List<FeedBackVehicleInformationItem> ProductFieldResultItems;
    private String ProblemDescription;
    private List<FeedBackVehicleInformationItem> ProductImgItems;
    /**
     * Starts false, so an entry shows collapsed until setExpand(true) is called.
     */
    private boolean isExpand = false;//默认是收起的

    public FeedBackProductItem() {
    }

    public String getCategory() {
        return Category;
    }

    public String getListId() {
        return ListId;
    }

    public String getName() {
        return Name;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getPid() {
        return Pid;
    }

    /**
     * Never returns null: a missing list becomes an empty list that is stored, so later adds to
     * the returned list stay in this object.
     */
    public List<FeedBackVehicleInformationItem> getProductFieldResultItems() {
        if (ProductFieldResultItems == null) {
            ProductFieldResultItems = new ArrayList<>();
        }
        return ProductFieldResultItems;
    }

    public String getProblemDescription() {
        return ProblemDescription;
    }

    /**
     * Same lazy creation as the field-result list, so an absent image list reads as empty rather
     * than null.
     */
    public List<FeedBackVehicleInformationItem> getProductImgItems() {
        if (ProductImgItems == null) {
            ProductImgItems = new ArrayList<>();
        }
        return ProductImgItems;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setListId(String listId) {
        ListId = listId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    /**
     * Passing null here clears the list, and the next getter call replaces it with a new empty
     * list.
     */
    public void setProductFieldResultItems(List<FeedBackVehicleInformationItem> productFieldResultItems) {
        ProductFieldResultItems = productFieldResultItems;
    }

    public void setProblemDescription(String problemDescription) {
        ProblemDescription = problemDescription;
    }

    public void setProductImgItems(List<FeedBackVehicleInformationItem> productImgItems) {
        ProductImgItems = productImgItems;
    }
}
