/*
 * Plain serializable holder for one brand points coupon record. It has seven fields, each read and
 * written only through its own getter and setter, with no validation, derived values or behaviour
 * beyond storage.
 */
package com.dortemex.android.business.web.common.model;

import java.io.Serializable;

/**
 * 品牌积分优惠券
 */

public class BrandIntegralCoupon implements Serializable {
    
    /**
     * Until a setter runs, brandID, point and pkid read as 0 and the four String fields read as
     * null. Setters store their arguments as given, so an empty or negative value is kept
     * unchanged.
     */
    private int brandID;
    private int point;
    private int pkid;
    private String status;
    private String ticketTemplateID;
    private String ruleName;
    private String ownType;
    
    public int getBrandID() {
        return brandID;
    }

    public String getOwnType() {
        return ownType;
    }

    public int getPkid() {
        return pkid;
    }

    public int getPoint() {
        return point;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketTemplateID() {
        return ticketTemplateID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public void setOwnType(String ownType) {
        this.ownType = ownType;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketTemplateID(String ticketTemplateID) {
        this.ticketTemplateID = ticketTemplateID;
    }
}
