package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * Filter a page passes to the comment list: comment kind, rating codes, shop, date range and whether replied.
 */
public class ScreenModel implements Serializable {

    private String commentType;
    private List<Integer> type;
    private String shopId;
    private String startDate;
    private String endDate;
    private String hasComment;

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public List<Integer> getType() {
        return type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasComment() {
        return hasComment;
    }

    public void setHasComment(String hasComment) {
        this.hasComment = hasComment;
    }
}
