/*
 * Mutable, Serializable bean for one coupon record linked to a brand by an int brand ID, carrying
 * a point figure, a rule name, a status, an ownership type and a ticket template ID. Each private
 * field has a getter and a setter that copy the value with no checks, so null strings and any int
 * are stored as given.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

import java.io.Serializable;

public class BrandIntegralCoupon implements Serializable {
    private int brandID;
    private String ownType;
    private int pkid;
    /**
     * point is an int, so it reads 0 when never set and can never be null.
     */
    private int point;
    private String ruleName;
    private String status;
    private String ticketTemplateID;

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
